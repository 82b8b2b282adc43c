package parallax;

/**
 * A pager page that moves its content with the pager's scroll offset (the current page gets the
 * fraction scrolled, the next page that fraction minus 1).
 */
public interface ParallaxPage {
    void setOffset(float offset);
}
