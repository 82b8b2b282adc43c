package parallax;

/**
 * A layout that shifts its children by the page offset, each by its own factor.
 */
public interface ParallaxContainer {
    void setOffset(float offset);
}
