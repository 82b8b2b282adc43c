/*
 * Shows a four-digit PIN screen when a PIN is stored, and otherwise hands straight over to the
 * home activity. The stored PIN is read from the private "pin_lock_data" preferences. When none is
 * found, or the read fails, ads are paused, the incoming extras go to
 * StartActivity.startHomeActivity, and this activity finishes without building its views. When a
 * PIN exists, the ten digit buttons, the exit key and the delete key are wired to PinKeyListener
 * instances that receive this activity. The activity's state is enteredPin, which starts empty,
 * together with the public box and status fields. Back and the exit key both go through exitApp,
 * which sends the user to the launcher's home screen.
 */
package com.zenrelix.period;

import timber.log.Timber;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.appbar.AppBarLayout;
import com.zenrelix.common.SystemBarHelper;


import app.period.ui.PinKeyListener;

import ads.AdManager;

import app.billing.PeriodUtils;

public class PinEntryDialog extends FragmentActivity {
    public TextView pinBox0;
    public TextView pinBox1;
    public TextView pinBox2;
    /**
     * The four PIN boxes in display order, 0 to 3. The fourth box is reachable only through this
     * array.
     */
    public TextView[] pinBoxes;
    public TextView statusMessage;

    /**
     * Stays null when no PIN is stored or reading the preferences failed. Either case skips the
     * lock.
     */
    public String savedPin = null;
    public String enteredPin;

    public PinEntryDialog dialogInstance;
    public boolean locked = false;

    /**
     * Starts the launcher home screen (ACTION_MAIN with CATEGORY_HOME) from the given activity,
     * then finishes it whether or not the start worked. A failure is logged and recorded in
     * Crashlytics.
     */
    public static void exitApp(PinEntryDialog dia) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        try {
            dia.dialogInstance.startActivity(intent);
        }catch (Exception ex) {
            Timber.e(ex, "exitApp err");
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        dia.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PeriodUtils.applyDialogTheme(this);
        // exitApp starts the home intent through this reference.
        dialogInstance = this;
        enteredPin = "";
        // Window features have to be requested before setContentView, which otherwise throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.pin_entry_layout);

        // Back leaves the app for the launcher home screen, as the exit key does.
        final OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                exitApp(PinEntryDialog.this);
            }
        };

        // Registers the callback with this activity as its owner.
        getOnBackPressedDispatcher().addCallback(this, callback);
        // Mode 0 is MODE_PRIVATE. getString returns the null default when no PIN was ever saved.
        Context appContext = getApplicationContext();
        try {
            SharedPreferences pinSettings = appContext.getSharedPreferences("pin_lock_data", 0);
            savedPin = pinSettings.getString("pin_password_key", null);
        }
        catch (Exception ex) {
            Timber.e(ex, "getPin call failed");
            savedPin = null;
        }
        if(savedPin == null) {
            // Not locked, go to home activity
            AdManager adManager = AdManager.getInstance();
            // Ads are paused and the next resume is flagged before the handover. The return skips
            // all view setup, since this activity is already finishing.
            adManager.pause();
            AdManager.skipNextResume = true;
            Bundle extras = getIntent().getExtras();
            StartActivity.startHomeActivity(this, extras);
            finish();
            return;
        }
        Button exitBtn = findViewById(R.id.buttonExit);
        // Exit and delete use listener modes 0 and 1. Below, a single listener in mode 2 serves
        // all ten digit buttons.
        exitBtn.setOnClickListener(new PinKeyListener(this, 0));
        AppCompatImageButton deleteBtn = findViewById(R.id.buttonDeleteBack);
        deleteBtn.setOnClickListener(new PinKeyListener(this, 1));
        TextView title = findViewById(R.id.titleBox);
        pinBox0 = findViewById(R.id.pinBox0);
        pinBox1 = findViewById(R.id.pinBox1);
        pinBox2 = findViewById(R.id.pinBox2);
        TextView pinBox3 = findViewById(R.id.pinBox3);
        // Indexes 0 to 3 follow the box order on screen.
        pinBoxes = new TextView[4];
        pinBoxes[0] = pinBox0;
        pinBoxes[1] = pinBox1;
        pinBoxes[2] = pinBox2;
        pinBoxes[3] = pinBox3;
        statusMessage = findViewById(R.id.statusMessage);
        PinKeyListener numberListener = new PinKeyListener(this, 2);
        findViewById(R.id.button0).setOnClickListener(numberListener);
        findViewById(R.id.button1).setOnClickListener(numberListener);
        findViewById(R.id.button2).setOnClickListener(numberListener);
        findViewById(R.id.button3).setOnClickListener(numberListener);
        findViewById(R.id.button4).setOnClickListener(numberListener);
        findViewById(R.id.button5).setOnClickListener(numberListener);
        findViewById(R.id.button6).setOnClickListener(numberListener);
        findViewById(R.id.button7).setOnClickListener(numberListener);
        findViewById(R.id.button8).setOnClickListener(numberListener);
        findViewById(R.id.button9).setOnClickListener(numberListener);
        AppCompatImageButton deleteButton = findViewById(R.id.buttonDeleteBack);
        final View layout = findViewById(R.id.container);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        SystemBarHelper.applyEdgeToEdge(this, appBarLayout, layout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Do not show any options menu
        return true;
    }
}
