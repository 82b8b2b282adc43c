/*
 * Shows the birth-control card. onCreateView inflates the card, caches its details, placeholder
 * and header views, and then builds the content. updateCard does the building: it shows or hides
 * the header, wires the buttons, and replaces the placeholder with one of four layouts, either the
 * inactive prompt or the pill, patch or ring view chosen by method type. onResume and refresh call
 * updateCard again. onResume does so only when the stored build time falls on a different day. The
 * listener fields are created once per fragment and reused on every rebuild.
 */
package app.period.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import api.ApiManager;
import app.billing.PeriodUtils;
import app.util.AppUtils;
import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.R;
import com.zenrelix.period.pill.MiteVikData;
import mitevik.DayInfo;
import strings.StringUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Card that shows the current birth-control state. updateCard rebuilds all of it from a new
 * MiteVikData, and refresh(Intent) triggers that rebuild from outside.
 */
public class PillCardFragment extends Fragment implements Refreshable {

    /**
     * Assigned in onCreateView. updateCard uses headerLayout and placeholderLayout without null
     * checks, so it may run only after they are set.
     */
    public TextView detailsView;
    public LinearLayout placeholderLayout;
    public LinearLayout headerLayout;

    /**
     * Time of the last updateCard. onResume compares its day with today to decide whether to
     * rebuild.
     */
    public long lastUpdateMillis = 0;

    /**
     * takePillListener is shared by the pill image and the patch and ring status views.
     * settingsListener serves both the settings button and the start button of the inactive
     * layout.
     */
    public final PillReminderClickListener takePillListener = new PillReminderClickListener(this, 0);
    public final PillReminderClickListener settingsListener = new PillReminderClickListener(this, 1);
    public final PillReminderClickListener helpListener = new PillReminderClickListener(this, 2);
    public final CardActionClickListener pillTakenListener = new CardActionClickListener(1);
    public final CardActionClickListener notificationListener = new CardActionClickListener(2);


