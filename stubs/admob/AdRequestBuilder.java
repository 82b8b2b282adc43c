package admob;

/**
 * Stand-in for the ads SDK's ad request builder (not served by any registry). It holds nothing;
 * no request is ever sent.
 */
public class AdRequestBuilder {
    public final int kind;

    public AdRequestBuilder(int kind) {
        this.kind = kind;
    }
}
