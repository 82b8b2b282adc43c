/*
 * Shows a card of four notification switches, for period, late period, fertility and ovulation,
 * backed by a NotificationSettings loaded through PeriodUtils. onCreate loads the settings.
 * onCreateView builds one row per reminder, wires every switch to one shared change listener and
 * every row to one shared click listener. refresh reloads the settings and pushes them back into
 * the switches. Each switch carries an Integer tag from 1 to 4 and each row a string key, which is
 * how refresh finds the switches and how the shared row listener can tell the rows apart.
 */
package app.period.ui;

import timber.log.Timber;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.R;

import app.billing.NotificationSettings;
import app.billing.PeriodUtils;

public class NotificationSettingsFragment2 extends Fragment
    implements app.period.ui.Refreshable
{

    /**
     * The three listeners are built once here and are shared by the help button, every switch and
     * every row; each is handed this fragment.
     */
    public NotificationSettingsFragment2()
    {
        settings = null;
        refreshing = false;
        helpListener = new SectionClickListener(this, 0);
        switchListener = new CheckedChangeListener(3, this);
        rowListener = new SectionClickListener(this, 1);
    }

    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            // The host is cast to MarkerInterface; a host of another type raises
            // ClassCastException, which is caught so that attaching still completes.
            MarkerInterface markerinterface = (MarkerInterface)activity;
        }
        catch (ClassCastException classcastexception)
        {
            return;
        }
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The settings must be loaded here, before onCreateView, which reads their flags without a
        // null check.
        settings = PeriodUtils.loadNotificationSettings(getActivity());
        int i = 0;
        if (getArguments() != null)
            i = getArguments().getInt("load_order_key");
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(R.layout.notification_settings_basic_card, viewgroup, false);
        TextView textview = (TextView)view.findViewById(R.id.card_title);
        if (textview != null)
            textview.setText(getActivity().getString(R.string.notification_settings));
        ImageButton imagebutton = (ImageButton)view.findViewById(R.id.card_help);
        if (imagebutton != null)
            imagebutton.setOnClickListener(helpListener);
        LinearLayout linearlayout = (LinearLayout)view.findViewById(R.id.settings_holder);
        // Without the settings holder no rows are built, and the card shows only its title and
        // help button.
        if (linearlayout != null)
        {
            // The first row uses the borderless layout, while the other three share
            // notification_row.
            View view1 = layoutinflater.inflate(R.layout.notification_row_no_border, linearlayout, false);
            ((TextView)view1.findViewById(R.id.decription)).setText(R.string.period_notification);
            SwitchCompat switchcompat = (SwitchCompat)view1.findViewById(R.id.value);
            switchcompat.setChecked(settings.periodReminderEnabled);
            // Tag 1 marks the period switch; refresh finds it by this tag, not by its id.
            switchcompat.setTag(Integer.valueOf(1));
            switchcompat.setOnCheckedChangeListener(switchListener);
            View view2 = view1.findViewById(R.id.row);
            view2.setOnClickListener(rowListener);
            // All four rows share rowListener and the same R.id.row id, so this string key is the
            // only thing that tells one row from another.
            view2.setTag("period_notif_key");
            linearlayout.addView(view1);
            View view3 = layoutinflater.inflate(R.layout.notification_row, linearlayout, false);
            ((TextView)view3.findViewById(R.id.decription)).setText(R.string.period_late_notification);
            SwitchCompat switchcompat1 = (SwitchCompat)view3.findViewById(R.id.value);
            // Offset the ids so every row's switch gets its own id
            switchcompat1.setId(100000 + switchcompat1.getId());
            switchcompat1.setChecked(settings.lateReminderEnabled);
            switchcompat1.setTag(Integer.valueOf(2));
            switchcompat1.setOnCheckedChangeListener(switchListener);
            View view4 = view3.findViewById(R.id.row);
            view4.setOnClickListener(rowListener);
            view4.setTag("period_late_notif_key");
            linearlayout.addView(view3);
            View view5 = layoutinflater.inflate(R.layout.notification_row, linearlayout, false);
            ((TextView)view5.findViewById(R.id.decription)).setText(R.string.fertility_notification);
            SwitchCompat switchcompat2 = (SwitchCompat)view5.findViewById(R.id.value);
            // The third and fourth switches use offsets of 200000 and 300000, so the four switches
            // end up with four distinct ids.
            switchcompat2.setId(0x30d40 + switchcompat2.getId());
            switchcompat2.setChecked(settings.fertileReminderEnabled);
            switchcompat2.setTag(Integer.valueOf(3));
            switchcompat2.setOnCheckedChangeListener(switchListener);
            View view6 = view5.findViewById(R.id.row);
            view6.setOnClickListener(rowListener);
            view6.setTag("fertil_notif_key");
            linearlayout.addView(view5);
            View view7 = layoutinflater.inflate(R.layout.notification_row, linearlayout, false);
            ((TextView)view7.findViewById(R.id.decription)).setText(R.string.ovulation_notification);
            SwitchCompat switchcompat3 = (SwitchCompat)view7.findViewById(R.id.value);
            switchcompat3.setId(0x493e0 + switchcompat3.getId());
            switchcompat3.setChecked(settings.ovulationReminderEnabled);
            switchcompat3.setTag(Integer.valueOf(4));
            switchcompat3.setOnCheckedChangeListener(switchListener);
            View view8 = view7.findViewById(R.id.row);
            view8.setOnClickListener(rowListener);
            view8.setTag("ovulation_notif_key");
            linearlayout.addView(view7);
        }
        return view;
    }

    public void onDetach()
    {
        super.onDetach();
    }

    public void refresh(Intent intent)
    {
        try
        {
            // refreshing stays true only while the switches are set from stored values; the
            // finally block clears it whether the refresh succeeds or fails.
            refreshing = true;
            // This load uses the application instance rather than getActivity(), unlike the load
            // in onCreate.
            settings = PeriodUtils.loadNotificationSettings(PeriodApp.instance);
            // If the view has not been created yet, getView() returns null, the first lookup
            // throws, and the catch below only logs the error.
            View view = getView();
            // findViewWithTag compares tags with equals, so a fresh Integer.valueOf(1) matches the
            // tag set in onCreateView; a switch that isn't found is skipped.
            SwitchCompat switchcompat = (SwitchCompat)view.findViewWithTag(Integer.valueOf(1));
            if (switchcompat != null)
                switchcompat.setChecked(settings.periodReminderEnabled);
            SwitchCompat switchcompat1 = (SwitchCompat)view.findViewWithTag(Integer.valueOf(2));
            if (switchcompat1 != null)
                switchcompat1.setChecked(settings.lateReminderEnabled);
            SwitchCompat switchcompat2 = (SwitchCompat)view.findViewWithTag(Integer.valueOf(3));
            if (switchcompat2 != null)
                switchcompat2.setChecked(settings.fertileReminderEnabled);
            SwitchCompat switchcompat3 = (SwitchCompat)view.findViewWithTag(Integer.valueOf(4));
            if (switchcompat3 != null)
                switchcompat3.setChecked(settings.ovulationReminderEnabled);
        }
        catch (Exception exception)
        {
            Timber.e(exception, "data refresh failed", new Object[0]);
        }
        finally
        {
            refreshing = false;
        }
    }

    /**
     * Null until onCreate runs, then replaced on each refresh.
     */
    public NotificationSettings settings;
    public boolean refreshing;
    public final SectionClickListener helpListener;
    public final CheckedChangeListener switchListener;
    public final SectionClickListener rowListener;
}
