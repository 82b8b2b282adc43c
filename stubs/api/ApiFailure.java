package api;

/**
 * Stand-in for Google Play services' API failure (not served by any registry): an exception that
 * carries a status code.
 */
public class ApiFailure extends Exception {

    /** The status of a failed call. */
    public static class Status {
        public final int statusCode;

        public Status(int statusCode) {
            this.statusCode = statusCode;
        }
    }

    public final Status status;

    public ApiFailure(int statusCode) {
        super("status " + statusCode);
        this.status = new Status(statusCode);
    }
}
