package callbacks;

/**
 * Listener type taken by DrawInsetsFrameLayout.setOnInsetsCallback (which keeps none).
 */
public interface InsetsListener {
}
