/*
 * Lets the user pick a ringtone from the list that RingtoneLoader fills under loader id 106, play
 * a preview by tapping a row, and confirm or cancel with the two buttons. selectedUri holds the
 * current choice as a Uri string, or "NoRingtoneURI" for the silent entry. It comes from the
 * RingtoneExistingURI extra on first launch, or from saved state after recreation, and changes on
 * each tap. When the list arrives, the row matching it is checked and scrolled into view. At most
 * one MediaPlayer preview exists at a time; it is released before the next one starts and in
 * onStop. onCreate binds the required views by hand and throws a NullPointerException that names
 * the first one it cannot find.
 */
package com.zenrelix.period;

import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import timber.log.Timber;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatButton;

import com.zenrelix.period.databinding.RingtonePickerBinding;
import com.google.android.material.appbar.AppBarLayout;
import com.zenrelix.common.SystemBarHelper;

import app.period.ui.RingtonePickerClickListener;


import java.util.List;

import app.loader.ScreenHelpers;


import ringtone.RingtoneAdapter;

import ads.AdManager;

import app.billing.PeriodUtils;
import app.billing.RingtoneLoader;
import app.billing.RingtoneOption;



public class RingtonePickerActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks {

    /**
     * A Uri string or "NoRingtoneURI". It is null when the caller passed no existing ringtone.
     */
    public String selectedUri;
    public String selectedTitle;
    public RingtoneAdapter ringtoneAdapter;
    /**
     * Extra key that callers in this package use to pass the current ringtone in.
     */
    static final String RingtoneExistingURI = "RingtoneExistingURI";
    private static final String SelectedURI = "SelectedURI";
    public RingtonePickerBinding binding;
    /**
     * Holds the preview that is playing, or null.
     */
    public MediaPlayer mediaPlayer = null;
    public final static int defaultResult = RESULT_CANCELED;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PeriodUtils.applyDialogTheme(this);
        // The canceled result is set up front, so leaving by back reports RESULT_CANCELED unless
        // it is replaced later.
        setResult(defaultResult);
        // Inflated with no parent, so the view returned is the layout's own root. It is later cast
        // to LinearLayout.
        View view = getLayoutInflater().inflate(R.layout.ringtone_picker, null, false);
        // Id of the view looked up next, reported if it is missing
        int missingId = R.id.app_bar_layout;
        AppBarLayout appBar = view.findViewById(R.id.app_bar_layout);
        if (appBar != null) {
            // missingId moves forward before each lookup, so the exception at the end names the
            // first view that was null. For example, with no cancel button the message names
            // cancel_button.
            missingId = R.id.cancel_button;
            AppCompatButton cancelButton = view.findViewById(R.id.cancel_button);
            if (cancelButton != null) {
                LinearLayout root = (LinearLayout) view;
                missingId = R.id.ok_button;
                AppCompatButton okButton = view.findViewById(R.id.ok_button);
                if (okButton != null) {
                    missingId = R.id.ringtone_list;
                    ListView ringtoneList = view.findViewById(R.id.ringtone_list);
                    if (ringtoneList != null) {
                        binding = new RingtonePickerBinding(appBar, cancelButton, root, okButton, ringtoneList);
                        setContentView(root);
                        // On recreation the saved value is used instead, and it may be null.
                        if(savedInstanceState == null) {
                            Intent intent = getIntent();
                            selectedUri = intent.getStringExtra(RingtoneExistingURI);
                        }
                        else {
                            selectedUri = savedInstanceState.getString(SelectedURI);
                        }

                        ringtoneAdapter = new RingtoneAdapter(this, 0);
                        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // The adapter receives the system LayoutInflater through this field.
                        ringtoneAdapter.inflater = inflater;
                        ((ListView) binding.ringtoneList).setAdapter(ringtoneAdapter);
                        ((ListView) binding.ringtoneList).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                                // The tapped ringtone becomes the selection and is played once as
                                // a preview; the silent entry is stored as "NoRingtoneURI".
                                RingtoneOption option = ringtoneAdapter.getItem(position);
                                // A null entry at the tapped position is ignored and the selection
                                // stays unchanged.
                                if (option == null) {
                                    return;
                                }
                                selectedTitle = option.title;
                                selectedUri = option.uri != null ? option.uri.toString() : "NoRingtoneURI";
                                // The previous preview is released first, so two sounds never
                                // overlap.
                                if (mediaPlayer != null) {
                                    mediaPlayer.release();
                                    mediaPlayer = null;
                                }
                                if (option.uri != null) {
                                    try {
                                        // MediaPlayer.create returns null when it cannot prepare
                                        // the Uri. In that case nothing plays, but the selection
                                        // still changes.
                                        mediaPlayer = MediaPlayer.create(RingtonePickerActivity.this, option.uri);
                                        if (mediaPlayer != null) {
                                            mediaPlayer.start();
                                        }
                                    } catch (Exception e) {
                                        Timber.e(e, "ringtone preview");
                                    }
                                }
                            }
                        });
                        AppBarLayout appBarLayout = (AppBarLayout) binding.appBar;
                        LinearLayout layout = (LinearLayout) binding.root;
                        SystemBarHelper.applyEdgeToEdge(this, appBarLayout, layout);
                        // Started only once the adapter is attached, so delivered rows always have
                        // a list to land in.
                        initLoader();

                        ((AppCompatButton) binding.okButton).setOnClickListener(new RingtonePickerClickListener(this, 0));
                        ((AppCompatButton) binding.cancelButton).setOnClickListener(new RingtonePickerClickListener(this, 1));
                        // Returning here skips the exception, which is reached only when some
                        // required view was null.
                        return;
                    }
                }
            }
        }
        // getResourceName gives the full "package:type/entry" name for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    private void initLoader() {
        LoaderManager manager = LoaderManager.getInstance(this);
        // On recreation an existing loader with this id is reused and its data is delivered again
        // to the new activity.
        manager.initLoader(106, null, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with cancelAlarm in onResume.
        ScreenHelpers.scheduleAlarm();
        AdManager.getInstance().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ScreenHelpers.cancelAlarm();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The selection is written before super saves the rest of the state, under the key that
        // onCreate reads back.
        outState.putString(SelectedURI, selectedUri);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releasing in onStop keeps a preview from playing on after the screen is hidden.
        if(mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object resultObject) {
        List<RingtoneOption> ringtones = (List<RingtoneOption>) resultObject;

        if (ringtones != null) {
            // addAll appends to whatever the adapter already holds.
            ringtoneAdapter.addAll(ringtones);

            // Marks the first option that matches selectedUri: either its Uri string is equal, or
            // its Uri is null and selectedUri is "NoRingtoneURI". For example, with
            // "NoRingtoneURI" the first silent option is checked. When selectedUri is null, no row
            // is marked.
            for (RingtoneOption ringtoneOption : ringtones) {
                if(ringtoneOption == null) {
                    continue;
                }
                Uri ringtoneUri = ringtoneOption.uri;
                boolean foundMatch = false;
                if (selectedUri != null) {
                    if(ringtoneUri != null && ringtoneUri.toString().equals(selectedUri)) {
                        // Not silent ringtone, matched actual Uri
                        foundMatch = true;
                    }
                    else if(ringtoneUri == null && selectedUri.equals("NoRingtoneURI")) {
                        // Silent ringtone, matched the no-ringtone marker
                        foundMatch = true;
                    }

                    if(foundMatch == true) {
                        // Takes the title from the matched option, so selectedTitle is known
                        // without a tap.
                        selectedTitle = ringtoneOption.title;
                        // getPosition finds the option's index in the adapter so that row can be
                        // checked and scrolled into view.
                        int position = ringtoneAdapter.getPosition(ringtoneOption);
                        ((ListView) binding.ringtoneList).setItemChecked(position, true);
                        ((ListView) binding.ringtoneList).setSelection(position);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // The same loader type is built whatever the id is.
        RingtoneLoader ringtoneLoader = new RingtoneLoader(this);
        // The loader keeps the application context, which outlives this activity across recreation.
        ringtoneLoader.source = getApplicationContext();
        return ringtoneLoader;
    }
}
