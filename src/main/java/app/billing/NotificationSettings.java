/*
 * Holds reminder settings for four alert kinds, namely period, late period, fertile window and
 * ovulation: their times, custom labels, and enable, sound and vibrate flags. Each has*Alerts
 * method reports whether any of that kind's three flags is on. Each label getter falls back to a
 * string resource when no custom label is set.
 */
package app.billing;

import android.text.TextUtils;

import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.R;

public final class NotificationSettings {
    public int fertileHour;
    public int fertileMinute;
    public int ovulationHour;
    public int periodHour;
    public int periodMinute;
    public int lateHour;
    public int lateMinute;
    public String fertileLabel;
    public String ovulationLabel;
    public String lateLabel;
    public String periodLabel;
    public boolean ovulationAlertEnabled;
    public boolean ovulationAlertSoundEnabled;
    public boolean ovulationAlertVibrateEnabled;
    public boolean periodAlertEnabled;
    public boolean periodAlertSoundEnabled;
    public boolean periodAlertVibrateEnabled;
    public boolean lateAlertEnabled;
    public boolean lateAlertSoundEnabled;
    public boolean lateAlertVibrateEnabled;
    public boolean fertileAlertEnabled;
    public boolean fertileAlertSoundEnabled;
    public boolean fertileAlertVibrateEnabled;
    public boolean periodReminderEnabled;
    public boolean lateReminderEnabled;
    public boolean fertileReminderEnabled;
    public boolean ovulationReminderEnabled;
    public int reminderMinute;

    public NotificationSettings() {
    }

    /**
     * True when any one of the three flags is on; false only when all three are off.
     */
    public final boolean hasPeriodAlerts() {
        return periodAlertEnabled || periodAlertSoundEnabled || periodAlertVibrateEnabled;
    }

    /**
     * TextUtils.isEmpty treats null and the empty string alike, so both give the default; the
     * fallback needs PeriodApp.instance to be set, since getString is called on it.
     */
    public final String getFertileLabel() {
        return TextUtils.isEmpty(fertileLabel) ? PeriodApp.instance.getString(R.string.fertility_notification_label) : fertileLabel;
    }

    public final String getOvulationLabel() {
        return TextUtils.isEmpty(ovulationLabel) ? PeriodApp.instance.getString(R.string.ovulation_notification_label) : ovulationLabel;
    }

    public final String getLateLabel() {
        return TextUtils.isEmpty(lateLabel) ? PeriodApp.instance.getString(R.string.period_late_notification_label) : lateLabel;
    }

    public final String getPeriodLabel() {
        return TextUtils.isEmpty(periodLabel) ? PeriodApp.instance.getString(R.string.period_notification_label) : periodLabel;
    }

    public final boolean hasLateAlerts() {
        return lateAlertEnabled || lateAlertSoundEnabled || lateAlertVibrateEnabled;
    }

    public final boolean hasFertileAlerts() {
        return fertileAlertEnabled || fertileAlertSoundEnabled || fertileAlertVibrateEnabled;
    }

    public final boolean hasOvulationAlerts() {
        return ovulationAlertEnabled || ovulationAlertSoundEnabled || ovulationAlertVibrateEnabled;
    }
}
