package adapters;

/**
 * Stand-in for Google Play services' sign-in result mapper (not served by any registry): it only
 * keeps the kind it was made with.
 */
public class ResultAdapter {
    public final int kind;

    public ResultAdapter(int kind) {
        this.kind = kind;
    }
}
