/*
 * Refreshes every home-screen widget of PeriodWidget with the days until, or past, the predicted
 * period. update queues work on job 2003. onHandleWork then loads the CycleCalendar and re-arms
 * the widget's repeating alarm. For each placed widget it builds one RemoteViews with the count, a
 * label and a tap target that opens StartActivity. Any exception is logged and ends the pass, so
 * widgets after the failing one keep their previous view.
 */
package com.zenrelix.period;

import androidx.core.app.JobIntentService;

import timber.log.Timber;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import app.billing.CycleCalendar;
import app.billing.PeriodUtils;



import java.util.Calendar;

public class WidgetUpdateService extends JobIntentService {
    public static final int DEFAULT_CODE = 0;

    /**
     * Queues a refresh of every placed widget (job 2003, the id PeriodWidget uses).
     */
    public static void update(Context context) {
        // The empty Intent carries no data; all input is read fresh from CycleCalendar when the
        // work runs.
        enqueueWork(context, WidgetUpdateService.class, 2003, new Intent());
    }

    // Refreshes the day counter of every placed period widget
    @Override
    public final void onHandleWork(Intent intent) {
        Timber.d("onHandleWork");
        Context context = getApplicationContext();

        try {
            CycleCalendar cc = CycleCalendar.getInstance(context);

            // Rescheduled on each pass before the widget loop, so the alarm is re-armed even when
            // no widget is placed.
            PeriodWidget.scheduleRepeatingAlarm(context);

            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            ComponentName widgetComponent = new ComponentName(context, PeriodWidget.class);
            int[] widgetIds = widgetManager.getAppWidgetIds(widgetComponent);
            if (widgetIds != null) {
                for (int i = 0; i < widgetIds.length; i++) {
                    int appWidgetId = widgetIds[i];
                    RemoteViews widgetView = new RemoteViews(context.getPackageName(), R.layout.small_widget);
                    widgetView.setViewVisibility(R.id.days_number, View.VISIBLE);
                    // A count is shown only for a predicted cycle; without a calendar or a
                    // prediction the else branch shows "?" with an empty label.
                    if (cc != null && cc.isPredicted) {
                        Calendar today = Calendar.getInstance();
                        int days = PeriodUtils.daysBetween(cc.shiftedCalendar(), today);
                        // The sign picks the label, so only the magnitude is shown: days 3 shows
                        // "3" with the left label, days -2 shows "2" with the late label, and 0
                        // shows "0" with the today label.
                        widgetView.setTextViewText(R.id.days_number, Integer.toString(Math.abs(days)));
                        String dayLabel;
                        if (days == 0) {
                            dayLabel = context.getString(R.string.today_label);
                        } else if (days > 0) {
                            dayLabel = PeriodUtils.getDayLabel(context, days) + " " + context.getString(R.string.left_label);
                        } else {
                            dayLabel = PeriodUtils.getDayLabel(context, days) + " " + context.getString(R.string.late_label);
                        }
                        widgetView.setTextViewText(R.id.days_label, dayLabel);
                    } else {
                        widgetView.setTextViewText(R.id.days_number, "?");
                        widgetView.setTextViewText(R.id.days_label, "");
                    }
                    Intent configIntent = new Intent(context, StartActivity.class);
                    configIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    int flags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
                    // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent for
                    // every widget, so all widgets share one tap action; FLAG_IMMUTABLE stops the
                    // receiver from altering the intent.
                    PendingIntent configPendingIntent = PendingIntent.getActivity(context, 0, configIntent, flags);
                    widgetView.setOnClickPendingIntent(R.id.widget, configPendingIntent);
                    widgetManager.updateAppWidget(appWidgetId, widgetView);
                }
            }
        }
        catch(Exception ex) {
            Timber.e(ex, "onHandleWork");
        }

    }
}
