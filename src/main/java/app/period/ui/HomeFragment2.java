/*
 * Hosts the home screen: it inflates the home layout, fills its card holder with one child
 * fragment per selected tracker card plus a settings card, wires the five navigation buttons, and
 * keeps the news and forum badges and an ad-sized bottom spacer in step. Card fragments are built
 * once by addCards on a fresh start; after a restore the child fragment manager brings them back
 * and only the two badge counters are read from the saved bundle. Later results arrive through
 * deliverResult, which either rebuilds the cards with resetCards then addCards or forwards the
 * intent to one tagged card or to every Refreshable card.
 */
package app.period.ui;

import timber.log.Timber;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.TooltipCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zenrelix.period.HomeActivity;
import com.zenrelix.period.R;
import com.zenrelix.period.utils.CardDescription;

import app.community.ui.VisibilityClickListener;
import ads.NativeAdLoader;
import app.billing.PeriodUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HomeFragment2 extends Fragment implements IntentResultTarget
{
    /**
     * Last count passed to updateNewsBadge; saved under "post_count_key" in onSaveInstanceState
     * and drawn again on the badge after a restore.
     */
    public int postCount = 0;
    /**
     * Last count passed to updateForumBadge; saved under "forum_count_key" and drawn again after a
     * restore while the forum is visible.
     */
    public int forumCount = 0;
    /**
     * Listeners are held as fields so each button gets one instance that lives as long as the
     * fragment; onCreateView attaches each to its button.
     */
    public final NavigationClickListener themesClickListener = new NavigationClickListener(this, 0);
    public final NavigationClickListener cycleStreamClickListener = new NavigationClickListener(this, 1);
    public final NavigationClickListener cyclesClickListener = new NavigationClickListener(this, 2);
    public final VisibilityClickListener newsClickListener = new VisibilityClickListener(1);
    public final NavigationClickListener forumClickListener = new NavigationClickListener(this, 3);

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // On a restore onCreateView has already read the counters from the bundle, since it runs
        // before this callback, so the badges are redrawn from them; the forum badge is only
        // touched while the forum is visible.
        if(savedInstanceState != null)
        {
            updateNewsBadge(postCount);
            if(PeriodUtils.isForumVisible())
            {
                updateForumBadge(forumCount);
            }
        }
    }

    @Override
    public final void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        try
        {
            super.onCreate(savedInstanceState);
        } catch (IllegalStateException ignored)
        {

        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.home_main_layout, container, false);
        // Only a fresh start builds the cards; on a restore the child fragment manager recreates
        // the card fragments itself, and calling addCards again would add a second set on top.
        if(savedInstanceState == null)
        {
            Timber.d("savedInstanceState IS NULL, creating child fragments", new Object[0]);
            addCards();
            // Clears the static theme-sheet flag on a fresh start so a value left by an earlier
            // instance does not carry over.
            if(ThemeFragment.themeSheetShown)
            {
                ThemeFragment.themeSheetShown = false;
            }
        } else
        {
            Timber.d("savedInstanceState IS NOT NULL, no reload of cards", new Object[0]);
            postCount = savedInstanceState.getInt("post_count_key", 0);
            forumCount = savedInstanceState.getInt("forum_count_key", 0);
        }
        FragmentActivity fa = getActivity();
        // The cast assumes the host is a HomeActivity. A banner ad sets the spacer from the
        // activity's resolved ad height; otherwise a loaded secondary native ad sets it from the
        // fixed ad_size dimension; with neither, the spacer keeps its layout height.
        if(fa != null && ((HomeActivity)fa).bannerAd != null)
        {
            HomeActivity activity = (HomeActivity)fa;
            setBottomSpacer(view, activity.resolveAdHeight(fa));
        } else
        {
            NativeAdLoader loader = NativeAdLoader.getSecondaryInstance();
            if(loader.adLoaded)
            {
                setBottomSpacer(view, getResources().getDimensionPixelSize(R.dimen.ad_size));
            }
        }
        final
        View themesButton = view.findViewById(R.id.themes);
        themesButton.setOnClickListener(themesClickListener);
        TooltipCompat.setTooltipText(themesButton, getString(R.string.select_theme));

        final
        View streamButton = view.findViewById(R.id.cycle_stream);
        streamButton.setOnClickListener(cycleStreamClickListener);
        TooltipCompat.setTooltipText(streamButton, getString(R.string.cycle_notes));
        final
        View cyclesButton = view.findViewById(R.id.cycles);
        cyclesButton.setOnClickListener(cyclesClickListener);
        TooltipCompat.setTooltipText(cyclesButton, getString(R.string.menstural_cycles));
        final
        View newsButton = view.findViewById(R.id.news);
        newsButton.setOnClickListener(newsClickListener);
        TooltipCompat.setTooltipText(newsButton, getString(R.string.news_stream));
        final
        View forumButton = view.findViewById(R.id.forum);
        forumButton.setOnClickListener(forumClickListener);
        TooltipCompat.setTooltipText(forumButton, getString(R.string.forum_name));
        // Only a visible forum is applied here, so when it is hidden the forum holder keeps the
        // visibility the layout gives it. The inflated view is passed in because getView() still
        // returns null until onCreateView returns.
        boolean forumVisible = PeriodUtils.isForumVisible();
        if(forumVisible)
        {
            setForumVisible(view, forumVisible);
        }
        return view;
    }

    @Override
    public final void onDetach()
    {
        super.onDetach();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        // Writes the two badge counters under the keys onCreateView reads back; the cards need no
        // entry here because the child fragment manager restores them.
        Timber.d("onSaveInstanceStateFragment", new Object[0]);
        outState.putInt("post_count_key", postCount);
        outState.putInt("forum_count_key", forumCount);
    }

    @Override
    public final void onAdHeightChanged(int adHeight)
    {
        // getView() can be null when the view is gone; setBottomSpacer then does nothing.
        setBottomSpacer(this.getView(), adHeight);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
    }

    @Override
    public final void deliverResult(Intent intent, String notifType)
    {
        try
        {
            // Three paths: a true "reset_cards_key" extra rebuilds all cards; otherwise notifType
            // is looked up as a child tag, such as the "PillCardFragment" tag addCards uses, and a
            // matching Refreshable card alone is refreshed; with no type, no match or a
            // non-Refreshable match, every Refreshable card gets the intent. A null intent skips
            // the reset path and is still passed on to refresh.
            if(intent != null && intent.getBooleanExtra("reset_cards_key", false))
            {
                // resetCards runs its removals synchronously, so they are done before addCards
                // adds the new set.
                resetCards();
                addCards();
            } else
            if(notifType != null)
            {
                Fragment target = this.getChildFragmentManager().findFragmentByTag(notifType);
                if(target != null && (target instanceof Refreshable))
                {
                    ((Refreshable)target).refresh(intent);
                } else
                {
                    notifyCards(intent);
                }
            } else
            {
                notifyCards(intent);
            }
        }
        catch (Exception ex)
        {
            // Exceptions from either path are logged and recorded with Crashlytics, not rethrown
            // to the caller.
            Timber.e(ex, "reloadFragment err", new Object[0]);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Builds the card stack in one transaction: each selected card of a known tracker type adds
     * its fragment under a fixed tag with a "load_order_key" argument equal to its position among
     * the cards added, and the settings card is appended last. Unselected cards and unknown types
     * are skipped without using up an order number. Example: PERIOD selected, OVULATION
     * unselected, PILL selected gives orders 0 and 1, and the settings card gets 2.
     */
    public final void addCards()
    {
        FragmentManager fragmentManager = this.getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        ArrayList<CardDescription> cardList = PeriodUtils.getCardList();
        int n = cardList.size();
        int loadOrder = 0;
        for(int i = 0; i < n; i++)
        {
            CardDescription card = cardList.get(i);
            if(!card.selected)
                continue;
            Fragment fragment = null;
            Bundle args;
            switch (card.trackerType)
            {
                case PERIOD:
                {
                    args = new Bundle();
                    args.putInt("load_order_key", loadOrder);
                    fragment = new CycleInfoCardFragment();
                    fragment.setArguments(args);
                    transaction.add(R.id.card_holder, fragment, "PeriodCardFragment");
                    break;
                }
                case OVULATION:
                {
                    args = new Bundle();
                    args.putInt("load_order_key", loadOrder);
                    fragment = new OvulationInfoFragment();
                    fragment.setArguments(args);
                    transaction.add(R.id.card_holder, fragment, "OvulationCardFragment");
                    break;
                }
                case NOTES:
                {
                    args = new Bundle();
                    args.putInt("load_order_key", loadOrder);
                    fragment = new CycleActionsFragment();
                    fragment.setArguments(args);
                    transaction.add(R.id.card_holder, fragment, "SymptomsCardFragment");
                    break;
                }
                case TEMPERATURE:
                {
                    args = new Bundle();
                    args.putInt("load_order_key", loadOrder);
                    fragment = new TemperatureCardFragment();
                    fragment.setArguments(args);
                    transaction.add(R.id.card_holder, fragment, "TemperatureCardFragment");
                    break;
                }
                case PILL:
                {
                    args = new Bundle();
                    args.putInt("load_order_key", loadOrder);
                    fragment = new PillCardFragment();
                    fragment.setArguments(args);
                    transaction.add(R.id.card_holder, fragment, "PillCardFragment");
                    break;
                }
                default:
                    continue;
            }
            loadOrder++;
        }
        Bundle args = new Bundle();
        // The settings card takes the count of cards added, so it orders after all of them; with
        // no card selected it gets 0.
        args.putInt("load_order_key", loadOrder++);
        CardSettingsFragment settingsFragment = new CardSettingsFragment();
        settingsFragment.setArguments(args);
        transaction.add(R.id.card_holder, settingsFragment, "CardSettingsFragment");
        // commitAllowingStateLoss lets the commit go ahead even after state has been saved, where
        // commit would throw; executePendingTransactions then runs it at once so the cards are
        // attached before this method returns.
        transaction.commitAllowingStateLoss();

        fragmentManager = this.getChildFragmentManager();
        fragmentManager.executePendingTransactions();
    }

    /**
     * Passes the intent to every child fragment that implements Refreshable, in the manager's list
     * order; other children are skipped, and a null list means nothing is done.
     */
    public final void notifyCards(Intent intent)
    {
        final
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if(fragments == null)
            return;
        Iterator<Fragment> iterator = fragments.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            Fragment fragment = (Fragment)iterator.next();
            if(fragment instanceof Refreshable)
                ((Refreshable)fragment).refresh(intent);
        } while(true);
    }

    /**
     * Removes every Refreshable child in one transaction and runs it immediately; children that
     * are not Refreshable stay attached. Failures are logged and recorded rather than thrown.
     */
    public final void resetCards()
    {
        try
        {
            FragmentManager fragmentManager = this.getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            final
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            if(fragments != null)
            {
                Iterator<Fragment> iterator = fragments.iterator();
                do
                {
                    if(!iterator.hasNext())
                        break;

                    Fragment fragment = iterator.next();
                    if(fragment instanceof Refreshable)
                    {
                        transaction.remove(fragment);
                    }
                } while(true);
            }
            transaction.commitAllowingStateLoss();

            fragmentManager = this.getChildFragmentManager();
            fragmentManager.executePendingTransactions();
        }
        catch(Exception ex)
        {
            Timber.e(ex, "resetCards err", new Object[0]);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Sets the bottom spacer to the given height plus the medium card margin, e.g. a 150 px ad
     * with a 16 px margin gives 166 px. Does nothing when the root view or the spacer is missing.
     */
    public final void setBottomSpacer(View v, int spacerHeight)
    {
        if(v != null)
        {

            final
            View spacer = v.findViewById(R.id.bottom_spacer);
            if(spacer != null)
            {
                int margin = getResources().getDimensionPixelSize(R.dimen.card_material_margin_medium);
                spacer.getLayoutParams().height = spacerHeight + margin;
                // Setting the params back on the view is what makes it lay out again with the new
                // height.
                spacer.setLayoutParams(spacer.getLayoutParams());
            }
        }
    }

    /**
     * The count is stored first, so a value that arrives while the view is null is still saved and
     * shown after a restore.
     */
    public final void updateForumBadge(int counter)
    {
        forumCount = counter;
        View v = getView();
        if(v != null) {
            FrameLayout countBadge = v.findViewById(R.id.forum_count_bagde);
            FrameLayout happyBadge = v.findViewById(R.id.forum_happy_badge);
            TextView countText = v.findViewById(R.id.forum_count_text);
            // 0 hides both badges; a negative count or one of 100 or more shows the happy badge
            // with a pulse instead of a number; 1 to 99 shows the number with a fade-in. Example:
            // 42 shows "42", while 150 shows the happy badge.
            if(counter == 0)
            {
                if(countBadge != null)
                {
                    countBadge.setVisibility(8);
                }
                if(happyBadge != null)
                {
                    happyBadge.setVisibility(8);
                }
            } else
            if(counter < 0 || counter >= 100)
            {
                if(happyBadge != null)
                    happyBadge.setVisibility(0);
                if(countBadge != null)
                    countBadge.setVisibility(8);
                YoYo.with(Techniques.Pulse)
                        .duration(300L)
                        .playOn(happyBadge);
            } else
            if(counter < 100)
            {
                if(happyBadge != null)
                    happyBadge.setVisibility(8);
                if(countBadge != null)
                    countBadge.setVisibility(0);
                if(countText != null)
                    countText.setText(String.valueOf(counter));
                YoYo.with(Techniques.FadeIn)
                        .duration(300L)
                        .playOn(countBadge);
            }
        }
    }
    /**
     * Same badge rules as updateForumBadge but with a lower limit: 1 to 9 shows the number, while
     * a negative count or 10 and above, e.g. 12, shows the happy badge. Both Exception and Error
     * are caught, logged and recorded, so a failure while drawing the badge does not leave this
     * method.
     */
    public final void updateNewsBadge(int counter)
    {
        postCount = counter;
        try
        {
            View v = getView();
            if(v != null) {
                FrameLayout countBadge = v.findViewById(R.id.news_count_bagde);
                FrameLayout happyBadge = v.findViewById(R.id.news_happy_badge);
                TextView countText = v.findViewById(R.id.news_count_text);
                if(counter == 0)
                {
                    if(countBadge != null)
                    {
                        countBadge.setVisibility(8);
                    }
                    if(happyBadge != null)
                    {
                        happyBadge.setVisibility(8);
                    }
                } else
                if(counter < 0 || counter >= 10)
                {
                    if(happyBadge != null)
                        happyBadge.setVisibility(0);
                    if(countBadge != null)
                        countBadge.setVisibility(8);
                    YoYo.with(Techniques.Pulse)
                            .duration(300L)
                            .playOn(happyBadge);
                } else
                if(counter < 10)
                {
                    if(happyBadge != null)
                        happyBadge.setVisibility(8);
                    if(countBadge != null)
                        countBadge.setVisibility(0);
                    if(countText != null)
                        countText.setText(String.valueOf(counter));
                    YoYo.with(Techniques.FadeIn)
                            .duration(300L)
                            .playOn(countBadge);
                }
            }
        }
        catch (Exception ex)
        {
            Timber.e(ex, "news notification", new Object[0]);
            FirebaseCrashlytics.getInstance().recordException(ex);
        } catch (Error e)
        {
            Timber.e(e, "news notification", new Object[0]);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Shows or hides the forum holder in the given view, or in the fragment's own view when none
     * is given; with neither there is nothing to change. The holder is expected to exist in that
     * layout.
     */
    public final void setForumVisible(View cardView, boolean visible) {
        final
        View rootView;
        if(cardView != null) {
            rootView = cardView;
        } else {
            rootView = this.getView();
        }
        if(rootView != null) {
            FrameLayout forumHolder = rootView.findViewById(R.id.forum_holder);
            forumHolder.setVisibility(visible?View.VISIBLE:View.GONE);
        }
    }

}
