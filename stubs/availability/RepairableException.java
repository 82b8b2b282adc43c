package availability;

/**
 * Stand-in for Google Play services' "repairable" failure (not served by any registry).
 */
public class RepairableException extends Exception {
    public RepairableException(String message) {
        super(message);
    }
}
