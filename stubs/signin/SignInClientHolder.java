package signin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import api.ApiFailure;
import api.ConnectionFailedListener;
import api.ResultHandler;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.internal.ads.q90;

import tasks.SignInResult;

/**
 * Stand-in for the Google Sign-In client (Google sign-in is not rebuilt): the sign-in intent
 * opens LocalSignInActivity, which answers at once with a local account on this device. The
 * account in its result (or, without one, the default local account) is the signed-in account.
 */
public class SignInClientHolder {
    public static final String EXTRA_EMAIL = "signin.email";
    public static final String EXTRA_NAME = "signin.name";
    public static final String EXTRA_PHOTO = "signin.photo";
    public static final String DEFAULT_EMAIL = "local.user@example.com";
    public static final String DEFAULT_NAME = "Local User";

    public final Activity activity;
    public final ConnectionFailedListener failedListener;
    public final q90 api;
    public final GoogleSignInOptions options;
    public final ResultHandler handler;

    public SignInClientHolder(Activity activity, ConnectionFailedListener failedListener, q90 api,
                              GoogleSignInOptions options, ResultHandler handler) {
        this.activity = activity;
        this.failedListener = failedListener;
        this.api = api;
        this.options = options;
        this.handler = handler;
    }

    public Intent getSignInIntent() {
        return new Intent(activity, LocalSignInActivity.class);
    }

    /**
     * The account of a sign-in result; a cancelled sign-in (no data) fails with status 12501.
     */
    public static SignInResult getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return new SignInResult(null, new ApiFailure(12501));
        }
        String email = data.getStringExtra(EXTRA_EMAIL);
        String name = data.getStringExtra(EXTRA_NAME);
        String photo = data.getStringExtra(EXTRA_PHOTO);
        if (email == null) {
            email = DEFAULT_EMAIL;
            name = DEFAULT_NAME;
        }
        return new SignInResult(new GoogleSignInAccount(email, name, photo == null ? null : Uri.parse(photo)), null);
    }
}
