/*
 * Hosts the home screen's settings cards as child fragments, and pads the card list above any ad.
 * On first creation, it adds an optional device warning card and then three settings cards, each
 * with a load order and a tag. deliverResult refreshes one tagged card that implements
 * Refreshable, or all Refreshable cards. onAdHeightChanged pads the card list again for a new ad
 * height.
 */
package app.period.ui;

import androidx.fragment.app.FragmentTransaction;
import timber.log.Timber;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ads.NativeAdLoader;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import com.zenrelix.period.HomeActivity;
import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.R;

import java.util.List;

public class HomeFragment extends Fragment implements IntentResultTarget {

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_layout, container, false);
        // Cards are added only on first creation; after recreation the child fragment manager
        // restores them, so adding again would duplicate them.
        if(savedInstanceState == null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(PeriodApp.instance);
            // The warning is shown unless SHOW_SETTINGS has been stored as false; a missing key
            // counts as true.
            boolean showProtected = preferences.getBoolean("SHOW_SETTINGS", true);
            if(showProtected) {
                String manufacturer = Build.MANUFACTURER;
                // Vendors known to kill background work unless the app is whitelisted
                boolean isProtected = "huawei".equalsIgnoreCase(manufacturer) || "xiaomi".equalsIgnoreCase(manufacturer) || "oneplus".equalsIgnoreCase(manufacturer)
                        || "oppo".equalsIgnoreCase(manufacturer) || "lenovo".equalsIgnoreCase(manufacturer) || "asus".equalsIgnoreCase(manufacturer)
                        || "nokia".equalsIgnoreCase(manufacturer);
                // The manufacturer check is case-insensitive. On a match the warning card is added
                // first, so it comes before the settings cards.
                if (isProtected) {
                    Fragment fragment = new ProtectedWarningFragment();
                    FragmentManager fm = getChildFragmentManager();
                    FragmentTransaction fragTrans = fm.beginTransaction();
                    fragTrans.add(R.id.card_holder, fragment, "ProtectedDeviceWarning");
                    fragTrans.commitAllowingStateLoss();
                }
            }


            {
                FragmentTransaction fragTrans;
                Bundle setupBundle = new Bundle();
                // Each card gets a load_order_key (0, 1 and 2) and its own tag, which
                // deliverResult uses to find it.
                setupBundle.putInt("load_order_key", 0);
                Fragment fragment = new CycleSettingsFragment();
                fragment.setArguments(setupBundle);

                FragmentManager fm = getChildFragmentManager();
                fragTrans = fm.beginTransaction();
                fragTrans.add(R.id.card_holder, fragment, "SettingsBasicFragment");

                fragTrans.commitAllowingStateLoss();
            }

            {
                FragmentTransaction fragTrans;
                fragTrans = getChildFragmentManager().beginTransaction();
                Bundle setupBundle = new Bundle();
                setupBundle.putInt("load_order_key", 1);
                Fragment fragment = new NotificationSettingsFragment2();
                fragment.setArguments(setupBundle);
                fragTrans.add(R.id.card_holder, fragment, "NotificationSettingsFrg");
                fragTrans.commitAllowingStateLoss();
            }

            {
                FragmentTransaction fragTrans;
                fragTrans = getChildFragmentManager().beginTransaction();
                Bundle setupBundle = new Bundle();
                setupBundle.putInt("load_order_key", 2);
                Fragment fragment = new DataSettingsFragment();

                fragment.setArguments(setupBundle);
                fragTrans.add(R.id.card_holder, fragment, "DataSettingsFragment");
                
                fragTrans.commitAllowingStateLoss();
            }
        }

        FragmentActivity activity = getActivity();
        if(activity != null) {
            HomeActivity ma = (HomeActivity) activity;

            // When the activity has a banner ad, padding uses its resolved height and the
            // native-ad check below is skipped.
            if (ma.bannerAd != null) {
                int bottomAdHeight = ma.resolveAdHeight(activity);
                applyCardPadding(view, bottomAdHeight);
                return view;
            }
        }
        // Otherwise the ad_size dimension is used only when the secondary native ad has loaded; if
        // not, no padding is applied here.
        if(NativeAdLoader.getSecondaryInstance().adLoaded) {
            applyCardPadding(view, getResources().getDimensionPixelSize(R.dimen.ad_size));
        }


        return view;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }


    @Override
    public void deliverResult(Intent intent, String tagFragment) {
        try {
            // A tag that finds no fragment, or one that is not Refreshable, falls back to
            // refreshing every card.
            if (tagFragment != null) {
                Fragment fragment = getChildFragmentManager().findFragmentByTag(tagFragment);
                if (fragment != null && fragment instanceof Refreshable) {
                    Refreshable refreshable = (Refreshable) fragment;
                    refreshable.refresh(intent);
                } else {
                    notifyFragments(intent);
                }
            } else {
                notifyFragments(intent);
            }
        }catch (Exception e) {
            // Refresh errors are logged and sent to Crashlytics rather than thrown to the caller.
            Timber.e(e, "reloadFragment err", new Object[0]);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void notifyFragments(Intent intent) {
        FragmentManager fm = getChildFragmentManager();
        List list = fm.getFragments();
        if(list != null) {
            for (Object aList : list) {
                Fragment fragment =  (Fragment) aList;
                // Null entries and fragments that are not Refreshable are skipped.
                if (fragment != null && fragment instanceof Refreshable) {
                    ((Refreshable) fragment).refresh(intent);
                }
            }
        }
    }

    public void applyCardPadding(View root, int bottomAdHeight)
    {
        if(root == null)
            return;
        View cardHolderView = root.findViewById(R.id.card_holder);
        if(cardHolderView != null) {
            // Bottom padding is the ad height plus the medium card margin. For example, a 50 px ad
            // with a 16 px margin gives 66 px.
            cardHolderView.setPadding(0,0,0, bottomAdHeight + getResources().getDimensionPixelSize(R.dimen.card_material_margin_medium));
            // Setting the same layout params again requests a new layout pass, so the padding
            // change is applied.
            cardHolderView.setLayoutParams(cardHolderView.getLayoutParams());
        }
    }

    @Override
    public void onAdHeightChanged(int adHeight) {
        // getView may be null when no view exists; applyCardPadding returns early in that case.
        applyCardPadding(getView(), adHeight);
    }
}
