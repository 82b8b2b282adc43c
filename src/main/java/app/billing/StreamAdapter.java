/*
 * RecyclerView adapter that shows one row per day of CycleData, or a single loading row while data
 * is null. To bind a row, the adapter moves the shared calendar forward by the row position and
 * builds a date key from it. It looks that key up in the period, ovulation, fertile and day-record
 * maps, then moves the calendar back. calendar must therefore hold row 0's date before any bind.
 * buildSummary is static and turns a DayRecord into styled text, with or without inline icons.
 */
package app.billing;

import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelix.period.CycleStreamActivity;
import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.R;
import com.zenrelix.period.utils.DayRecord;

import app.community.ui.PostViewHolder;
import app.period.ui.CycleStreamClickHandler;


import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class StreamAdapter extends RecyclerView.Adapter {
   public CycleStreamActivity activity;
   /**
    * Row 0's date. Each bind adds the position and then subtracts it, so the value is the same
    * after every bind.
    */
   public Calendar calendar;
   /**
    * Set on each row's main layout when the row is created. That layout's tag holds the row's date
    * key.
    */
   public CycleStreamClickHandler clickListener;
   /**
    * Null selects the loading state: one row, of view type 10.
    */
   public CycleData data;
   /**
    * Formats month headings, except under a Russian locale, where PeriodUtils.formatMonthYear is
    * used.
    */
   public SimpleDateFormat dateFormat;

   // Builds the text shown for a day; icons are inserted as image spans when withIcons is set.
   public static SpannableStringBuilder buildSummary(Context context, DayRecord record, boolean withIcons) {
      // Tracks whether a flag list already has an entry, which decides between ", " and the
      // leading indent. It is reset before each list.
      boolean listed = false;
      Context appContext = PeriodApp.instance;
      // A null record gives null, not an empty builder. onBindViewHolder checks for both.
      if(record == null) {
         return null;
      } else {
         // Sections come in a fixed order. The first six are intercourse, headache, PMS, flow,
         // ovulation test and pregnancy test, each on its own line. The last four are note,
         // symptoms, moods and temperature, each after a blank line with a coloured heading.
         SpannableStringBuilder builder = new SpannableStringBuilder();
         VectorDrawableCompat icon;
         BitmapDrawable drawable;
         int start;
         if(record.intercourse > 0) {
            // A newline is added only when text comes before, so the summary never starts with a
            // blank line.
            if(builder.length() > 0) {
               builder.append("\n");
            }

            if(withIcons) {
               start = builder.length();
               // The five spaces are placeholder text that the ImageSpan draws over. Flag 33 is
               // SPAN_EXCLUSIVE_EXCLUSIVE, so text appended later stays outside the icon span.
               builder.append("     ");
               // Intercourse 1 gets the filled heart and the unprotected label. Any other positive
               // value gets the outlined heart and the protected label.
               if(record.intercourse == 1) {
                  drawable = (BitmapDrawable)context.getResources().getDrawable(R.drawable.ic_heart_small_black);
               } else {
                  drawable = (BitmapDrawable)context.getResources().getDrawable(R.drawable.ic_heart_border_small_black);
               }

               // SRC_IN keeps the icon's shape and paints it in stream_red.
               drawable.setColorFilter(context.getResources().getColor(R.color.stream_red), PorterDuff.Mode.SRC_IN);
               // An ImageSpan draws its drawable within the drawable's bounds, so the bounds must
               // be set. Here they match the bitmap's intrinsic size.
               drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
               builder.setSpan(new ImageSpan(drawable), start, builder.length(), 33);
            }

            builder.append("  ");
            if(record.intercourse == 1) {
               builder.append(context.getString(R.string.unprotected_intercourse_long));
            } else {
               builder.append(context.getString(R.string.protected_intercourse_long));
            }

            builder.append("  ");
         }

         if(record.headache > 0) {
            if(builder.length() > 0) {
               builder.append("\n");
            }

            if(withIcons) {
               start = builder.length();
               builder.append("     ");
               drawable = (BitmapDrawable)context.getResources().getDrawable(R.drawable.ic_headache_small);
               drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
               builder.setSpan(new ImageSpan(drawable), start, builder.length(), 33);
            }

            builder.append("  " + context.getString(R.string.headache) + "  ");
         }

         if(record.pms > 0) {
            if(builder.length() > 0) {
               builder.append("\n");
            }

            if(withIcons) {
               start = builder.length();
               builder.append("     ");
               drawable = (BitmapDrawable)context.getResources().getDrawable(R.drawable.ic_pms_stream);
               drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
               builder.setSpan(new ImageSpan(drawable), start, builder.length(), 33);
            }

            builder.append("  " + context.getString(R.string.pms) + "  ");
         }

         // Flow 3, 2 and 1 map to the heavy, medium and light icons. Any other non-zero value gets
         // no icon span, but the placeholder spaces and the flow text are still added.
         if(record.flow != 0) {
            if(builder.length() > 0) {
               builder.append("\n");
            }

            if(withIcons) {
               start = builder.length();
               builder.append("     ");
               boolean heavyFlow;
               if(record.flow == 3) {
                  heavyFlow = true;
               } else {
                  heavyFlow = false;
               }

               if(heavyFlow) {
                  icon = VectorDrawableCompat.create(appContext.getResources(), R.drawable.ic_heavy_flow, null);
               } else if(record.flow == 2) {
                  icon = VectorDrawableCompat.create(appContext.getResources(), R.drawable.ic_medium_flow, null);
               } else if(record.flow == 1) {
                  icon = VectorDrawableCompat.create(appContext.getResources(), R.drawable.ic_light_flow, null);
               } else {
                  icon = null;
               }

               if(icon != null) {
                  icon.setColorFilter(appContext.getResources().getColor(R.color.stream_red), PorterDuff.Mode.SRC_IN);
               }

               if(icon != null) {
                  // Flow and test icons are made from vector resources and sized to a 16 dp
                  // square. They need explicit bounds so the span can draw them.
                  icon.setBounds(0, 0, (int)PeriodUtils.dpToPx(context.getResources(), 16), (int)PeriodUtils.dpToPx(context.getResources(), 16));
               }

               if(icon != null) {
                  builder.setSpan(new ImageSpan(icon), start, builder.length(), 33);
               }
            }

            builder.append("  " + PeriodUtils.getFlowDescription(record.flow) + "  ");
         }

         if(record.ovulationTest != 0) {
            if(builder.length() > 0) {
               builder.append("\n");
            }

            if(withIcons) {
               start = builder.length();
               builder.append("     ");
               // Test value 1 shows the positive icon and 2 the negative icon. Other non-zero
               // values get text but no icon.
               if(record.ovulationTest == 1) {
                  icon = VectorDrawableCompat.create(appContext.getResources(), R.drawable.ic_positive_test, null);
               } else if(record.ovulationTest == 2) {
                  icon = VectorDrawableCompat.create(appContext.getResources(), R.drawable.ic_negative_test, null);
               } else {
                  icon = null;
               }

               if(icon != null) {
                  icon.setColorFilter(appContext.getResources().getColor(R.color.stream_red), PorterDuff.Mode.SRC_IN);
               }

               if(icon != null) {
                  icon.setBounds(0, 0, (int)PeriodUtils.dpToPx(context.getResources(), 16), (int)PeriodUtils.dpToPx(context.getResources(), 16));
               }

               if(icon != null) {
                  builder.setSpan(new ImageSpan(icon), start, builder.length(), 33);
               }
            }

            builder.append("  " + PeriodUtils.getOvulationTestText(record.ovulationTest) + "  ");
         }

         if(record.pregnancyTest != 0) {
            if(builder.length() > 0) {
               builder.append("\n");
            }

            if(withIcons) {
               start = builder.length();
               builder.append("     ");
               if(record.pregnancyTest == 1) {
                  icon = VectorDrawableCompat.create(appContext.getResources(), R.drawable.ic_pregnancy_positive, null);
               } else if(record.pregnancyTest == 2) {
                  icon = VectorDrawableCompat.create(appContext.getResources(), R.drawable.ic_pregnancy_negative, null);
               } else {
                  icon = null;
               }

               if(icon != null) {
                  icon.setColorFilter(appContext.getResources().getColor(R.color.stream_red), PorterDuff.Mode.SRC_IN);
               }

               if(icon != null) {
                  icon.setBounds(0, 0, (int)PeriodUtils.dpToPx(context.getResources(), 16), (int)PeriodUtils.dpToPx(context.getResources(), 16));
               }

               if(icon != null) {
                  builder.setSpan(new ImageSpan(icon), start, builder.length(), 33);
               }
            }

            builder.append("  " + PeriodUtils.getPregnancyTestText(record.pregnancyTest) + "  ");
         }

         if(!TextUtils.isEmpty(record.note)) {
            // start is taken before the blank line, so the colour span covers the separator, the
            // heading and its newline.
            start = builder.length();
            if(start > 0) {
               builder.append("\n\n");
            }

            builder.append(context.getString(R.string.cycle_notes) + "\n");
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.action_button_black)), start, builder.length(), 33);
            // The two-space indent is added only in text-only mode, where no icon column lines the
            // text up.
            if(!withIcons) {
               builder.append("  ");
            }

            builder.append(record.note);
         }

         if(record.symptoms != 0L) {
            start = builder.length();
            if(start > 0) {
               builder.append("\n\n");
            }

            builder.append(context.getString(R.string.symptoms) + "\n");
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.action_button_black)), start, builder.length(), 33);
            listed = false;

            // Checks the 24 symptom flags in order. A flag counts only when all its bits are set
            // in record.symptoms. For example, symptoms equal to flag 0 | flag 3 lists labels 0
            // and 3, joined by ", ".
            for(int i = 0; i < 24; ++i) {
               long flag = PeriodUtils.symptomFlags[i];
               if((flag & record.symptoms) == flag) {
                  // Only the first match gets the optional indent; later matches are preceded by
                  // ", ".
                  if(listed) {
                     builder.append(", ");
                  } else {
                     if(!withIcons) {
                        builder.append("  ");
                     }

                     listed = true;
                  }

                  builder.append(context.getString(PeriodUtils.symptomLabels[i]));
               }
            }
         }

         if(record.moods != 0L) {
            start = builder.length();
            if(start > 0) {
               builder.append("\n\n");
            }

            builder.append(context.getString(R.string.moods) + "\n");
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.action_button_black)), start, builder.length(), 33);
            listed = false;

            // Same pattern as symptoms, over 36 mood flags taken from bitFlags and moodLabels.
            for(int i = 0; i < 36; ++i) {
               long flag = PeriodUtils.bitFlags[i];
               if((flag & record.moods) == flag) {
                  if(listed) {
                     builder.append(", ");
                  } else {
                     if(!withIcons) {
                        builder.append("  ");
                     }

                     listed = true;
                  }

                  builder.append(context.getString(PeriodUtils.moodLabels[i]));
               }
            }
         }

         // A temperature of 0 or below counts as not recorded. A recorded value is printed as is,
         // so 36.6 shows as "36.6".
         if(record.temperature > 0.0D) {
            start = builder.length();
            if(start > 0) {
               builder.append("\n\n");
            }

            builder.append(context.getString(R.string.body_temperature) + "\n");
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.action_button_black)), start, builder.length(), 33);
            if(!withIcons) {
               builder.append("  ");
            }

            builder.append(String.valueOf(record.temperature));
         }

         return builder;
      }
   }

   @Override
   public final int getItemCount() {
      if(this.data == null) {
         return 1;
      } else {
         // With data present, the row count is data.currentDay, one row per day from the
         // calendar's start date.
         return this.data.currentDay;
      }
   }

   @Override
   public final int getItemViewType(int position) {
      // View type 10 marks the loading row and is matched in onCreateViewHolder. Once data exists, every row is
      // type 0.
      byte viewType;
      if(this.data == null) {
         viewType = 10;
      } else {
         viewType = 0;
      }

      return viewType;
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      CycleStreamActivity activity = this.activity;
      // The loading row uses a PostViewHolder, so binding it changes nothing.
      if(holder instanceof PeriodViewHolder) {
         PeriodViewHolder rowHolder = (PeriodViewHolder)holder;
         TextView titleView = rowHolder.titleView;
         TextView badgeView = rowHolder.badgeView;
         View rowLayout = rowHolder.rowLayout;
         TextView detailView = rowHolder.detailView;
         SparseIntArray periodDays = this.data.periodDays;
         SparseBooleanArray ovulationDays = this.data.ovulationDays;
         SparseIntArray fertileDays = this.data.fertileDays;
         SparseArray dayRecords = this.data.dayRecords;
         // Field 5 is Calendar.DAY_OF_MONTH, and add() rolls over month ends. For example, row 0
         // on Jan 30 plus position 3 gives Feb 2.
         this.calendar.add(5, position);
         int dayOfMonth = this.calendar.get(5);
         // Built from the year, the zero-based month and the day. The same key is used for every
         // map lookup and as the row tag.
         int dateKey = PeriodDbHelper.toDateKey(this.calendar.get(1), this.calendar.get(2), dayOfMonth);
         // Stores the date key on the same layout that gets the click listener in
         // onCreateViewHolder.
         rowLayout.setTag(Integer.valueOf(dateKey));
         DayRecord record;
         if(dayRecords != null) {
            record = (DayRecord)dayRecords.get(dateKey);
         } else {
            record = null;
         }

         SpannableStringBuilder summary = buildSummary(activity, record, true);
         if(summary != null && summary.length() > 0) {
            badgeView.setText(summary);
            badgeView.setVisibility(View.VISIBLE);
         } else {
            badgeView.setVisibility(View.GONE);
         }

         // A month heading appears only on the row for the 1st of a month.
         if(dayOfMonth == 1) {
            String monthTitle;
            if(PeriodUtils.isRussianLocale()) {
               monthTitle = PeriodUtils.formatMonthYear(this.calendar);
            } else {
               monthTitle = this.dateFormat.format(this.calendar.getTime());
            }

            titleView.setText(monthTitle);
            titleView.setVisibility(View.VISIBLE);
         } else {
            titleView.setVisibility(View.GONE);
         }

         // Precedence is period day, then ovulation, then fertile day, then plain cycle day.
         // SparseIntArray.get returns 0 for a missing key, so days that are not listed fall
         // through to the next check.
         int periodDay = periodDays.get(dateKey);
         if(periodDay > 0) {
            detailView.setTextColor(activity.getResources().getColor(R.color.white));
            detailView.setText(PeriodUtils.formatOrdinal(periodDay) + " " + activity.getString(R.string.period_day));
            rowLayout.setBackgroundResource(R.drawable.selectable_period_red_bg);
         } else {
            detailView.setTextColor(activity.getResources().getColor(R.color.main_text_color));
            if(ovulationDays.get(dateKey)) {
               detailView.setText(R.string.ovulation_day);
               rowLayout.setBackgroundResource(R.drawable.selectable_ovulation_bg);
            } else {
               int fertileDay = fertileDays.get(dateKey);
               if(fertileDay > 0) {
                  detailView.setText(PeriodUtils.formatOrdinal(fertileDay) + " " + activity.getString(R.string.fertile_day));
                  rowLayout.setBackgroundResource(R.drawable.selectable_fertile_bg);
               } else {
                  detailView.setText(R.string.cycle_day);
                  rowLayout.setBackgroundResource(R.drawable.selectable_cycle_bg);
               }
            }
         }

         Locale locale;
         // On API 24 and above, a Portuguese locale is pinned to pt-BR for the weekday name.
         // Otherwise the default locale is used.
         if(Build.VERSION.SDK_INT >= 24 && PeriodUtils.isPortugueseLocale()) {
            locale = new Locale("pt", "BR");
         } else {
            locale = Locale.getDefault();
         }

         // Field 7 is DAY_OF_WEEK and style 1 is SHORT, which gives an abbreviated weekday name.
         rowHolder.dateView.setText(this.calendar.getDisplayName(7, 1, locale));
         rowHolder.subtitleView.setText("" + this.calendar.get(5));
         // Undoing the shift puts calendar back on row 0, so the next bind's offset counts from
         // the start again.
         this.calendar.add(5, -position);
      }

   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // View type 10 comes from getItemViewType when data is null and inflates the loading row.
      if(viewType == 10) {
         View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_row, parent, false);
         return new PostViewHolder(view);
      } else {
         View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stream_row, parent, false);
         PeriodViewHolder holder = new PeriodViewHolder(view);
         // The holder's view fields are filled here, after construction, from the stream_row
         // layout ids.
         holder.detailView = (TextView)view.findViewById(R.id.decription);
         holder.subtitleView = (TextView)view.findViewById(R.id.day_number);
         holder.dateView = (TextView)view.findViewById(R.id.day_name);
         holder.titleView = (TextView)view.findViewById(R.id.month_name);
         LinearLayout layout = (LinearLayout)view.findViewById(R.id.main_bg);
         holder.rowLayout = layout;
         holder.badgeView = (TextView)view.findViewById(R.id.symptoms);
         // The listener is attached only if both the layout and clickListener exist when the row
         // is created. Setting clickListener later does not reach rows that already exist.
         if(layout != null) {
            CycleStreamClickHandler listener = this.clickListener;
            if(listener != null) {
               layout.setOnClickListener(listener);
            }
         }

         return holder;
      }
   }
}
