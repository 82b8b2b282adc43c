/*
 * Handles entry of a temperature value for one day, taking the year, month, day and any stored
 * value from the arguments. onCreateView prefills the field when the stored value is positive and
 * records this in hasStoredTemperature. saveInput parses and rounds the text and accepts it only
 * within two ranges or as -1. It then starts a SaveDayTask2 for that day behind a progress dialog
 * and a shared CallbackFragment. handleIntent copies the value and the date into a result intent.
 */
package app.period.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import timber.log.Timber;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.billing.PeriodUtils;
import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.R;

public class TemperatureFragment extends Fragment implements CardProvider, SaveResultListener {

    public EditText temperatureInput;
    /**
     * 0 means no value was supplied; saveInput turns an empty or zero entry into -1, which is
     * saved only when a value was stored before.
     */
    public double temperatureValue = 0;
    public int temperatureDay, temperatureMonth, temperatureYear;

    /**
     * True only when a positive value was prefilled; it decides whether an empty entry still needs
     * saving.
     */
    public boolean hasStoredTemperature = false;

    /**
     * The keyboard's Done key is consumed here; saving goes through the dialog's buttons.
     */
    public final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
            return id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL;
        }
    };

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args != null) {
            temperatureValue = args.getDouble("temperature_value_key");
            temperatureDay = args.getInt("temperature_day_key");
            temperatureMonth = args.getInt("temperature_month_key");
            temperatureYear = args.getInt("temperature_year_key");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.enter_temperature_layout, container, false);


        TextView headerTitle = (TextView) rootView.findViewById(android.R.id.title);
        headerTitle.setText(R.string.body_temperature);

        temperatureInput = (EditText) rootView.findViewById(R.id.day_temperature);
        if(temperatureInput != null) {
            // Only a positive argument is shown; 0 or a negative value leaves the field empty.
            if (temperatureValue > 0) {
                temperatureInput.setText(Double.toString(temperatureValue));
                temperatureInput.setSelection(temperatureInput.length());
                hasStoredTemperature = true;
            } else {
                hasStoredTemperature = false;
            }

            temperatureInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            temperatureInput.setOnEditorActionListener(editorActionListener);
        }

        return rootView;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public final void handleIntent(Intent data) {
        // The keys are the ones onCreate reads from the arguments; the value is whatever saveInput
        // last set, which may be -1.
        data.putExtra("temperature_value_key", temperatureValue);
        data.putExtra("temperature_day_key", temperatureDay);
        data.putExtra("temperature_month_key", temperatureMonth);
        data.putExtra("temperature_year_key", temperatureYear);
    }

    @Override
    public final void onSaveResult(Boolean success, int message, int code) {
        if(!success) {
            // Any failure shows one fixed message; the message and code arguments are not used.
            PeriodUtils.showShortToast(PeriodApp.instance, R.string.temperature_save_error);
        }
    }

    @Override
    public final String getCardTag() {
        return "TemperatureCardFragment";
    }

    @Override
    public final int[] getCardIndices() {
        return new int[]{0};
    }

    @Override
    public final boolean saveInput() {
        PeriodApp context = PeriodApp.instance;

        String temperatureString = temperatureInput.getText().toString();
        if (TextUtils.isEmpty(temperatureString)) {
            temperatureValue = -1;
        } else {
            try {
                double rawTemperature = Double.parseDouble(temperatureString);
                // Rounds to two decimals: 36.456 becomes 36.46, since 3645.6 rounds to 3646.
                double temperatureRounded = Math.round(rawTemperature * 100) / 100.0;
                temperatureValue = temperatureRounded;

            } catch (Exception e) {
                // Text that does not parse as a double is reported as out of range, and nothing is
                // saved.
                Timber.d(e, "Invalid temperature value!");
                PeriodUtils.showShortToast(context, R.string.basal_temperature_out_of_range);
                return false;
            }

            // A parsed 0 is treated like an empty field.
            if(temperatureValue == 0) {
                temperatureValue = -1;
            }
        }
        // Accepted values lie strictly between 33 and 42, strictly between 91 and 106, or equal
        // -1; 37.0 and 98.6 pass, while 33 and 42.0 fail.
        if ((temperatureValue < 42 && temperatureValue > 33) || (temperatureValue < 106 && temperatureValue > 91) || temperatureValue == -1) {
            if(temperatureValue == -1 && !hasStoredTemperature) { // there was no temperature set before
                return true;
            }

            // getActivity() is used without a null check, so saving needs an attached fragment.
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            int title = R.string.please_wait;
            // If showing the dialog throws IllegalStateException, the save still continues.
            try {
                ProgressDialogFragment progressFragment = ProgressDialogFragment.newInstance(title);
                progressFragment.show(fragmentManager, "save_progress_dialog");
            } catch (IllegalStateException e) {
                // dialog not allowed at this state
            }

            CallbackFragment callbackFragment = (CallbackFragment) fragmentManager.findFragmentByTag("SaveTaskFragment");
            // Adding with container id 0 attaches the fragment without a view, and commit, unlike
            // commitAllowingStateLoss, throws if state has already been saved.
            if (callbackFragment == null) {
                callbackFragment = new CallbackFragment();
                FragmentTransaction trans = fragmentManager.beginTransaction();
                trans.add(
                        0, callbackFragment, "SaveTaskFragment");
                trans.commit();
            }
            new SaveDayTask2(callbackFragment, temperatureYear, temperatureMonth, temperatureDay, temperatureValue).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // false is returned once the task starts; only -1 with nothing stored before returns
            // true.
            return false;
        } else {
            PeriodUtils.showShortToast(context, R.string.basal_temperature_out_of_range);
            return false;
        }
    }
}
