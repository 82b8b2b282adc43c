package analytics;

/**
 * Stand-in for an analytics SDK event (the analytics SDK is not served by any registry): a
 * category, an action and a value.
 */
public class AnalyticsEvent {
    public final String category;
    public final String action;
    public final long value;

    public AnalyticsEvent(String category, String action, long value) {
        this.category = category;
        this.action = action;
        this.value = value;
    }

    @Override
    public String toString() {
        return category + "/" + action + "/" + value;
    }
}
