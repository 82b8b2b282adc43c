/*
 * Activity with no layout that builds an app invitation intent from string resources, launches it
 * and closes itself at once.
 */
package com.zenrelix.period;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.appinvite.AppInviteInvitation;

public class InviteActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A failure while building or starting the invite is only logged, and the finally block
        // still calls finish, so this activity never stays on screen.
        try {
            Intent intent = new AppInviteInvitation.IntentBuilder(getString(R.string.app_invite_dialog_title))
                    .setMessage(getString(R.string.app_invite_message))
                    .build();
            startActivity(intent);
        } catch (Exception e) {
            Log.e("InviteActivity", "recommendApp", e);
        } finally {
            finish();
        }
    }
}
