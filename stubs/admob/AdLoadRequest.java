package admob;

/**
 * Stand-in for the ads SDK's ad request (not served by any registry). It is never sent.
 */
public class AdLoadRequest {
    public final AdRequestBuilder builder;

    public AdLoadRequest(AdRequestBuilder builder) {
        this.builder = builder;
    }
}
