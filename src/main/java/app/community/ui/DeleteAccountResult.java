/*
 * Outcomes returned by DeleteAccountTask: which deletion succeeded, or why it failed.
 */
package app.community.ui;

public enum DeleteAccountResult {
    SUCCESS_ACCOUNT,
    SUCCESS_POSTS,
    SUCCESS_ACCOUNT_AND_POSTS,
    AUTH_FAILED,
    NETWORK_ERROR
}
