package tasks;

/**
 * Stand-in for the Google Sign-In result task (not served by any registry): the signed-in
 * account, or the failure that getResult throws.
 */
public class SignInResult {
    public final Object result;
    public final Exception failure;

    public SignInResult(Object result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    public <X extends Throwable> Object getResult(Class<X> failureType) throws X {
        if (failure != null) {
            if (failureType.isInstance(failure)) {
                throw failureType.cast(failure);
            }
            throw new IllegalStateException(failure);
        }
        return result;
    }
}
