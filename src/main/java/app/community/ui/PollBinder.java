/*
 * Binds community poll posts to their view holder and handles taps on poll options. updateLayout
 * is the entry point for a bind. It sizes the poll area from how many options carry images, then
 * hands off to bindTwoChoices, bindThreeChoices or bindFourChoices, which set titles and images
 * and call bindPollChoices to attach the shared vote listener and restore a saved vote. A tap
 * arrives in onChoiceVoted, which compares it with the vote stored in default SharedPreferences
 * under "VOTED_POLL_ID" plus the poll's postId, changes counts and that key through recordVote,
 * and schedules bar and result animations. The in-memory vote counts in itemData.pollList and that
 * stored key are the state every path reads and writes.
 */
package app.community.ui;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import app.community.ui.PollResultAnimation;
import com.zenrelix.common.AppPrefs;
import com.zenrelix.common.CrashReporter;
import com.zenrelix.common.ItemData;
import com.zenrelix.community.PollData;
import com.zenrelix.period.R;

import app.listeners.ViewClickHandler;
import app.community.tasks.RevealRunnable;

import java.util.ArrayList;

// Handles poll UI rendering and voting interactions for community items.
public final class PollBinder implements PollItemCallback {

    /**
     * Held for resource lookups: dpToPx reads display metrics from it and updateLayout reads
     * colors from it. It is the activity passed to the constructor.
     */
    public final Context context;
    /**
     * Owning fragment. It supplies imageClickListener for option images, the activity used by
     * Glide and setResult, the vote event logging call and the optional threadItem that recordVote
     * updates.
     */
    public final ForumFragment host;
    /**
     * Every bar runnable and reveal runnable is posted through this single handler, which is built
     * with a reference back to this binder.
     */
    public final PollHandler handler = new PollHandler(this);
    /**
     * bindPollChoices sets this one instance on every option card, so the cards can be told apart
     * only by the tags set on them there.
     */
    public final ViewClickHandler clickListener = new ViewClickHandler(15, this); //listener handles voting interactions

    /**
     * The activity doubles as the Context. Nothing else needs setting up here, because the handler
     * and click listener are built in their field initializers.
     */
    public PollBinder(FragmentActivity act, ForumFragment host) {
        this.context = act; // context to display views
        this.host = host; // host fragment
    }

    //some cosmetic on poll vote
    public static void animateRubberBand(View target, ItemData value) {
        // n is the option count, and with fewer than two options nothing plays. The two branches
        // below are identical and mutually exclusive, so any poll with two or more options gets
        // exactly one 600 ms rubber band pass on target.
        final int n=value.pollList.size();
        if (n==2)
            YoYo.with(Techniques.RubberBand).duration(600).interpolate(new AccelerateInterpolator()).playOn(target);
        if (n>=3)
            YoYo.with(Techniques.RubberBand).duration(600).interpolate(new AccelerateInterpolator()).playOn(target);
    }

