/*
 * Runs a sign-in screen that accepts a Facebook login or a Google sign-in and records the user in
 * the default shared preferences. onCreate reads the API credentials from the intent extras,
 * builds Google sign-in options from the defaults with extra scopes, and registers a Facebook
 * login callback in the CallbackManager under a generated request code. onActivityResult sends
 * Google results to handleSignInResult, which calls addUser, and offers every result to the
 * CallbackManager. addUser fills a FacebookEventParams and passes it to a z0_2 request, tagging it
 * with action 7 for a Facebook profile or 8 for a Google account; onSelected handles those same
 * task ids, storing the user and logon method on success. logout clears the stored user again.
 */
package com.zenrelix.common;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import app.listeners.ViewClickHandler;

import adapters.ResultAdapter;
import api.ApiFailure;
import api.ConnectionFailedListener;
import api.ResultHandler;
import authapi.GoogleApis;
import callbacks.LoginResultCallback;
import checks.Preconditions;
import requests.RequestCodes;
import signin.SignInClientHolder;
import tasks.SignInResult;
import validation.CallbackValidator;

import fblogin.AccessTokenManager;
import fblogin.CallbackManager;
import fblogin.FacebookSdk;
import fblogin.LoginButton;
import fblogin.LoginCallbackAdapter;
import fblogin.LoginManager;
import fblogin.ProfileManager;

import com.facebook.FacebookException;
import com.facebook.internal.z0_2;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.internal.ads.q90;
import com.google.android.material.appbar.AppBarLayout;
import com.zenrelix.period.R;

import insets.WindowInsetsHelper;

import app.billing.PeriodUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONObject;

public class LoginActivity extends FragmentActivity implements ResultListener, ConnectionFailedListener {
    public static final int NO_RESULT = 0;

    /**
     * Filled from the launching intent's extras in onCreate and copied into every addUser request;
     * without extras they stay null and 0.
     */
    public String apiKey;
    public String apiSecret;
    public int applicationId;
    /**
     * Both clients are created in onCreate only when the intent has extras.
     */
    public SignInClientHolder googleClient;
    public CallbackManager callbackManager;

