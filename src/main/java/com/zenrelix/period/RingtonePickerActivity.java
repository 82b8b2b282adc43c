package com.zenrelix.period;

import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.j0_2;

import com.facebook.d_2;
import com.google.android.material.appbar.AppBarLayout;
import com.zenrelix.common.SystemBarHelper;

import app.period.ui.RingtonePickerClickListener;


import java.util.List;

import app.loader.AppHelpers;


import ringtone.RingtoneAdapter;

import ads.AdManager;

import app.billing.PeriodUtils;
import app.billing.RingtoneLoader;
import app.billing.RingtoneOption;



/**
 * Lists the available ringtones and checks the one whose URI matches the current selection. The
 * result stays RESULT_CANCELED unless it is changed later.
 */
public class RingtonePickerActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks {

    public String selectedUri;
    public String selectedTitle;
    public RingtoneAdapter ringtoneAdapter;
    static final String RingtoneExistingURI = "RingtoneExistingURI";
    private static final String SelectedURI = "SelectedURI";
    public d_2 binding;
    public MediaPlayer mediaPlayer = null;
    public final static int defaultResult = RESULT_CANCELED;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PeriodUtils.applyDialogTheme(this);
        // Set first so that leaving by back or on a failed bind reports a cancel.
        setResult(defaultResult);
        View view = getLayoutInflater().inflate(R.layout.ringtone_picker, null, false);
        // Id of the view looked up next, reported if it is missing
        int missingId = R.id.app_bar_layout;
        AppBarLayout appBar = (AppBarLayout) com.bumptech.glide.d_2.i(view, R.id.app_bar_layout);
        if (appBar != null) {
            missingId = R.id.cancel_button;
            AppCompatButton cancelButton = (AppCompatButton) com.bumptech.glide.d_2.i(view, R.id.cancel_button);
            if (cancelButton != null) {
                // The inflated root is cast directly, so the layout's top element must be a
                // LinearLayout.
                LinearLayout root = (LinearLayout) view;
                missingId = R.id.ok_button;
                AppCompatButton okButton = (AppCompatButton) com.bumptech.glide.d_2.i(view, R.id.ok_button);
                if (okButton != null) {
                    missingId = R.id.ringtone_list;
                    ListView ringtoneList = (ListView) com.bumptech.glide.d_2.i(view, R.id.ringtone_list);
                    if (ringtoneList != null) {
                        d_2 viewBinding = new d_2(0);
                        viewBinding.y = appBar;
                        viewBinding.z = cancelButton;
                        viewBinding.A = root;
                        viewBinding.B = okButton;
                        viewBinding.C = ringtoneList;
                        binding = viewBinding;
                        setContentView(root);
                        // A fresh start takes the caller's existing URI. Recreation takes the
                        // saved selection, which may differ after the user picked another entry.
                        if(savedInstanceState == null) {
                            Intent intent = getIntent();
                            selectedUri = intent.getStringExtra(RingtoneExistingURI);
                        }
                        else {
                            selectedUri = savedInstanceState.getString(SelectedURI);
                        }

                        ringtoneAdapter = new RingtoneAdapter(this, 0);
                        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        ringtoneAdapter.inflater = inflater;
                        ((ListView) binding.C).setAdapter(ringtoneAdapter);
                        ((ListView) binding.C).setOnItemClickListener(new j0_2(3, this));
                        AppBarLayout appBarLayout = (AppBarLayout) binding.y;
                        LinearLayout layout = (LinearLayout) binding.A;
                        SystemBarHelper.applyEdgeToEdge(this, appBarLayout, layout);
                        // Started only after the adapter is attached, so onLoadFinished always has
                        // an adapter to fill. Id 106 is the loader id.
                        initLoader();

                        ((AppCompatButton) binding.B).setOnClickListener(new RingtonePickerClickListener(this, 0));
                        ((AppCompatButton) binding.z).setOnClickListener(new RingtonePickerClickListener(this, 1));
                        return;
                    }
                }
            }
        }
        // missingId is updated before each lookup, so the message names the first view not found.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    private void initLoader() {
        LoaderManager manager = LoaderManager.getInstance(this);
        manager.initLoader(106, null, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppHelpers.scheduleAlarm();
        AdManager.getInstance().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppHelpers.cancelAlarm();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored before super so it sits in the bundle that onCreate reads back.
        outState.putString(SelectedURI, selectedUri);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Released on every stop and nulled, so a second stop does not release it twice.
        if(mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onLoadFinished(Object resultObject) {
        List<RingtoneOption> ringtones = (List<RingtoneOption>) resultObject;

        // A null list leaves the adapter empty and nothing checked.
        if (ringtones != null) {
            ringtoneAdapter.addAll(ringtones);

            for (RingtoneOption ringtoneOption : ringtones) {
                if(ringtoneOption == null) {
                    continue;
                }
                Uri ringtoneUri = ringtoneOption.uri;
                boolean foundMatch = false;
                // With no selection, no row is checked. A row with a null URI matches only the
                // "NoRingtoneURI" marker.
                if (selectedUri != null) {
                    if(ringtoneUri != null && ringtoneUri.toString().equals(selectedUri)) {
                        // Not silent ringtone, matched actual Uri
                        foundMatch = true;
                    }
                    else if(ringtoneUri == null && selectedUri.equals("NoRingtoneURI")) {
                        // Silent ringtone, matched the no-ringtone marker
                        foundMatch = true;
                    }

                    // Only the first match is checked and scrolled to, and the loop stops there.
                    if(foundMatch == true) {
                        selectedTitle = ringtoneOption.title;
                        int position = ringtoneAdapter.getPosition(ringtoneOption);
                        ((ListView) binding.C).setItemChecked(position, true);
                        ((ListView) binding.C).setSelection(position);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onLoaderReset() {
    }

    @Override
    public Loader onCreateLoader(Bundle args) {
        RingtoneLoader ringtoneLoader = new RingtoneLoader(this);
        // The loader keeps this activity in addition to the context passed to its constructor.
        ringtoneLoader.activity = this;
        return ringtoneLoader;
    }
}
