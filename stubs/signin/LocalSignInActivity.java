package signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Google sign-in screen (Google sign-in is not rebuilt): finishes at once with
 * RESULT_OK and the local account of this device.
 */
public class LocalSignInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra(SignInClientHolder.EXTRA_EMAIL, SignInClientHolder.DEFAULT_EMAIL);
        data.putExtra(SignInClientHolder.EXTRA_NAME, SignInClientHolder.DEFAULT_NAME);
        setResult(RESULT_OK, data);
        finish();
    }
}