    // Percentage of votes for the given 1-based option; the last option takes the rounding remainder
    public static int getPercent(ItemData itemData, int option) {
        // Any exception is printed and 0 is returned at the bottom. That covers IndexOutOfBounds
        // for a list with fewer than two entries and a ClassCastException for an element that is
        // not PollData.
        try {
            int total = 0;
            int part1 = 0;
            int part2 = 0;
            int part3 = 0;
            float percent1 = 0;
            float percent2 = 0;
            float percent3 = 0;

            // Options one and two are read unconditionally, so the method needs at least two
            // entries in pollList.
            part1 = ((PollData) itemData.pollList.get(0)).votes;
            part2 = ((PollData) itemData.pollList.get(1)).votes;
            total = part1 + part2;

            // With three options the third count joins the total. With four, the third and fourth
            // both join it, but only part3 is kept, because option four's share is derived later
            // as the remainder. Lists of five or more add only the first two counts and end in the
            // zero branch below anyway.
            if (itemData.pollList.size() == 3) {
                total = total + ((PollData) itemData.pollList.get(2)).votes;
                part3 = ((PollData) itemData.pollList.get(2)).votes;
            } else if (itemData.pollList.size() == 4) {
                total = total + ((PollData) itemData.pollList.get(2)).votes;
                part3 = ((PollData) itemData.pollList.get(2)).votes;
                total = total + ((PollData) itemData.pollList.get(3)).votes;
            }


            float fTotal = (float) total;
            float fpart1 = (float) part1;
            float fpart2 = (float) part2;
            float fpart3 = (float) part3;
            // Float division keeps fractions until the int casts below. When total is 0 these
            // values become NaN, which is why the total != 0 check guards every use of them.
            percent1 = fpart1 / fTotal * 100f;
            percent2 = fpart2 / fTotal * 100f;

            if (itemData.pollList.size() >= 3) {
                percent3 = fpart3 / fTotal * 100f;
            }

            int percent;
            // Each share is truncated toward zero, and the last option takes 100 minus the others,
            // so for two to four options the shown percentages sum to 100. Votes 1 and 2: total 3,
            // percent1 is 33.3 and truncates to 33, and option 2 gets 100 - 33 = 67.
            if (total != 0) {
                int ipercent1 = (int) percent1;
                if (itemData.pollList.size() == 2) {
                    int ipercent2 = 100 - ipercent1;
                    if (option == 1) {
                        percent = ipercent1;
                    } else if (option == 2) {
                        percent = ipercent2;
                    } else {
                        // An option number outside 1..2 yields 0 rather than an exception.
                        percent = 0;
                    }
                } else if (itemData.pollList.size() == 3) {
                    int ipercent2 = (int) percent2;
                    if (option == 1) {
                        percent = ipercent1;
                    } else if (option == 2) {
                        percent = ipercent2;
                    } else if (option == 3) {
                        // The remainder goes to option three. Votes 2, 2, 3 give total 7: 2/7 is
                        // 28.57 and truncates to 28 twice, and option three gets 100 - 56 = 44.
                        percent = 100 - ipercent1 - ipercent2;
                    } else {
                        percent = 0;
                    }
                } else if (itemData.pollList.size() == 4) {
                    int ipercent2 = (int) percent2;
                    int ipercent3 = (int) percent3;
                    if (option == 1) {
                        percent = ipercent1;
                    } else if (option == 2) {
                        percent = ipercent2;
                    } else if (option == 3) {
                        percent = ipercent3;
                    } else if (option == 4) {
                        // The remainder rule puts all truncation loss on option four. Votes 1, 1,
                        // 1, 0 give 33, 33, 33 and then 1, so option four shows 1 even with no
                        // votes.
                        percent = 100 - ipercent1 - ipercent2 - ipercent3;
                    } else {
                        percent = 0;
                    }
                } else {
                    // Sizes other than 2, 3 and 4 report 0 for every option.
                    percent = 0;
                }
            } else {
                // No votes at all: every option reports 0 instead of dividing by zero.
                percent = 0;
            }
            return percent;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    // Attach voting click handlers and restore selection state from SharedPreferences
    public final void bindPollChoices(PostViewHolder2 holder, ItemData itemData) {
        // All four cards receive this same listener instance.
        final ViewClickHandler voteClick = clickListener;
        try {
            // Called before AppPrefs.appContext is read below; its return value is discarded.
            AppPrefs.getInstance();
            // The poll is keyed by the first option's postId, so all options of one poll share one
            // stored vote. The default 0 means this device has no vote on the poll.
            int pollId = ((PollData) itemData.pollList.get(0)).postId;
            int votedOption = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext)
                    .getInt("VOTED_POLL_ID" + pollId, 0);

            CardView o1 = holder.option1Button;
            ImageView o1s = holder.option1Check;
            TextView o1p1 = holder.option1Percent;
            CardView o2 = holder.option2Button;
            View o2s = holder.option2Check;
            TextView o2p1 = holder.option2Percent;
            CardView o3 = holder.option3Button;
            View o3s = holder.option3Check;
            TextView o3p1 = holder.option3Percent;
            CardView o4 = holder.option4Button;
            View o4s = holder.option4Check;
            TextView o4p1 = holder.option4Percent;


            //
            // First bar
            //
            o1s.setVisibility(View.GONE);
            // The check and percentage views are hidden and the card recolored before any saved
            // vote is restored. This way a holder bound again for a different item starts neutral.
            o1p1.setVisibility(View.GONE);
            int oc = AppPrefs.getInstance().getAccentColor();
            o1.setCardBackgroundColor(oc);
            //
            // Second bar
            //
            o2s.setVisibility(View.GONE);
            o2p1.setVisibility(View.GONE);
            oc = AppPrefs.getInstance().getAccentColor();
            o2.setCardBackgroundColor(oc);
            //
            // Choice list - with two choices this is all
            //
            o1.setTag(R.string.choice_viewholder_tag, holder);
            // Tags carry the holder, this option's PollData, the parent item and the option
            // number. Every card shares one listener, so these tags are what tell the cards apart.
            o1.setTag(R.string.poll_choice_data_tag, itemData.pollList.get(0));
            o1.setTag(R.string.poll_choice_parent_item_tag, itemData);
            // Option numbers are 1-based and match both nextChoice in onChoiceVoted and the values
            // stored under the poll key.
            o1.setTag(R.string.poll_choice_option_voted_tag, 1);
            o1.setOnClickListener(voteClick);
            o2.setTag(R.string.choice_viewholder_tag, holder);
            o2.setTag(R.string.poll_choice_data_tag, itemData.pollList.get(1));
            o2.setTag(R.string.poll_choice_parent_item_tag, itemData);
            o2.setTag(R.string.poll_choice_option_voted_tag, 2);
            o2.setOnClickListener(voteClick);
            // Computed up front because the restoration branches below print them into labels.
            int percent1 = getPercent(itemData, 1);
            int percent2 = getPercent(itemData, 2);
            // Restores a saved vote. The chosen bar is scheduled with upgrade true and a 1 ms
            // delay, the other options' percentages are written directly, and postVoteUpdate runs
            // the result pass. No vote is recorded here, so counts and preferences stay as they
            // were.
            if (votedOption == 1) {
                scheduleBarOne(1, itemData, holder, true);
                o2p1.setVisibility(View.VISIBLE);
                o2p1.setText(percent2 + "%");
                postVoteUpdate(1, itemData, holder);
            } else if (votedOption == 2) {
                scheduleBarTwo(1, itemData, holder, true);
                o1p1.setVisibility(View.VISIBLE);
                o1p1.setText(percent1 + "%");
                postVoteUpdate(1, itemData, holder);
            }

            //
            // Choice list - add the next choice if available
            //
            if (itemData.pollList.size() >= 3) {
                int percent3 = getPercent(itemData, 3);
                //
                // Third bar
                //
                o3s.setVisibility(View.GONE);
                o3p1.setVisibility(View.GONE);
                oc = AppPrefs.getInstance().getAccentColor();
                o3.setCardBackgroundColor(oc);
                //
                // Choice list - add the next choice
                //
                o3.setTag(R.string.choice_viewholder_tag, holder);
                o3.setTag(R.string.poll_choice_data_tag, itemData.pollList.get(2));
                o3.setTag(R.string.poll_choice_parent_item_tag, itemData);
                o3.setTag(R.string.poll_choice_option_voted_tag, 3);
                o3.setOnClickListener(voteClick);
                //
                // Choice list - add another one if there are more
                //
                if (itemData.pollList.size() == 4) {
                    //
                    // Fourth bar
                    //
                    o4s.setVisibility(View.GONE);
                    o4p1.setVisibility(View.GONE);
                    oc = AppPrefs.getInstance().getAccentColor();
                    o4.setCardBackgroundColor(oc);

                    //
                    // Choice list - and the final choice
                    //
                    o4.setTag(R.string.choice_viewholder_tag, holder);
                    o4.setTag(R.string.poll_choice_data_tag, itemData.pollList.get(3));
                    o4.setTag(R.string.poll_choice_parent_item_tag, itemData);
                    o4.setTag(R.string.poll_choice_option_voted_tag, 4);
                    o4.setOnClickListener(voteClick);
                }

                // Saved votes of 3 or 4 are handled only inside this block, which runs only for
                // three or more options.
                if (votedOption == 3) {
                    scheduleBarThree(1, itemData, holder, true);
                    o1p1.setVisibility(View.VISIBLE);
                    o1p1.setText(percent1 + "%");
                    o2p1.setVisibility(View.VISIBLE);
                    o2p1.setText(percent2 + "%");
                    o3p1.setText(percent3 + "%");
                    postVoteUpdate(1, itemData, holder);
                } if (votedOption == 4) {
                    // Option four is shown through scheduleReveal rather than a bar runnable, and
                    // all four percentage labels are filled directly.
                    int percent4 = getPercent(itemData, 4);
                    scheduleReveal(holder, true, 1);
                    o1p1.setVisibility(View.VISIBLE);
                    o1p1.setText(percent1 + "%");
                    o2p1.setVisibility(View.VISIBLE);
                    o2p1.setText(percent2 + "%");
                    o3p1.setVisibility(View.VISIBLE);
                    o3p1.setText(percent3 + "%");
                    o4p1.setVisibility(View.VISIBLE);
                    o4p1.setText(percent4 + "%");
                    postVoteUpdate(1, itemData, holder);
                }
            }
        } catch (Exception ex) {
            // Failures such as a too-short list are printed and sent to CrashReporter, and the
            // method returns without rethrowing.
            ex.printStackTrace();
            CrashReporter.recordException(ex);
        }
    }

    /**
     * Converts density-independent pixels using the current display metrics and truncates to int.
     * 200 dp at density 2.0 becomes 400 px, and 90 dp at density 1.5 becomes 135 px.
     */
    public final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Dispatches on the pair (stored vote, tapped option). A stored 0 casts a new vote, tapping
     * the stored option retracts it, and tapping a different option moves it. New and moved votes
     * animate after 600 ms, with the tapped bar upgraded and a rubber band on its card. A
     * retraction rolls every bar back with no delay and restores the neutral card color directly.
     */
    @Override
    public final void onChoiceVoted(int nextChoice, ItemData itemData, PostViewHolder2 holder) {
        //
        // Update counters
        //
        AppPrefs.getInstance();
        // Same key as bindPollChoices and recordVote: the first option's postId.
        int pollId = ((PollData) itemData.pollList.get(0)).postId;
        int votedOption = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext)
                .getInt("VOTED_POLL_ID" + pollId, 0);
        // Fresh vote on option one. Every bar that exists is scheduled, and only the tapped one
        // gets upgrade true. Options one to three use the bar methods, and option four uses
        // scheduleReveal, so a four-option poll needs both scheduleBarThree and the reveal.
        if (votedOption == 0 && nextChoice == 1) {
            recordVote(itemData, nextChoice, true);
            scheduleBarOne(600, itemData, holder, true);
            scheduleBarTwo(600, itemData, holder, false);

            if (itemData.pollList.size() == 3) {
                scheduleBarThree(600, itemData, holder, false);
            }
            if (itemData.pollList.size() == 4) {
                scheduleBarThree(600, itemData, holder, false);
                scheduleReveal(holder, false, 600);
            }
            animateRubberBand(holder.option1Button, itemData);
            postVoteUpdate(600, itemData, holder);
        } else if (votedOption == 0 && nextChoice == 2) {
            recordVote(itemData, nextChoice, true);
            scheduleBarOne(600, itemData, holder, false);
            scheduleBarTwo(600, itemData, holder, true);
            if (itemData.pollList.size() == 3) {
                scheduleBarThree(600, itemData, holder, false);
            }
            if (itemData.pollList.size() == 4) {
                scheduleBarThree(600, itemData, holder, false);
                scheduleReveal(holder, false, 600);
            }
            animateRubberBand(holder.option2Button, itemData);
            postVoteUpdate(600, itemData, holder);
        } else if (votedOption == 0 && nextChoice == 3) {
            recordVote(itemData, nextChoice, true);
            scheduleBarOne(600, itemData, holder, false);
            scheduleBarTwo(600, itemData, holder, false);
            scheduleBarThree(600, itemData, holder, true);
            if (itemData.pollList.size() == 4) {
                scheduleReveal(holder, false, 600);
            }
            postVoteUpdate(600, itemData, holder);
            animateRubberBand(holder.option3Button, itemData);
        } else if (votedOption == 0 && nextChoice == 4) {
            recordVote(itemData, nextChoice, true);
            scheduleBarOne(600, itemData, holder, false);
            scheduleBarTwo(600, itemData, holder, false);
            scheduleBarThree(600, itemData, holder, false);
            scheduleReveal(holder, true, 600);
            postVoteUpdate(600, itemData, holder);
            animateRubberBand(holder.option4Button, itemData);
        } else if (votedOption == 1 && nextChoice == 1) {
            // Tapping the voted option again retracts it: recordVote with false decrements the
            // count and writes 0. Bars are scheduled with delay 0 and no postVoteUpdate follows.
            // The percentage and progress views are hidden and the cards recolored here directly.
            recordVote(itemData, nextChoice, false);
            scheduleBarOne(0, itemData, holder, false);
            scheduleBarTwo(0, itemData, holder, false);
            holder.option1Percent.setVisibility(View.GONE);
            holder.option1Progress.setVisibility(View.GONE);
            holder.option2Percent.setVisibility(View.GONE);
            holder.option2Progress.setVisibility(View.GONE);
            // o1 is reused for the second card. o3, p3 and g3 are read even for two-option polls,
            // but they are touched only inside the size checks below.
            CardView o1 = holder.option1Button;
            CardView o3 = holder.option3Button;
            View p3 = holder.option3Progress;
            View g3 = holder.option3Percent;
            o1.setCardBackgroundColor(AppPrefs.getInstance().getAccentColor());
            o1 = holder.option2Button;
            o1.setCardBackgroundColor(AppPrefs.getInstance().getAccentColor());
            if (itemData.pollList.size() == 3) {
                scheduleBarThree(0, itemData, holder, false);
                g3.setVisibility(View.GONE);
                p3.setVisibility(View.GONE);
                o3.setCardBackgroundColor(AppPrefs.getInstance().getAccentColor());
            }
            if (itemData.pollList.size() == 4) {
                scheduleBarThree(0, itemData, holder, false);
                scheduleReveal(holder, false, 0);
                g3.setVisibility(View.GONE);
                p3.setVisibility(View.GONE);
                o3.setCardBackgroundColor(AppPrefs.getInstance().getAccentColor());
                holder.option4Percent.setVisibility(View.GONE);
                holder.option4Progress.setVisibility(View.GONE);
                CardView o4 = holder.option4Button;
                o4.setCardBackgroundColor(AppPrefs.getInstance().getAccentColor());
            }
        } else if (votedOption == 1 && nextChoice == 2) {
            // The order matters here. The retraction writes 0 to the stored key, and the new vote
            // then writes 2. Swapped, the key would end at 0 and the next bind would show no vote.
            recordVote(itemData, votedOption, false);
            recordVote(itemData, nextChoice, true);
            scheduleBarOne(600, itemData, holder, false);
            scheduleBarTwo(600, itemData, holder, true);
            animateRubberBand(holder.option2Button, itemData);
            if (itemData.pollList.size() == 3) {
                scheduleBarThree(600, itemData, holder, false);
            }
            if (itemData.pollList.size() == 4) {
                scheduleBarThree(600, itemData, holder, false);
                scheduleReveal(holder, false, 600);
            }
            postVoteUpdate(600, itemData, holder);
        }
        // This is a separate if rather than an else-if. All the dispatch conditions in this method
        // are mutually exclusive pairs, so at most one branch runs per call.
        if (votedOption == 1 && nextChoice == 3) {
            recordVote(itemData, votedOption, false);
            recordVote(itemData, nextChoice, true);
            scheduleBarOne(600, itemData, holder, false);
            scheduleBarTwo(600, itemData, holder, false);
            scheduleBarThree(600, itemData, holder, true);
            if (itemData.pollList.size() == 4) {
                scheduleReveal(holder, false, 600);
            }
            postVoteUpdate(600, itemData, holder);
            animateRubberBand(holder.option3Button, itemData);
        }
        if (votedOption == 1 && nextChoice == 4) {
            recordVote(itemData, votedOption, false);
            recordVote(itemData, nextChoice, true);
            scheduleBarOne(600, itemData, holder, false);
            scheduleBarTwo(600, itemData, holder, false);
            scheduleBarThree(600, itemData, holder, false);
            scheduleReveal(holder, true, 600);
            postVoteUpdate(600, itemData, holder);
            animateRubberBand(holder.option4Button, itemData);
        } else if (votedOption == 2 && nextChoice == 1) {
            // Moves the vote from option two to option one. Option two's count drops and option
            // one's rises before any animation is scheduled, so the runnables see the new counts.
            recordVote(itemData, votedOption, false);
            recordVote(itemData, nextChoice, true);
            scheduleBarOne(600, itemData, holder, true);
            scheduleBarTwo(600, itemData, holder, false);
            if (itemData.pollList.size() == 3) {
                scheduleBarThree(600, itemData, holder, false);
            }
            if (itemData.pollList.size() == 4) {
                scheduleBarThree(600, itemData, holder, false);
                scheduleReveal(holder, false, 600);
            }
            postVoteUpdate(600, itemData, holder);
            animateRubberBand(holder.option1Button, itemData);
            if (itemData.pollList.size() == 3) {
                scheduleBarThree(600, itemData, holder, false);
            }
        } else if (votedOption == 2 && nextChoice == 2) {
            // Retraction of option two mirrors the option-one retraction above.
            recordVote(itemData, nextChoice, false);
            scheduleBarOne(0, itemData, holder, false);
            scheduleBarTwo(0, itemData, holder, false);
            holder.option1Percent.setVisibility(View.GONE);
            holder.option2Percent.setVisibility(View.GONE);
            holder.option1Progress.setVisibility(View.GONE);
            holder.option2Progress.setVisibility(View.GONE);
            CardView o1 = holder.option1Button;
            CardView o3 = holder.option3Button;
            View p3 = holder.option3Progress;
            View g3 = holder.option3Percent;
            o1.setCardBackgroundColor(AppPrefs.getInstance().getAccentColor());
            o1 = holder.option2Button;
            o1.setCardBackgroundColor(AppPrefs.getInstance().getAccentColor());
            if (itemData.pollList.size() == 3) {
                scheduleBarThree(0, itemData, holder, false);
                g3.setVisibility(View.GONE);
                p3.setVisibility(View.GONE);
                o3.setCardBackgroundColor(AppPrefs.getInstance().getAccentColor());
            }
            if (itemData.pollList.size() == 4) {
                scheduleBarThree(0, itemData, holder, false);
                scheduleReveal(holder, false, 0);
                g3.setVisibility(View.GONE);
                p3.setVisibility(View.GONE);
                o3.setCardBackgroundColor(AppPrefs.getInstance().getAccentColor());
                holder.option4Percent.setVisibility(View.GONE);
                holder.option4Progress.setVisibility(View.GONE);
                CardView o4 = holder.option4Button;
                o4.setCardBackgroundColor(AppPrefs.getInstance().getAccentColor());
            }
        } else if (votedOption == 2 && nextChoice == 3) {
            recordVote(itemData, votedOption, false);
            recordVote(itemData, nextChoice, true);
            scheduleBarOne(600, itemData, holder, false);
            scheduleBarTwo(600, itemData, holder, false);
            scheduleBarThree(600, itemData, holder, true);
            if (itemData.pollList.size() == 4) {
                scheduleReveal(holder, false, 600);
            }
            postVoteUpdate(600, itemData, holder);
            animateRubberBand(holder.option3Button, itemData);
        } else if (votedOption == 2 && nextChoice == 4) {
            recordVote(itemData, votedOption, false);
            recordVote(itemData, nextChoice, true);
            scheduleBarOne(600, itemData, holder, false);
            scheduleBarTwo(600, itemData, holder, false);
            scheduleBarThree(600, itemData, holder, false);
            scheduleReveal(holder, true, 600);
            postVoteUpdate(600, itemData, holder);
            animateRubberBand(holder.option4Button, itemData);
        } else if (votedOption == 3 && nextChoice == 1) {
            // A stored 3 can only have been written for a poll with three or more options, so
            // scheduleBarThree is called here without a size check.
            recordVote(itemData, votedOption, false);
            recordVote(itemData, nextChoice, true);
            scheduleBarOne(600, itemData, holder, true);
            scheduleBarTwo(600, itemData, holder, false);
            scheduleBarThree(600, itemData, holder, false);
            if (itemData.pollList.size() == 4) {
                scheduleReveal(holder, false, 600);
            }
            postVoteUpdate(600, itemData, holder);
            animateRubberBand(holder.option1Button, itemData);
        } else if (votedOption == 3 && nextChoice == 2) {
            recordVote(itemData, votedOption, false);
            recordVote(itemData, nextChoice, true);
            scheduleBarOne(600, itemData, holder, false);
            scheduleBarTwo(600, itemData, holder, true);
            scheduleBarThree(600, itemData, holder, false);
            if (itemData.pollList.size() == 4) {
                scheduleReveal(holder, false, 600);
            }
            postVoteUpdate(600, itemData, holder);
            animateRubberBand(holder.option2Button, itemData);
        } else if (votedOption == 3 && nextChoice == 3) {
            // Retraction of option three. Bars one to three are rolled back together, and option
            // four's views are handled only when the poll has four options.
            recordVote(itemData, nextChoice, false);
            scheduleBarOne(0, itemData, holder, false);
            scheduleBarTwo(0, itemData, holder, false);
            scheduleBarThree(0, itemData, holder, false);
            holder.option1Percent.setVisibility(View.GONE);
            holder.option1Progress.setVisibility(View.GONE);
            holder.option2Percent.setVisibility(View.GONE);
            holder.option2Progress.setVisibility(View.GONE);
            holder.option3Percent.setVisibility(View.GONE);
            holder.option3Progress.setVisibility(View.GONE);
            CardView o1 = holder.option1Button;
            o1.setCardBackgroundColor(AppPrefs.getInstance().getAccentColor());
            o1 = holder.option2Button;
            o1.setCardBackgroundColor(AppPrefs.getInstance().getAccentColor());
            o1 = holder.option3Button;
            o1.setCardBackgroundColor(AppPrefs.getInstance().getAccentColor());

            if (itemData.pollList.size() == 4) {
                scheduleReveal(holder, false, 0);
                holder.option4Percent.setVisibility(View.GONE);
                holder.option4Progress.setVisibility(View.GONE);
                CardView o4 = holder.option4Button;
                o4.setCardBackgroundColor(AppPrefs.getInstance().getAccentColor());
            }
        } else if (votedOption == 3 && nextChoice == 4) {
            recordVote(itemData, votedOption, false);
            recordVote(itemData, nextChoice, true);
            scheduleBarOne(600, itemData, holder, false);
            scheduleBarTwo(600, itemData, holder, false);
            scheduleBarThree(600, itemData, holder, false);
            scheduleReveal(holder, true, 600);
            postVoteUpdate(600, itemData, holder);
            animateRubberBand(holder.option4Button, itemData);
        } else if (votedOption == 4 && nextChoice == 1) {
            // A stored 4 can only come from a four-option poll, so the reveal is scheduled
            // unconditionally, with upgrade false because option four is no longer the chosen one.
            recordVote(itemData, votedOption, false);
            recordVote(itemData, nextChoice, true);
            scheduleBarOne(600, itemData, holder, true);
            scheduleBarTwo(600, itemData, holder, false);
            scheduleBarThree(600, itemData, holder, false);
            scheduleReveal(holder, false, 600);
            postVoteUpdate(600, itemData, holder);
            animateRubberBand(holder.option1Button, itemData);
        } else if (votedOption == 4 && nextChoice == 2) {
            recordVote(itemData, votedOption, false);
            recordVote(itemData, nextChoice, true);
            scheduleBarOne(600, itemData, holder, false);
            scheduleBarTwo(600, itemData, holder, true);
            scheduleBarThree(600, itemData, holder, false);
            scheduleReveal(holder, false, 600);
            postVoteUpdate(600, itemData, holder);
            animateRubberBand(holder.option2Button, itemData);
        } else if (votedOption == 4 && nextChoice == 3) {
            recordVote(itemData, votedOption, false);
            recordVote(itemData, nextChoice, true);
            scheduleBarOne(600, itemData, holder, false);
            scheduleBarTwo(600, itemData, holder, false);
            scheduleBarThree(600, itemData, holder, true);
            scheduleReveal(holder, false, 600);
            postVoteUpdate(600, itemData, holder);
            animateRubberBand(holder.option3Button, itemData);
        } else if (votedOption == 4 && nextChoice == 4) {
            // Full retraction for a four-option poll: every bar and the reveal are posted at once
            // with upgrade false, and all percentage and progress views are hidden.
            recordVote(itemData, nextChoice, false);
            scheduleBarOne(0, itemData, holder, false);
            scheduleBarTwo(0, itemData, holder, false);
            scheduleBarThree(0, itemData, holder, false);
            scheduleReveal(holder, false, 0);
            holder.option1Percent.setVisibility(View.GONE);
            holder.option1Progress.setVisibility(View.GONE);
            holder.option2Percent.setVisibility(View.GONE);
            holder.option2Progress.setVisibility(View.GONE);
            holder.option3Percent.setVisibility(View.GONE);
            holder.option3Progress.setVisibility(View.GONE);
            CardView o1 = holder.option1Button;
            o1.setCardBackgroundColor(AppPrefs.getInstance().getAccentColor());
            o1 = holder.option2Button;
            o1.setCardBackgroundColor(AppPrefs.getInstance().getAccentColor());
            o1 = holder.option3Button;
            o1.setCardBackgroundColor(AppPrefs.getInstance().getAccentColor());
            holder.option4Percent.setVisibility(View.GONE);
            holder.option4Progress.setVisibility(View.GONE);
            CardView o4 = holder.option4Button;
            o4.setCardBackgroundColor(AppPrefs.getInstance().getAccentColor());
        }
    }


