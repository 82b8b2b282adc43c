package availability;

/**
 * Stand-in for Google Play services' "not available" failure (not served by any registry).
 */
public class ServiceNotAvailableException extends Exception {
    public ServiceNotAvailableException(String message) {
        super(message);
    }
}
