/*
 * Collects a four-character PIN and its confirmation inside the settings dialog. saveInput checks
 * the two fields. When they pass, it stores the PIN in the "pin_lock_data" preferences and calls
 * AdManager to enable the lock. The CardProvider methods tie this fragment to the card tagged
 * "DataSettingsFragment" at index 2. onResume hides the keyboard if the PIN field had focus.
 */
package app.period.ui;

import androidx.fragment.app.Fragment;

import timber.log.Timber;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;


import app.billing.PeriodUtils;
import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.R;
import ads.AdManager;

public class PinSetupFragment extends Fragment implements CardProvider {
    public EditText pinField;
    public EditText confirmField;

    /**
     * The keyboard's Done key is consumed here; saving goes through the dialog's buttons.
     */
    public final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
            // Returning true consumes Done and IME_NULL, the plain Enter key, so neither triggers
            // a save; other actions keep their default handling.
            return id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL;
        }
    };

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.enter_pin_layout, container, false);
        TextView titleField = (TextView) v.findViewById(android.R.id.title);
        titleField.setText(R.string.password_protection);
        pinField = (EditText) v.findViewById(R.id.pin);
        confirmField = (EditText) v.findViewById(R.id.pin_confirmation);
        // Forces a Done key on the confirmation field so that its action reaches
        // editorActionListener.
        confirmField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        confirmField.setOnEditorActionListener(editorActionListener);
        return v;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Both fields are null until onCreateView has run, so this check also covers a resume
        // before the view exists.
        if (pinField != null) {
            boolean hadFocus = pinField.hasFocus();
            pinField.clearFocus();
            Context context = getActivity();
            View input = pinField;
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            try {
                // The keyboard is hidden only when the PIN field had focus; any error from the
                // input manager is only printed.
                if (hadFocus) {
                    imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void handleIntent(Intent intent) {
    }

    @Override
    public final String getCardTag() {
        return "DataSettingsFragment";
    }

    @Override
    public final int[] getCardIndices() {
        return new int[]{2};
    }

    @Override
    public final boolean saveInput() {
        // Returns false without any message when the view was never created.
        if (pinField == null || confirmField == null) {
            return false;
        }

        // The application context is used for toasts and preferences, so saving does not depend on
        // the fragment being attached.
        Context context = PeriodApp.instance;
        String pass = pinField.getText().toString();
        String confirm = confirmField.getText().toString();
        String MATCHED = null;

        // The length checks accept exactly four characters: "123" and "12345" both get
        // pin_warning. With "1234", an empty confirmation asks for one, "1243" gets
        // pin_match_warning, and both clear the confirmation field.
        if (!TextUtils.isEmpty(pass) && pass.length() >= 4 && pass.length() <= 4) {
            if (TextUtils.isEmpty(confirm)) {
                PeriodUtils.showShortToast(context, R.string.pin_confirmation_warning);
                confirmField.setText("");
                confirmField.requestFocus();
                return false;
            } else if(!TextUtils.equals(pass, confirm)) {
                PeriodUtils.showShortToast(context, R.string.pin_match_warning);
                confirmField.setText("");
                confirmField.requestFocus();
                return false;
            }

            MATCHED = pass;
        } else {
            PeriodUtils.showShortToast(context, R.string.pin_warning);
            pinField.requestFocus();
            return false;
        }

        try {
            SharedPreferences appData = context.getSharedPreferences("pin_lock_data", Context.MODE_PRIVATE);
            SharedPreferences.Editor preferencesEditor = appData.edit();
            // pin_key marks the lock as on, and pin_password_key holds the PIN string as entered.
            // apply writes asynchronously.
            preferencesEditor.putBoolean("pin_key", true);
            preferencesEditor.putString("pin_password_key", MATCHED);
            preferencesEditor.apply();
            AdManager ad = AdManager.getInstance();
            ad.onPinEnabled();
            // The ad manager is told after the preferences are queued, and pinUnlocked is set to
            // true. Any exception is logged and the method returns false.
            AdManager.pinUnlocked = true;
            return true;
        } catch (Exception e) {
            Timber.e(e, "pin data saving failed!");
        }

        return false;
    }
}