    @Override
    public final void onAttach(Activity activity) {
        // marks the lifecycle callback as handled
        super.onAttach(activity);
        if (activity instanceof MarkerInterface) {
            MarkerInterface iconGetter = (MarkerInterface) activity;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseBundle args = getArguments();
        if (args != null) {
            args.getInt("load_order_key", 0);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.pill_card, container, false);

        TextView cardTitle = view.findViewById(R.id.card_title);
        if (cardTitle != null) {
            cardTitle.setText(R.string.birth_control);
        }

        detailsView = view.findViewById(R.id.card_details);
        placeholderLayout = view.findViewById(R.id.placeholder);
        headerLayout = view.findViewById(R.id.pill_header);

        // Runs after the three views are cached, because updateCard reads them directly.
        updateCard(view);

        return view;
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
        // Example: a card built at 23:50 and resumed the next morning fails the same-day test and
        // is rebuilt, so the day counts advance. With no view yet, nothing is rebuilt.
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(lastUpdateMillis);
        Calendar currentCalendar = Calendar.getInstance();
        if (!PeriodUtils.isSameDay(calendar, currentCalendar)) {
            View rootView = this.getView();
            if (rootView != null) {
                updateCard(rootView);
            }
        }
        super.onResume();
    }

    public final void updateCard(View cardView) {

        ImageButton helpButton = cardView.findViewById(R.id.card_help);
        if (helpButton != null) {
            helpButton.setOnClickListener(helpListener);
        }

        Calendar calendar = Calendar.getInstance();
        // Stored before the data is read, so onResume measures from the start of this build.
        lastUpdateMillis = calendar.getTimeInMillis();

        // A new MiteVikData is created on each call, so every rebuild works from its own instance.
        MiteVikData miteVikData = new MiteVikData();
        if (miteVikData.active) {
            headerLayout.setVisibility(View.VISIBLE);
        } else {
            headerLayout.setVisibility(View.GONE);
        }

        if (miteVikData.active) {
            ImageButton settingsButton = cardView.findViewById(R.id.contraception_settings);
            if (settingsButton != null) {
                settingsButton.setOnClickListener(settingsListener);
            }

            ImageButton notificationButton = cardView.findViewById(R.id.contraception_notification);
            if (notificationButton != null) {
                // Starts as the off icon and switches only when notificationsActive is set.
                int imageResource = R.drawable.ic_notifications_off24;
                if (miteVikData.notificationsActive) {
                    imageResource = R.drawable.ic_notifications_on24;
                }
                notificationButton.setImageResource(imageResource);
                notificationButton.setOnClickListener(notificationListener);
            }

            if (detailsView != null) {
                // date
                long timeMillis = calendar.getTimeInMillis();

                // Shows today's date with weekday and year, formatted by DateUtils for the
                // activity's locale.
                String text = DateUtils.formatDateTime(getActivity(), timeMillis,
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR);

                detailsView.setText(text);
            }
        }

        if (!miteVikData.active) {
            // Both branches clear the placeholder first, so repeated calls replace the content
            // instead of stacking layouts.
            placeholderLayout.removeAllViews();
            LayoutInflater inflater2 = LayoutInflater.from(getActivity());
            inflater2.inflate( R.layout.pill_inactive, placeholderLayout, true);
            AppCompatButton startPill = placeholderLayout.findViewById(R.id.start_birth_control);
            if (startPill != null) {
                startPill.setOnClickListener(settingsListener);
            }
        } else {
            placeholderLayout.removeAllViews();
            // Values 1, 2 and 3 select the pill, patch and ring layouts. Any other value leaves
            // the placeholder empty.
            int method_type = ApiManager.getMethodType(StringUtils.parseContraception(miteVikData.contraception));
            if (method_type == 1) {
                // oral;
                LayoutInflater inflater2 = LayoutInflater.from(getActivity());
                View pillLayout = inflater2.inflate(R.layout.pill_layout, placeholderLayout, true);

                TextView pillText = pillLayout.findViewById(R.id.pill_text);
                TextView pillAction = pillLayout.findViewById(R.id.pill_action);
                ImageView pill = pillLayout.findViewById(R.id.pill);
                boolean today_taken = false;
                int daysUsed = -1;
                int daysLeft = 0;
                Calendar todayCalendar = Calendar.getInstance();
                GregorianCalendar startCalendar = new GregorianCalendar(miteVikData.getStartYear(),
                        miteVikData.getStartMonth(), miteVikData.getStartDay());
                Calendar lastConfirmedCalendar = miteVikData.getLastConfirmedCalendar();
                // Taken today means the last confirmation falls on today's date.
                today_taken = PeriodUtils.isSameDay(todayCalendar, lastConfirmedCalendar);

                int contraceptionMethod = StringUtils.parseContraception(miteVikData.contraception);
                int daysSinceStart = PeriodUtils.daysBetween(startCalendar, todayCalendar);
                int activeDays = miteVikData.getValidActiveDays(contraceptionMethod);
                int breakDays = miteVikData.getValidBreakDays(contraceptionMethod);
                // Example: 21 active and 7 break days give a 28-day cycle.
                int daysInCycle = activeDays + breakDays;
                int dayInCycle = 0;
                // Only a negative daysSinceStart reaches the modulo. For example, -30 % 28 is -2,
                // and its absolute value gives day 2. A cycle length of zero on that path makes
                // the modulo throw ArithmeticException.
                if (daysSinceStart == 0) {
                    dayInCycle = 0;
                } else if (daysSinceStart > 0) {
                    dayInCycle = 0;
                } else {
                    dayInCycle = Math.abs(daysSinceStart % daysInCycle);
                }
                // With placebo, every cycle day is a pill day. Day index 2 in a 28-day cycle gives
                // daysUsed 3 and daysLeft 25.
                if (miteVikData.takePlacebo) {
                    daysUsed = dayInCycle + 1;
                    daysLeft = daysInCycle - daysUsed;
                } else {
                    // Without placebo, a day in the active stretch counts against activeDays:
                    // index 2 with 21 active gives 3 used and 18 left. A break day, such as index
                    // 23 of 28, gives daysUsed -1 and daysLeft 28 - 23 - 1 + 1 = 5.
                    if (dayInCycle < activeDays) {
                        daysUsed = dayInCycle + 1;
                        daysLeft = activeDays - daysUsed;
                    } else {
                        daysUsed = -1;
                        daysLeft = daysInCycle - dayInCycle - 1;
                        daysLeft++;
                    }
                }

                Resources res = PeriodApp.instance.getResources();
                // A positive daysUsed marks an active pill day. Otherwise the break text shows
                // daysLeft until the next pill.
                if (daysUsed > 0) {
                    pillText.setText(PeriodUtils.fromHtmlCompat(String.format(res.getString(R.string.pill_days_label),
                            daysUsed, daysLeft)));
                    // Once taken, the pill shows the hole image and pillTakenListener. Before
                    // that, tapping it uses takePillListener.
                    if (today_taken) {
                        pillAction.setText(R.string.pill_taken_label);
                        pill.setOnClickListener(pillTakenListener);
                        pill.setImageResource(R.drawable.pill_hole_drawable);
                    } else {
                        pillAction.setText(R.string.take_pill_label);
                        pill.setOnClickListener(takePillListener);
                        pill.setImageResource(R.drawable.pill_drawable);
                    }
                } else {
                    pillText.setText(PeriodUtils.fromHtmlCompat(String.format(res.getString(R.string.next_pill_label),
                            daysLeft)));
                    pillAction.setText(R.string.break_days);
                }
            } else if (method_type == 2) {
                // patch;
                LayoutInflater inflater2 = LayoutInflater.from(getActivity());
                View patchLayout = inflater2.inflate(R.layout.patch_layout, placeholderLayout, true);
                // The patch branch reads index, group, remaining and isToday from this result.
                DayInfo weekInfo = AppUtils.computeWeekInfo(miteVikData);

                Resources res = PeriodApp.instance.getResources();

                TextView patchStatus = patchLayout.findViewById(R.id.patch_status);
                TextView patchOrder = patchLayout.findViewById(R.id.patch_order);
                TextView patchText = patchLayout.findViewById(R.id.patch_text);
                int dayNumber = weekInfo.index;
                // Every branch below assigns both strings before they are shown.
                String orderText = "";
                String bottomText = "";
                // Week 4 (group 4) is the patch-free week. Only its first day, before a change is
                // recorded, offers removal and makes the status tappable.
                if (weekInfo.group == 4) {
                    // patch free week;
                    patchStatus.setText("X");
                    if (dayNumber == 1 && !weekInfo.isToday) {
                        bottomText = res.getString(R.string.patch_remove_order);
                        orderText = res.getString(R.string.patch_remove_today);
                        patchStatus.setOnClickListener(takePillListener);
                    } else {
                        bottomText = res.getString(R.string.pill_brak_days);
                        // remaining is formatted into the put-new text.
                        orderText = String.format(res.getString(R.string.patch_put_new_label), weekInfo.remaining);
                    }
                } else {
                    patchStatus.setText(String.format(res.getString(R.string.day_number_label), dayNumber));
                    // Day 1 with no change recorded is the day to act. Week 1 means putting on a
                    // new patch; any other week means replacing the current one.
                    if (dayNumber == 1 && !weekInfo.isToday) {
                        if (weekInfo.group == 1) {
                            orderText = res.getString(R.string.patch_put_new_today);
                            bottomText = res.getString(R.string.patch_put_new_order);
                        } else {
                            orderText = res.getString(R.string.patch_replace_today);
                            // The week is formatted against the constant 3 in the order text, for
                            // example 2 and 3.
                            bottomText = String.format(res.getString(R.string.patch_replace_order), weekInfo.group, 3);
                        }
                        patchStatus.setOnClickListener(takePillListener);
                    } else {
                        // On later days remaining counts down to the next event. Week 3 leads to
                        // removal, any other week to a replacement.
                        if (weekInfo.group == 3) {
                            // remove;
                            orderText = String.format(res.getString(R.string.patch_remove_label), weekInfo.remaining);
                        } else {
                            orderText = String.format(res.getString(R.string.patch_replace_label), weekInfo.remaining);
                        }
                        // The week number and the constant 3 fill the order line, as in the day-1
                        // replacement text.
                        bottomText = String.format(res.getString(R.string.patch_order_label), weekInfo.group, 3);
                    }
                }

                // orderText goes through fromHtmlCompat so that markup in the resource strings
                // renders. bottomText is set as plain text.
                patchText.setText(PeriodUtils.fromHtmlCompat(orderText));
                patchOrder.setText(bottomText);
            } else if (method_type == 3) {
                // ring;
                LayoutInflater inflater2 = LayoutInflater.from(getActivity());
                View ringLayout = inflater2.inflate(R.layout.ring_layout, placeholderLayout, true);
                // The ring uses computeDayInfo, whose index goes negative on ring-free days.
                DayInfo dayInfo = AppUtils.computeDayInfo(miteVikData);

                Resources res = PeriodApp.instance.getResources();

                TextView patchStatus = ringLayout.findViewById(R.id.ring_status);
                TextView patchOrder = ringLayout.findViewById(R.id.ring_order);
                TextView patchText = ringLayout.findViewById(R.id.ring_text);
                int dayNumber = dayInfo.index;
                String orderText = "";
                String bottomText = "";
                // Break length read for method code 4. It decides below whether day 1 means a
                // direct swap and what the countdown leads to.
                int breakDays = miteVikData.getValidBreakDays(4);
                // A negative day number marks ring-free days. The first of them is recognised when
                // remaining still equals the full break length and no change is recorded.
                if (dayNumber < 0) {
                    patchStatus.setText("X");
                    // Example: with 7 break days, remaining 7 marks the first ring-free day, which
                    // offers removal. Remaining 6 shows the put-new countdown.
                    if (breakDays == dayInfo.remaining && !dayInfo.isToday) {
                        bottomText = res.getString(R.string.ring_remove_title);
                        orderText = res.getString(R.string.ring_remove_today);
                        patchStatus.setOnClickListener(takePillListener);
                    } else {
                        bottomText = res.getString(R.string.pill_brak_days);
                        orderText = String.format(res.getString(R.string.ring_put_new_label), dayInfo.remaining);
                    }
                } else {
                    patchStatus.setText(String.format(res.getString(R.string.day_number_label), dayNumber));
                    if (dayNumber == 1 && !dayInfo.isToday) {
                        // With no break days, day 1 means swapping rings directly, unless group
                        // is 1. Both branches make the status tappable.
                        if (breakDays == 0 && dayInfo.group != 1) {
                            bottomText = res.getString(R.string.ring_replace_title);
                            orderText = res.getString(R.string.ring_replace_today);
                            patchStatus.setOnClickListener(takePillListener);
                        } else {
                            orderText = res.getString(R.string.ring_put_new_today);
                            bottomText = res.getString(R.string.ring_put_new_title);
                            patchStatus.setOnClickListener(takePillListener);
                        }
                    } else {
                        // remaining counts down to the next ring change. With no break days that
                        // change is inserting a new ring; otherwise it is removal.
                        if (breakDays == 0) {
                            orderText = String.format(res.getString(R.string.ring_put_new_label), dayInfo.remaining);
                        } else {
                            orderText = String.format(res.getString(R.string.ring_remove_label), dayInfo.remaining);
                        }
                        bottomText = res.getString(R.string.ring_title);
                    }
                }

                // The same rendering rules apply as for the patch: HTML for the order text, plain
                // text for the bottom line.
                patchText.setText(PeriodUtils.fromHtmlCompat(orderText));
                patchOrder.setText(bottomText);
            }
        }
    }

    @Override
    public final void refresh(Intent intent) {
        View rootView = this.getView();
        if (rootView != null) {
            updateCard(rootView);
        }
    }
}