    /**
     * Posts a VisibilityRunnable for option one, zero-based index 0, on handler after delay ms.
     * upgrade is true only for the option being chosen. Callers pass 600 for a fresh choice, 1
     * when restoring a saved vote and 0 when retracting.
     */
    public final void scheduleBarOne(int delay, ItemData itemData, PostViewHolder2 holder, boolean upgrade) {
        VisibilityRunnable r = new VisibilityRunnable(0, itemData, holder, upgrade);
        handler.postDelayed(r, delay);
    }

    /**
     * Same as scheduleBarOne, for index 1.
     */
    public final void scheduleBarTwo(int delay, ItemData itemData, PostViewHolder2 holder, boolean upgrade) {
        VisibilityRunnable r = new VisibilityRunnable(1, itemData, holder, upgrade);
        handler.postDelayed(r, delay);
    }

    /**
     * Same as scheduleBarOne, for index 2. Option four has no bar method and goes through
     * scheduleReveal instead.
     */
    public final void scheduleBarThree(int delay, ItemData itemData, PostViewHolder2 holder, boolean upgrade) {
        VisibilityRunnable r = new VisibilityRunnable(2, itemData, holder, upgrade);
        handler.postDelayed(r, delay);
    }

    /**
     * The argument order differs from the bar methods: holder, upgrade, then delay. The runnable
     * receives upgrade and holder but not the item.
     */
    public final void scheduleReveal(PostViewHolder2 holder, boolean upgrade, int createdelay) {
        RevealRunnable r = new RevealRunnable(upgrade, holder);
        handler.postDelayed(r, createdelay);
    }

