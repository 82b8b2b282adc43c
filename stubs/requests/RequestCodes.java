package requests;

/**
 * Stand-in for Facebook's request-code offsets (Facebook login is not rebuilt): the codes start
 * at 0xface, one for each offset.
 */
public final class RequestCodes {

    private RequestCodes() {
    }

    public static int generate(int offset) {
        return 0xface + offset - 1;
    }
}
