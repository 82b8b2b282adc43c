package app.community.ui;

/**
 * Declares no methods. PostEndpoints only stores an instance.
 */
public interface PostCallback {
}