    /**
     * Entry point for binding a poll item. It counts the options with a non-empty optionImage,
     * picks the poll area height and the percentage text colors from that count, the option count
     * and detailMode, then calls the binder for 2, 3 or 4 options with that count.
     */
    public final void updateLayout(PostViewHolder2 holder, ItemData itemData) {
        final View detailBack = holder.pollDetailHeaderBack;
        final TextView o1p1 = holder.option1Percent;
        final TextView o2p1 = holder.option2Percent;
        final View jakarta = holder.pollListHolder;
        int validChoices = 0;
        try {
            // A null pollList leaves validChoices at 0. The size calls further down then throw and
            // end in the catch.
            if (itemData.pollList != null) {
                for (int i = 0; i < itemData.pollList.size(); i++) {
                    if (((PollData) itemData.pollList.get(i)).optionImage != null && ((PollData) itemData.pollList.get(i)).optionImage.length() > 0) {
                        validChoices++;
                    }
                }
            }

            Context ctx = context;
            LinearLayout.LayoutParams param;
            // Zero, three or four images take this branch; one or two images take the else. For
            // example, a three-option poll with an image on every option and detailMode false gets
            // 182 dp.
            if (validChoices == 0 || validChoices == 3 || validChoices == 4) {
                final TextView o3p1 = holder.option3Percent;
                // The cast requires the poll list holder's layout params to be LinearLayout
                // params; any other type throws and is caught below.
                param = (LinearLayout.LayoutParams) jakarta.getLayoutParams();
                if (itemData.detailMode) {
                    if (itemData.pollList.size() == 2) {
                        param.height = dpToPx(200);
                        o1p1.setTextColor(ctx.getResources().getColor(R.color.white));
                        o2p1.setTextColor(ctx.getResources().getColor(R.color.white));
                        detailBack.setVisibility(View.GONE);
                    } else if (itemData.pollList.size() == 3) {
                        param.height = dpToPx(280);
                        o1p1.setTextColor(ctx.getResources().getColor(R.color.white));
                        o2p1.setTextColor(ctx.getResources().getColor(R.color.white));
                        detailBack.setVisibility(View.GONE);
                    } else if (itemData.pollList.size() == 4) {
                        param.height = dpToPx(340);
                        o1p1.setTextColor(ctx.getResources().getColor(R.color.white));
                        o2p1.setTextColor(ctx.getResources().getColor(R.color.white));
                        o3p1.setTextColor(ctx.getResources().getColor(R.color.white));
                        detailBack.setVisibility(View.GONE);
                    }
                } else if (itemData.pollList.size() == 3) {
                    param.height = dpToPx(182);
                    o1p1.setTextColor(ctx.getResources().getColor(R.color.white));
                    o2p1.setTextColor(ctx.getResources().getColor(R.color.white));
                    o3p1.setTextColor(ctx.getResources().getColor(R.color.white));
                } else if (itemData.pollList.size() == 4) {
                    param.height = dpToPx(232);
                    o1p1.setTextColor(ctx.getResources().getColor(R.color.white));
                    o2p1.setTextColor(ctx.getResources().getColor(R.color.white));
                    o3p1.setTextColor(ctx.getResources().getColor(R.color.white));
                } else {
                    // Reached by a two-option poll outside detail mode: a short 90 dp strip with
                    // dark gray percentages.
                    param.height = dpToPx(90);
                    o1p1.setTextColor(ctx.getResources().getColor(R.color.dark_gray_text));
                    o2p1.setTextColor(ctx.getResources().getColor(R.color.dark_gray_text));
                }
                // Setting the params back is what applies the new height; changing the field on
                // the object alone does not request a new layout.
                jakarta.setLayoutParams(param);
            } else {
                // One or two images get a taller area, and in detail mode the detail header
                // background is shown.
                param = (LinearLayout.LayoutParams) jakarta.getLayoutParams();
                if (itemData.detailMode) {
                    if (itemData.pollList.size() == 2) {
                        param.height = dpToPx(280);
                        detailBack.setVisibility(View.VISIBLE);
                    } else if (itemData.pollList.size() == 3) {
                        param.height = dpToPx(340);
                        detailBack.setVisibility(View.VISIBLE);
                    } else if (itemData.pollList.size() == 4) {
                        param.height = dpToPx(360);
                        detailBack.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Outside detail mode, every poll with one or two images is 280 dp, whatever
                    // its option count.
                    param.height = dpToPx(280);
                }
                jakarta.setLayoutParams(param);
                o1p1.setTextColor(ctx.getResources().getColor(R.color.white));
                o2p1.setTextColor(ctx.getResources().getColor(R.color.white));
            }

            // bind different interfaces
            if (itemData.pollList.size() == 2) {
                // Options are bound after sizing. Sizes outside 2 to 4 get no option binding at
                // all.
                bindTwoChoices(validChoices, itemData, holder);
            } else if (itemData.pollList.size() == 3) {
                bindThreeChoices(validChoices, itemData, holder);
            } else if (itemData.pollList.size() == 4) {
                bindFourChoices(validChoices, itemData, holder);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Binds a two-option poll. numImages 1 shows only the first option's image in the front view.
     * 2 shows both images in the large side-by-side views with the delimiter between them. Any
     * other count hides and empties all three image views.
     */
    public final void bindTwoChoices(final int numImages, final ItemData itemData, PostViewHolder2 holder) {
        final View.OnClickListener imageClickListener = host.imageClickListener;
        ImageView l1 = holder.largeImage1;
        ImageView l2 = holder.largeImage2;
        ImageView i = holder.frontImage;
        View d = holder.delimiter;
        // The delimiter starts hidden and is shown only in the two-image branch.
        d.setVisibility(View.GONE);

        TextView o1 = holder.option1Text;
        TextView o2 = holder.option2Text;
        o1.setText((((PollData) itemData.pollList.get(0)).optionTitle));
        o2.setText((((PollData) itemData.pollList.get(1)).optionTitle));

        View o1i = holder.option1Progress;
        View o2i = holder.option2Progress;

        o1i.setVisibility(View.GONE);
        o2i.setVisibility(View.GONE);

        // Attaches the vote listeners and restores any saved vote once titles are set and progress
        // views hidden.
        bindPollChoices(holder, itemData);

        // DATA stores the fetched source bytes in the disk cache rather than decoded, resized
        // results.
        DiskCacheStrategy imgOpts = DiskCacheStrategy.DATA;

        if (numImages == 1) {
            l1.setVisibility(View.GONE);
            l2.setVisibility(View.GONE);
            d.setVisibility(View.GONE);
            i.setVisibility(View.VISIBLE);
            // Glide is bound to the host's activity, so the request follows that activity's
            // lifecycle.
            FragmentActivity act = host.getActivity();
            ((RequestBuilder) Glide.with(act)
                    .load(((PollData) itemData.pollList.get(0)).optionImage)
                    .diskCacheStrategy(imgOpts)).into(i);
            i.setOnClickListener(imageClickListener);
            // The image tags give the shared image listener the item, a null detail entry and the
            // 0-based option index.
            i.setTag(R.string.image_list_tag, itemData);
            i.setTag(R.string.image_list_tag_detail, null);
            i.setTag(R.string.image_index_tag, 0);
        } else if (numImages == 2) {
            // Clearing the front view drops any image an earlier bind loaded into it before it is
            // hidden.
            i.setImageDrawable(null);
            i.setVisibility(View.GONE);
            l1.setVisibility(View.VISIBLE);
            l2.setVisibility(View.VISIBLE);
            d.setVisibility(View.VISIBLE);

            FragmentActivity act = host.getActivity();
            ((RequestBuilder) Glide.with(act)
                    .load(((PollData) itemData.pollList.get(0)).optionImage)
                    .diskCacheStrategy(imgOpts)).into(l1);
            ((RequestBuilder) Glide.with(host.getActivity())
                    .load(((PollData) itemData.pollList.get(1)).optionImage)
                    .diskCacheStrategy(imgOpts)).into(l2);
            l1.setOnClickListener(imageClickListener);
            l1.setTag(R.string.image_list_tag, itemData);
            l1.setTag(R.string.image_list_tag_detail, null);
            l1.setTag(R.string.image_index_tag, 0);
            l2.setOnClickListener(imageClickListener);
            l2.setTag(R.string.image_list_tag, itemData);
            l2.setTag(R.string.image_list_tag_detail, null);
            l2.setTag(R.string.image_index_tag, 1);
        } else {
            // Also reached with zero images: all three image views are emptied and hidden.
            i.setImageDrawable(null);
            l1.setImageDrawable(null);
            l2.setImageDrawable(null);
            i.setVisibility(View.GONE);
            l1.setVisibility(View.GONE);
            l2.setVisibility(View.GONE);
        }
    }

    /**
     * Binds a three-option poll. numImages 1 uses the single front image. 3 fills the three small
     * image holders. Any other count, including 0 and 2, hides every image view.
     */
    public final void bindThreeChoices(final int numImages, final ItemData itemData, PostViewHolder2 holder) {
        final View.OnClickListener imageClickListener = host.imageClickListener;
        ImageView i = holder.frontImage;
        View l1h = holder.option1ImageHolder;
        View l2h = holder.option2ImageHolder;
        View l3h = holder.option3ImageHolder;

        TextView o1 = holder.option1Text;
        TextView o2 = holder.option2Text;
        TextView o3 = holder.option3Text;
        o1.setText((((PollData) itemData.pollList.get(0)).optionTitle));
        o2.setText((((PollData) itemData.pollList.get(1)).optionTitle));
        o3.setText((((PollData) itemData.pollList.get(2)).optionTitle));


        View o1i = holder.option1Progress;
        View o2i = holder.option2Progress;
        View o3i = holder.option3Progress;
        o1i.setVisibility(View.GONE);
        o2i.setVisibility(View.GONE);
        o3i.setVisibility(View.GONE);

        bindPollChoices(holder, itemData);

        DiskCacheStrategy imgOpts = DiskCacheStrategy.DATA;

        if (numImages == 1) {
            i.setVisibility(View.VISIBLE);
            i.setOnClickListener(imageClickListener);
            i.setTag(R.string.image_list_tag, itemData);
            i.setTag(R.string.image_list_tag_detail, null);
            i.setTag(R.string.image_index_tag, 0);

            FragmentActivity act = host.getActivity();
            ((RequestBuilder) Glide.with(act)
                    .load(((PollData) itemData.pollList.get(0)).optionImage)
                    .diskCacheStrategy(imgOpts)).into(i);

            l1h.setVisibility(View.GONE);
            l2h.setVisibility(View.GONE);
            l3h.setVisibility(View.GONE);
        } else if (numImages == 3) {
            i.setVisibility(View.GONE);
            // The holders are made visible and take the clicks, while each picture is loaded into
            // the matching small ImageView on the holder.
            l1h.setVisibility(View.VISIBLE);

            FragmentActivity act = host.getActivity();
            ((RequestBuilder) Glide.with(act)
                    .load(((PollData) itemData.pollList.get(0)).optionImage)
                    .diskCacheStrategy(imgOpts)).into(holder.option1SmallImage);

            l2h.setVisibility(View.VISIBLE);

            ((RequestBuilder) Glide.with(host.getActivity())
                    .load(((PollData) itemData.pollList.get(1)).optionImage)
                    .diskCacheStrategy(imgOpts)).into(holder.option2SmallImage);

            l3h.setVisibility(View.VISIBLE);

            ((RequestBuilder) Glide.with(host.getActivity())
                    .load(((PollData) itemData.pollList.get(2)).optionImage)
                    .diskCacheStrategy(imgOpts)).into(holder.option3SmallImage);

            // Index tags are 0-based and follow the order of pollList.
            l1h.setOnClickListener(imageClickListener);
            l1h.setTag(R.string.image_list_tag, itemData);
            l1h.setTag(R.string.image_list_tag_detail, null);
            l1h.setTag(R.string.image_index_tag, 0);
            l2h.setOnClickListener(imageClickListener);
            l2h.setTag(R.string.image_list_tag, itemData);
            l2h.setTag(R.string.image_list_tag_detail, null);
            l2h.setTag(R.string.image_index_tag, 1);
            l3h.setOnClickListener(imageClickListener);
            l3h.setTag(R.string.image_list_tag, itemData);
            l3h.setTag(R.string.image_list_tag_detail, null);
            l3h.setTag(R.string.image_index_tag, 2);
        } else {
            // A count of 2 in a three-option poll lands here and shows no images.
            i.setVisibility(View.GONE);
            l1h.setVisibility(View.GONE);
            l2h.setVisibility(View.GONE);
            l3h.setVisibility(View.GONE);
            i.setImageDrawable(null);
        }
    }

    /**
     * Binds a four-option poll with the same scheme. One image uses the front view, 4 fill all
     * four small holders, and any other count, including 2 or 3, hides them.
     */
    public final void bindFourChoices(final int numImages, final ItemData itemData, PostViewHolder2 holder) {
        final View.OnClickListener imageClickListener = host.imageClickListener;
        ImageView i = holder.frontImage;
        View l1h = holder.option1ImageHolder;
        View l2h = holder.option2ImageHolder;
        View l3h = holder.option3ImageHolder;
        View l4h = holder.option4ImageHolder;

        TextView o1 = holder.option1Text;
        TextView o2 = holder.option2Text;
        TextView o3 = holder.option3Text;
        TextView o4 = holder.option4Text;
        o1.setText((((PollData) itemData.pollList.get(0)).optionTitle));
        o2.setText((((PollData) itemData.pollList.get(1)).optionTitle));
        o3.setText((((PollData) itemData.pollList.get(2)).optionTitle));
        o4.setText((((PollData) itemData.pollList.get(3)).optionTitle));

        View o1i = holder.option1Progress;
        View o2i = holder.option2Progress;
        View o3i = holder.option3Progress;
        View o4i = holder.option4Progress;
        o1i.setVisibility(View.GONE);
        o2i.setVisibility(View.GONE);
        o3i.setVisibility(View.GONE);
        o4i.setVisibility(View.GONE);

        // Restores any saved vote after titles are set and all four progress views hidden.
        bindPollChoices(holder, itemData);

        DiskCacheStrategy imgOpts = DiskCacheStrategy.DATA;

        if (numImages == 1) {
            i.setVisibility(View.VISIBLE);
            i.setOnClickListener(imageClickListener);
            i.setTag(R.string.image_list_tag, itemData);
            i.setTag(R.string.image_list_tag_detail, null);
            i.setTag(R.string.image_index_tag, 0);

            FragmentActivity act = host.getActivity();
            ((RequestBuilder) Glide.with(act)
                    .load(((PollData) itemData.pollList.get(0)).optionImage)
                    .diskCacheStrategy(imgOpts)).into(i);

            l1h.setVisibility(View.GONE);
            l2h.setVisibility(View.GONE);
            l3h.setVisibility(View.GONE);
            l4h.setVisibility(View.GONE);
        } else if (numImages == 4) {
            // The front view is hidden because each option shows its own small image.
            i.setVisibility(View.GONE);
            l1h.setVisibility(View.VISIBLE);

            FragmentActivity act = host.getActivity();
            ((RequestBuilder) Glide.with(act)
                    .load(((PollData) itemData.pollList.get(0)).optionImage)
                    .diskCacheStrategy(imgOpts)).into(holder.option1SmallImage);

            l2h.setVisibility(View.VISIBLE);

            ((RequestBuilder) Glide.with(host.getActivity())
                    .load(((PollData) itemData.pollList.get(1)).optionImage)
                    .diskCacheStrategy(imgOpts)).into(holder.option2SmallImage);

            l3h.setVisibility(View.VISIBLE);

            ((RequestBuilder) Glide.with(host.getActivity())
                    .load(((PollData) itemData.pollList.get(2)).optionImage)
                    .diskCacheStrategy(imgOpts)).into(holder.option3SmallImage);

            l4h.setVisibility(View.VISIBLE);

            ((RequestBuilder) Glide.with(host.getActivity())
                    .load(((PollData) itemData.pollList.get(3)).optionImage)
                    .diskCacheStrategy(imgOpts)).into(holder.option4SmallImage);

            // Tags match the three-option case, extended with index 3 for the fourth holder.
            l1h.setOnClickListener(imageClickListener);
            l1h.setTag(R.string.image_list_tag, itemData);
            l1h.setTag(R.string.image_list_tag_detail, null);
            l1h.setTag(R.string.image_index_tag, 0);
            l2h.setOnClickListener(imageClickListener);
            l2h.setTag(R.string.image_list_tag, itemData);
            l2h.setTag(R.string.image_list_tag_detail, null);
            l2h.setTag(R.string.image_index_tag, 1);
            l3h.setOnClickListener(imageClickListener);
            l3h.setTag(R.string.image_list_tag, itemData);
            l3h.setTag(R.string.image_list_tag_detail, null);
            l3h.setTag(R.string.image_index_tag, 2);
            l4h.setOnClickListener(imageClickListener);
            l4h.setTag(R.string.image_list_tag, itemData);
            l4h.setTag(R.string.image_list_tag_detail, null);
            l4h.setTag(R.string.image_index_tag, 3);
        } else {
            // Counts of 0, 2 or 3 land here, and the front image is emptied as well as hidden.
            i.setVisibility(View.GONE);
            l1h.setVisibility(View.GONE);
            l2h.setVisibility(View.GONE);
            l3h.setVisibility(View.GONE);
            l4h.setVisibility(View.GONE);

            i.setImageDrawable(null);
        }
    }

    /**
     * Posts one PollResultAnimation on the first option card. View.postDelayed runs it on the UI
     * thread after delay ms rather than through handler.
     */
    public final void postVoteUpdate(int delay, ItemData itemData, PostViewHolder2 holder) {
        Runnable task = new PollResultAnimation(this, holder, itemData, 5, false);
        holder.option1Button.postDelayed(task, delay);
    }

    /**
     * Applies one vote change. isVote true adds a vote for the 1-based nextChoice and false
     * removes one. It logs the change through the host, adjusts the in-memory count, writes the
     * stored choice (nextChoice, or 0 when removing) and, when the host has a threadItem, returns
     * the updated list to the calling activity.
     */
    public final void recordVote(ItemData itemData, int nextChoice, boolean isVote) {
        try {
            if (isVote) {
                // Index nextChoice - 1 converts the 1-based option number. A value of 0, or one
                // past the end of the list, throws and is caught below before any count or
                // preference changes.
                host.logFacebookEventWithParams(itemData, ((PollData) itemData.pollList.get(nextChoice - 1)).id, 1);
                //
                // update the local vote count
                //
                ((PollData) itemData.pollList.get(nextChoice - 1)).votes++;
                //
                // Write the voted option ID in preference
                //
                AppPrefs.getInstance();
                int pollId = ((PollData) itemData.pollList.get(0)).postId;
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext);
                SharedPreferences.Editor ed = prefs.edit();
                // This is the same key format read by bindPollChoices and onChoiceVoted.
                String key = "VOTED_POLL_ID" + pollId;
                ed.putInt(key, nextChoice);
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so the next read already sees nextChoice.
                ed.apply();
            } else {
                // Logged with 0 instead of 1 so the event marks a removal.
                host.logFacebookEventWithParams(itemData, ((PollData) itemData.pollList.get(nextChoice - 1)).id, 0);
                //
                // update the local vote count
                //
                ((PollData) itemData.pollList.get(nextChoice - 1)).votes--;
                //
                // Clear the voted option in preference
                //
                AppPrefs.getInstance();
                int pollId = ((PollData) itemData.pollList.get(0)).postId;
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppPrefs.appContext);
                SharedPreferences.Editor ed = prefs.edit();
                String key = "VOTED_POLL_ID" + pollId;
                // Removal always writes 0, whichever option is passed. So callers moving a vote
                // must remove the old one before recording the new one.
                ed.putInt(key, 0);
                ed.apply();
            }
            // When the fragment has a threadItem, the changed flag and updated list go into a
            // result Intent under "changeddata" with result code 1, which setResult hands back to
            // the activity that started this one.
            if (host.threadItem != null) {
                Intent i = new Intent();
                host.threadItem.changed = true;
                // Only the list reference is assigned, so later count changes made through
                // itemData also show in threadItem.
                host.threadItem.pollList = itemData.pollList;
                i.putExtra("changeddata", host.threadItem);
                FragmentActivity act = host.getActivity();
                // getActivity returns null while the fragment is detached; the call then throws
                // and ends in the catch.
                act.setResult(1, i);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Failures are printed and sent to CrashReporter rather than thrown back to the tap
            // handling in onChoiceVoted.
            CrashReporter.recordException(ex);
        }
    }
}
