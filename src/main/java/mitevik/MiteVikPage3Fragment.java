/*
 * Shows the third wizard page, where the reminder time, repeat interval, title, subtitle, icon and
 * sound are set, all kept in the MiteVikData shared with MiteVikDialogActivity. Pickers and
 * spinners write to that data at once. The two text fields are copied in by saveInput on every
 * onPause. Icon and sound clicks go to ReminderClickListener, which opens a grid dialog or starts
 * ringtonePicker. From API 26 the sound belongs to the notification channel "channel_03" and its
 * name is read from that channel; below that the picked title is kept in the data.
 */
package mitevik;

import androidx.activity.result.ActivityResultLauncher;

import timber.log.Timber;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;

import com.zenrelix.period.R;
import com.zenrelix.period.pill.MiteVikData;
import com.zenrelix.period.pill.MiteVikDialogActivity;
import com.zenrelix.period.view.TimePicker;

import app.period.ui.CardProvider;
import app.period.ui.CheckedChangeListener;

import base.BaseFragment;

import callbacks.TimeSetListener;

import java.util.Arrays;
import java.util.List;

import strings.StringUtils;


import api.ApiManager;

public class MiteVikPage3Fragment extends BaseFragment implements CardProvider, AdapterView.OnItemSelectedListener {

    /**
     * Registered while the fragment is being constructed, because the Activity Result API requires
     * registration before the fragment is started. ReminderClickListener launches it for both
     * sound paths.
     */
    public final ActivityResultLauncher ringtonePicker = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            // From API 26 the sound is the channel's, chosen in the system settings: show its
            // name again. Before that the in-app picker returns the chosen sound.
            if (Build.VERSION.SDK_INT >= 26) {
                loadRingtoneName();
            } else if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                // The picked URI and title come back under these keys. A cancelled pick or missing
                // result data leaves the stored sound unchanged.
                wizardData.ringtone = result.getData().getStringExtra("RingtonePickedURI");
                wizardData.ringtoneTitle = result.getData().getStringExtra("RingtonePickedTitle");
                if (wizardData.ringtoneTitle != null) {
                    setRingtoneName(wizardData.ringtoneTitle);
                }
            }
        }
    });
    /**
     * Code 0 opens the icon grid, and code 1 (in fact any code but 0) opens the sound chooser.
     */
    public final ReminderClickListener iconListener = new ReminderClickListener(this, 0);
    public final ReminderClickListener ringtoneListener = new ReminderClickListener(this, 1);
    /**
     * Stores the picked reminder time packed as HHMM, e.g. 21:30 gives 2130.
     */
    public final TimeSetListener timeListener = new TimeSetListener() {
        @Override
        public void onTimeSet(int hour, int minute) {
            wizardData.reminderTime = hour * 100 + minute;
        }
    };
    public ImageView iconImage;
    public View maskView;
    public EditText subtitleEdit;
    public EditText titleEdit;
    public TextView ringtoneNameView;
    public MiteVikData wizardData;

    public MiteVikPage3Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.pill_wizard_page_3, container, false);
        wizardData = ((MiteVikDialogActivity) getActivity()).wizardData;

        TimePicker timePicker = (TimePicker) v.findViewById(R.id.reminder_time);
        if (timePicker != null) {
            int time = wizardData.reminderTime;
            // Undoes the HHMM packing: 745 gives hour 7 and minute 45.
            int hour = time / 100;
            int minute = time % 100;
            timePicker.hour = hour;
            timePicker.minute = minute;
            timePicker.updateText();
            timePicker.setOnTimeSetListener(timeListener);

        }

        // These are fixed repeat choices. The stored repeatInterval is selected by matching its
        // string, and onItemSelected parses the chosen item back into a number.
        String repeatStrings[] = new String[]{"5", "10", "15", "30", "45", "60", "90", "120"};
        List<String> items = Arrays.asList(repeatStrings);
        ArrayAdapter adapter = new ForumAdapter(getActivity(), items);
        Spinner activeDayslist = (Spinner) v.findViewById(R.id.repat_interval);
        activeDayslist.setOnItemSelectedListener(this);
        activeDayslist.setAdapter(adapter);
        activeDayslist.setSelection(adapter.getPosition("" + wizardData.repeatInterval), false);

        titleEdit = (EditText) v.findViewById(R.id.reminder_title);
        titleEdit.setText(wizardData.title);

        subtitleEdit = (EditText) v.findViewById(R.id.reminder_subtitle);
        subtitleEdit.setText(wizardData.getSubTitle());

        iconImage = (ImageView) v.findViewById(R.id.icon_image);
        iconImage.setImageResource(wizardData.getReminderIconResId());

        LinearLayout iconLayout = (LinearLayout) v.findViewById(R.id.reminder_icon);
        iconLayout.setOnClickListener(iconListener);

        LinearLayout ringtoneLayout = (LinearLayout) v.findViewById(R.id.ringtone);
        ringtoneLayout.setOnClickListener(ringtoneListener);

        //ringtone name
        ringtoneNameView = (TextView) v.findViewById(R.id.ringtone_name);

        maskView = v.findViewById(R.id.mask_view);
        // The mask is shown only while notifications are off.
        maskView.setVisibility(wizardData.notificationsActive ? View.INVISIBLE : View.VISIBLE);

        // Sets titles&subtitles enabled state
        titleEdit.setEnabled(wizardData.notificationsActive);
        subtitleEdit.setEnabled(wizardData.notificationsActive);

        // From API 26 the name comes from the channel. Before that the stored title is used, or
        // the default-sound string when none is stored.
        if (Build.VERSION.SDK_INT >= 26) {
            loadRingtoneName();
        } else {
            MiteVikData wizardData = this.wizardData;
            Context context = getContext();
            String ringtoneTitle = wizardData.ringtoneTitle;
            if (ringtoneTitle == null) {
                ringtoneTitle = context.getString(R.string.ringtone_default);
            }

            if (ringtoneTitle != null) {
                setRingtoneName(ringtoneTitle);
            }
        }

        SwitchCompat notificationToggle = (SwitchCompat) v.findViewById(R.id.notification_active);
        if (notificationToggle != null) {

            notificationToggle.setChecked(wizardData.notificationsActive);
            // Code 6 identifies the notification switch to CheckedChangeListener.
            notificationToggle.setOnCheckedChangeListener(new CheckedChangeListener(6, this));
        }

        return v;
    }

    @Override
    public void handleIntent(Intent intent) {
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Copies the typed title and subtitle into the shared data whenever the page is paused, so
        // the text is not held only in the views.
        saveInput();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refills the fields from the data, so text saved in onPause is shown again.
        titleEdit.setText(wizardData.title);
        subtitleEdit.setText(wizardData.getSubTitle());
    }

    @Override
    public String getCardTag() {
        return "SettingsBasicFragment";
    }

    @Override
    public int[] getCardIndices() {
        return new int[]{0};
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int pos, long id) {
        // Parses the chosen string; every item in the fixed repeat list is a number.
        wizardData.repeatInterval = Integer.valueOf((String) parent.getItemAtPosition(pos));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public boolean saveInput() {

        try {
            wizardData.title = titleEdit.getText().toString();
            String subTitle = subtitleEdit.getText().toString();
            int pillType = StringUtils.toPillType(wizardData.contraception);
            int category = ApiManager.getPillCategory(pillType);
            switch (category) {
                case 1:
                default:
                    wizardData.subTitle = subTitle;
                    break;
                case 2:
                    wizardData.subTitlePatch = subTitle;
                    break;
                case 3:
                    wizardData.subTitleRing = subTitle;
                    break;
            }
        } catch (Exception e) {
            Timber.d(e, "saveData");
            return false;
        }
        return true;
    }

    /**
     * Underlines the whole name, from 0 to its length, before showing it.
     */
    public void setRingtoneName(String ringtoneName) {
        SpannableString content = new SpannableString(ringtoneName);
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        ringtoneNameView.setText(content);
    }

    /**
     * Requires API 26 because it reads a NotificationChannel, and both callers check the version
     * first. A missing channel or a ringtone without a title shows an empty name.
     */
    public void loadRingtoneName() {
        Context applicationContext = getContext();
        NotificationManager notificationManager =
                (NotificationManager) applicationContext.getSystemService(
                        Context.NOTIFICATION_SERVICE);
        // Show the name of the reminder channel's sound, if the channel exists
        String ringtoneName = null;
        NotificationChannel channel = notificationManager.getNotificationChannel("channel_03");
        if (channel != null) {
            Uri soundUri = channel.getSound();
            // A channel with no sound shows the none label, and the system default notification
            // sound shows the default label. Any other URI shows the ringtone's own title.
            if (soundUri == null) {
                ringtoneName = applicationContext.getString(R.string.ringtone_none);
            } else if (soundUri.equals(RingtoneManager.getDefaultUri(
                    RingtoneManager.TYPE_NOTIFICATION))) {
                ringtoneName = applicationContext.getString(R.string.ringtone_default);
            } else {
                Ringtone ringtone = RingtoneManager.getRingtone(applicationContext, soundUri);
                if (ringtone != null) {
                    ringtoneName = ringtone.getTitle(applicationContext);
                }
            }
        }
        if (ringtoneName == null) {
            ringtoneName = "";
        }
        setRingtoneName(ringtoneName);
    }
}
