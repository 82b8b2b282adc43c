package com.google.android.ump;

/**
 * Part of the stand-in for the User Messaging Platform consent SDK (not served by any registry):
 * why a consent form could not be shown.
 */
public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
