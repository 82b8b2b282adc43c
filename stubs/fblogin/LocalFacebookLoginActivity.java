package fblogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for Facebook's login screen (Facebook login is not rebuilt): finishes at once with
 * RESULT_OK, an access token and the profile that Facebook's "me" request gives for a local
 * account of this device (id, name, email; no gender or birthday).
 */
public class LocalFacebookLoginActivity extends Activity {
    public static final String EXTRA_TOKEN = "fblogin.token";
    public static final String EXTRA_PROFILE = "fblogin.profile";
    public static final String DEFAULT_PROFILE =
            "{\"id\":\"1000001\",\"name\":\"Local Facebook User\",\"email\":\"local.facebook@example.com\"}";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra(EXTRA_TOKEN, "local-token-1000001");
        data.putExtra(EXTRA_PROFILE, DEFAULT_PROFILE);
        setResult(RESULT_OK, data);
        finish();
    }
}