    /**
     * Only logs the failure; the screen stays open and nothing retries the connection.
     */
    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        Log.e("LoginActivity", "GOOGLE-onConnectionFailed:" + connectionResult.toString());
    }

    /**
     * Attached to the Google sign-in button in onCreate.
     */
    public final ViewClickHandler signInClickListener = new ViewClickHandler(9, this);


    /**
     * Never returns null: a missing key, a null object or a failed conversion is logged and gives
     * "". A JSON null also gives "", since getString turns it into the text "null", which the
     * check below replaces.
     */
    public static String getStrData(String jsonPropName, JSONObject jobject) {
        String retString = "";
        try {
            retString = jobject.getString(jsonPropName);
            if (retString.contentEquals("null")) {
                retString = "";
            }
        } catch (Exception e3) {
            Log.e("LoginActivity", " getStrData, param:" + jsonPropName);
        }
        return retString;
    }

    /**
     * Clears USER_ID to 0 and the stored name and photo. Only when LOGON_METHOD is 1, the value
     * onSelected stores for task 7, it also drops the Facebook token and profile and turns off
     * express login; LOGON_METHOD itself is not reset.
     */
    public static void logout(Context context) {
        AppPrefs.getInstance();
        SharedPreferences.Editor userEditor = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext).edit();
        userEditor.putInt("USER_ID", 0);
        userEditor.apply();
        AppPrefs.getInstance().setUserName("");
        AppPrefs.getInstance().setUserPhoto("");
        AppPrefs.getInstance();
        if (PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext).getInt("LOGON_METHOD", 0) == 1) {
            FacebookSdk.sdkInitialize(context);
            LoginManager loginManager = LoginManager.getInstance();
            AccessTokenManager.getInstance().setCurrentAccessToken(null, true);
            ProfileManager.getInstance().setCurrentProfile(null, true);
            SharedPreferences.Editor loginEditor = loginManager.sharedPreferences.edit();
            loginEditor.putBoolean("express_login_allowed", false);
            loginEditor.apply();
        }
        try {
            // A failure in the gcm_data preferences is only logged, so the user data cleared above
            // stays cleared.
            SharedPreferences.Editor messagingEditor = context.getSharedPreferences("gcm_data", 0).edit();
            messagingEditor.putBoolean("updated_key", false);
            messagingEditor.apply();
        } catch (Exception e) {
            Log.e("MessagingUpdater", "setUpdated", e);
        }
    }

    /**
     * Stops the shared lifecycle listener first. getResult throws ApiFailure for a failed sign-in;
     * that is logged with its status code and reported, and addUser is not called.
     */
    public final void handleSignInResult(SignInResult result) {
        if (AppPrefs.getInstance().lifecycleListener != null) {
            AppPrefs.getInstance().lifecycleListener.onStop();
        }
        try {
            GoogleSignInAccount account = (GoogleSignInAccount) result.getResult(ApiFailure.class);
            addUser(null, account);
        } catch (ApiFailure e) {
            Log.e("LoginActivity", "signInResult:failed code=" + e.status.statusCode, e);
            CrashReporter.recordException(e);
        }
    }

    /**
     * Ignores task ids other than 7 and 8. On success, result becomes USER_ID and data the user
     * name, LOGON_METHOD becomes 1 for task 7 or 2 for task 8, and the activity finishes with
     * result code 1. On failure only task 7 shows an error toast and clears the Facebook token,
     * profile and express-login flag as logout does; a failed task 8 leaves the screen open with
     * no message.
     */
    @Override
    public final void onSelected(int taskId, int result, String data, boolean success) {
        if (taskId == 7 || taskId == 8) {
            Log.d("LoginActivity", "onSocialAsyncRequestComplete, result: " + success);

            if (success) {
                AppPrefs.getInstance();
                SharedPreferences.Editor userEditor = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext).edit();
                userEditor.putInt("USER_ID", result);
                userEditor.apply();
                AppPrefs.getInstance().setUserName(data);
                if (taskId == 7) {
                    AppPrefs.getInstance();
                    SharedPreferences.Editor methodEditor = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext).edit();
                    methodEditor.putInt("LOGON_METHOD", 1);
                    methodEditor.apply();
                } else {
                    AppPrefs.getInstance();
                    SharedPreferences.Editor methodEditor = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext).edit();
                    methodEditor.putInt("LOGON_METHOD", 2);
                    methodEditor.apply();
                }
                setResult(1);
                finish();
            }
            else {
                if (taskId == 7){
                    Toast.makeText(this, R.string.login_error,Toast.LENGTH_SHORT).show();
                    LoginManager loginManager = LoginManager.getInstance();
                    AccessTokenManager.getInstance().setCurrentAccessToken(null, true);
                    ProfileManager.getInstance().setCurrentProfile(null, true);
                    SharedPreferences.Editor loginEditor = loginManager.sharedPreferences.edit();
                    loginEditor.putBoolean("express_login_allowed", false);
                    loginEditor.apply();
                }

            }
        }
    }

    /**
     * Request code 0 is read as the Google sign-in result. Every result, that one included, is
     * also passed to the CallbackManager that holds the Facebook callback registered in onCreate.
     * Each step has its own try, so a failure in one still lets the next run.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception ex) {

        }

        if (requestCode == 0) {
            try {
                handleSignInResult(SignInClientHolder.getSignedInAccountFromIntent(data));
            } catch (Exception ex) {
                Log.e("LoginActivity", "google", ex);
            }
        }

        try {
            this.callbackManager.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            Log.e("LoginActivity", "FB", e);
        }
    }

    /**
     * The dialog theme is applied before super.onCreate so it is in place before the window and
     * layout are set up.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        PeriodUtils.applyDialogTheme(this);
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView((int) R.layout.social_login);
        Bundle extras = getIntent().getExtras();
        // Without extras nothing below runs: there are no credentials, no Google client and no
        // CallbackManager, and the buttons get no listeners.
        if (extras != null) {
            this.apiKey = extras.getString("apikey");
            this.apiSecret = extras.getString("apisecret");
            this.applicationId = extras.getInt("applicationid", 0);

            // Copy of the default sign-in options with the additional scopes applied
            GoogleSignInOptions defaultOptions = GoogleSignInOptions.I;
            new HashSet<>();
            new HashMap<>();
            Preconditions.checkNotNull(defaultOptions);
            ArrayList scopes = defaultOptions.z;
            // A set makes the scopes added below collapse with any that are already present.
            HashSet scopeSet = new HashSet<>(scopes);
            boolean serverAuthRequested = defaultOptions.C;
            boolean forceRefresh = defaultOptions.D;
            boolean idTokenRequested = defaultOptions.B;
            String serverClientId = defaultOptions.E;
            Account account = defaultOptions.A;
            String hostedDomain = defaultOptions.F;
            HashMap extensions = GoogleSignInOptions.d(defaultOptions.G);
            String logSessionId = defaultOptions.H;
            // Scope J is always added; L is dropped when M is present. After J is added the set is
            // never empty, so whether K is added depends only on idTokenRequested.
            scopeSet.add(GoogleSignInOptions.J);
            if (scopeSet.contains(GoogleSignInOptions.M)) {
                Scope scope = GoogleSignInOptions.L;
                if (scopeSet.contains(scope)) {
                    scopeSet.remove(scope);
                }
            }
            if (idTokenRequested && (account == null || !scopeSet.isEmpty())) {
                scopeSet.add(GoogleSignInOptions.K);
            }
            ArrayList scopeList = new ArrayList<>(scopeSet);
            // The new options keep every default field and differ only in the merged scope list.
            GoogleSignInOptions gso = new GoogleSignInOptions(3, scopeList, account, idTokenRequested, serverAuthRequested, forceRefresh, serverClientId, hostedDomain, extensions, logSessionId);

            ResultAdapter resultAdapter = new ResultAdapter(6);
            Looper mainLooper = getMainLooper();
            Preconditions.checkNotNullWithMessage(mainLooper, "Looper must not be null.");
            ResultHandler resultHandler = new ResultHandler(resultAdapter, mainLooper);
            q90 signInApi = GoogleApis.signInApi;
            this.googleClient = new SignInClientHolder(this, this, signInApi, gso, resultHandler);



            // The callbacks map must exist before the registration below puts the Facebook
            // callback into it.
            CallbackManager newCallbackManager = new CallbackManager();
            newCallbackManager.callbacks = new HashMap<>();
            this.callbackManager = newCallbackManager;
            LoginButton authButton = (LoginButton) findViewById(R.id.login_button);
            // NO_RESULT is 0, the same value as View.VISIBLE, so the button is shown.
            if (authButton != null) {
                authButton.setVisibility(NO_RESULT);
                authButton.setReadPermissions(Arrays.asList("public_profile", "email"));
                CallbackManager callbackRegistry = this.callbackManager;
                LoginResultCallback facebookLoginCallback = new LoginResultCallback(5, this);
                LoginManager loginManager = authButton.getLoginManager();
                // For a CallbackManager the validator rejects, the FacebookException is not caught
                // in onCreate, so the activity fails to start.
                if (CallbackValidator.isSupported(callbackRegistry)) {
                    // The adapter is stored under this generated code, so a result carrying the
                    // same code can be matched to it.
                    int requestCode = RequestCodes.generate(1);
                    LoginCallbackAdapter loginCallbackAdapter = new LoginCallbackAdapter(loginManager, facebookLoginCallback);
                    callbackRegistry.callbacks.put(requestCode, loginCallbackAdapter);
                } else {
                    throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
                }
            }

            // sign_in_button must exist in the layout; unlike the login button and the card it is
            // not null-checked.
            findViewById(R.id.sign_in_button).setOnClickListener(this.signInClickListener);
            CardView viewCard = (CardView) findViewById(R.id.card_view_list);
            if (viewCard != null) {
                viewCard.setCardBackgroundColor(AppPrefs.getInstance().getCardColor());
            }
            // Bar colours and insets are applied after setContentView, because they look up
            // app_bar_layout and container.
            SystemBarHelper.applyStatusBarColor(this);
            SystemBarHelper.applyEdgeToEdgeCompat(this, (AppBarLayout) findViewById(R.id.app_bar_layout), findViewById(R.id.container));
            WindowInsetsHelper.applyWindowInsets(this, getWindow(), findViewById(R.id.container));
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pairs with onResume, which starts the AppPrefs lifecycle listener with this activity
        // each time the screen returns.
        if (AppPrefs.getInstance().lifecycleListener != null) {
            AppPrefs.getInstance().lifecycleListener.onStop();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (AppPrefs.getInstance().lifecycleListener != null) {
            AppPrefs.getInstance().lifecycleListener.onStart(this);
        }
    }

    /**
     * Uses the Facebook profile JSON when jobj is non-null, else the Google account; with neither,
     * only the credentials are set. The name and photo are saved to AppPrefs before the request
     * goes out.
     */
    public final void addUser(JSONObject jobj, GoogleSignInAccount account) {
        FacebookEventParams parameters = new FacebookEventParams();
        parameters.apiKey = this.apiKey;
        parameters.apiSecret = this.apiSecret;
        parameters.appId = this.applicationId;
        try {
            if (jobj != null) {
                String fbuserId = getStrData("id", jobj);
                parameters.name = getStrData("name", jobj);
                parameters.email = getStrData("email", jobj);
                parameters.gender = getStrData("gender", jobj);
                parameters.dob = getStrData("birthday", jobj);
                // A missing birthday gets a fixed placeholder, so dob is never empty.
                if (parameters.dob.length() == 0) {
                    parameters.dob = "01011970";
                }
                // The Facebook user id is sent in the password field and also builds the square
                // profile picture URL.
                parameters.password = fbuserId;
                parameters.thumbPath = "https://graph.facebook.com/" + fbuserId + "/picture?type=square";
                parameters.action = 7;
            } else if (account != null) {
                parameters.name = account.B;
                // A Google account has no gender or birth date here, so fixed placeholders are
                // sent.
                parameters.gender = "F";
                parameters.dob = "1/1/1970";
                if (account.C != null) {
                    parameters.thumbPath = account.C.toString();
                } else {
                    // Without a photo URI the account gets a default avatar URL.
                    parameters.thumbPath = "https://cdn.example/avatar/fbavatar.png";
                }
                parameters.email = account.A;
                parameters.action = 8;
                // Without a usable display name, fall back to the e-mail address or its part before the '@'
                if (parameters.name == null || parameters.name.length() < 2 || parameters.name.equalsIgnoreCase("null")) {
                    // A one-character name or the text "null" in any case also counts as unusable;
                    // with no e-mail the name stays as it was.
                    if (parameters.email != null) {
                        int index = parameters.email.indexOf(64);
                        if (index < 2) {
                            parameters.name = parameters.email;
                        } else {
                            parameters.name = parameters.email.substring(0, index);
                        }
                    }
                }

            }
            AppPrefs.getInstance().setUserName(parameters.name);
            AppPrefs.getInstance().setUserPhoto(parameters.thumbPath);
        } catch (Exception e2) {
            Log.e("LoginActivity", "addUser", e2);
            CrashReporter.recordException(e2);
        }
        // This runs outside the try, so the request is sent even when building the parameters
        // failed part way.
        new z0_2(this, this).m(parameters);
    }
}
