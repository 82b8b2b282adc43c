/*
 * Shows a community user's profile screen, with a posts list, a message count and either owner
 * actions (edit name, change photo, log off, delete account) or visitor actions (report, block).
 * onCreate reads the ids and keys from the launching intent, styles and wires the views, adds the
 * forum fragment and starts a profile fetch. Username edits and block toggles are sent as
 * parameter objects with numeric action codes, and replies come back through onSelected, which
 * handles only the username reply. Photo changes chain two activity results: a picked image URI is
 * handed to UploadPhotoActivity, whose JSON reply updates the stored photo. The editor state,
 * current name and deleted-post group id are saved and restored across recreation.
 */
package com.zenrelix.community;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import toast.ToastHelper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.activity.OnBackPressedCallback;

import com.facebook.internal.z0_2;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zenrelix.common.AppPrefs;
import com.zenrelix.common.CrashReporter;
import com.zenrelix.common.FacebookEventParams;
import com.zenrelix.common.LoginActivity;
import com.zenrelix.common.ProgressDialogFragment;
import com.zenrelix.common.ResultListener;
import com.zenrelix.common.SystemBarHelper;
import com.zenrelix.period.R;

import androidx.core.view.WindowCompat;

import insets.WindowInsetsHelper;


import app.community.ui.UsernameEditorActionListener;
import app.community.ui.ForumFragment;
import app.community.ui.GroupsListener;
import app.community.ui.MessageEncoder;
import app.community.ui.ProfileClickListener;
import app.community.ui.ProfileImageTarget;
import ui.ProfileListener;
import app.community.ui.ReportUserDialogFragment;




import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;


import util.HttpClient;

/**
 * Acts as the listener for group loads, request results and profile callbacks, so the helpers it
 * creates report back to this same instance.
 */
public class UserProfileActivity extends AppCompatActivity implements GroupsListener, ResultListener, ProfileListener
{
    /**
     * Static state that the listeners of this screen read; they do not use the value.
     */
    public static final int INITIAL_STATE = 0;
    /**
     * Credentials and app id copied from the intent extras in onCreate; every outgoing request and
     * child intent reuses them.
     */
    public String apiKey;
    public String apiSecret;
    public int appId;
    /**
     * Id of the profile being shown; compared with the stored user id to decide isOwnProfile.
     */
    public int userId;
    public String username;
    public String userThumb;
    /**
     * Trimmed name sent in the last rename request; onSelected copies it into username only when
     * the server answers "success".
     */
    public String newUsername;
    public boolean isOwnProfile = false;
    public TextView usernameText;
    public TextView messageCount;
    public EditText usernameEdit;
    public ImageButton editUsernameDone;
    public RelativeLayout profileContainer;
    public RelativeLayout profileBackDown;
    public ImageView editUsernameIcon;
    public Button logoffButton;
    public Button changePhotoButton;
    public Button deleteAccountButton;
    public Button reportUserButton;
    public Button blockUserButton;
    public ImageView profilePhoto;
    /**
     * Request code for the image picker; onActivityResult matches it to start the upload step.
     */
    public final int requestCodePickImage = 21331;
    /**
     * Request code for UploadPhotoActivity; its reply is expected with result code 1, not
     * RESULT_OK.
     */
    public final int requestCodeUploadPhoto = 21332;
    /**
     * True while the inline name editor is shown; onSaveInstanceState stores it so a rotation
     * reopens the editor with the draft.
     */
    public boolean editingUsername = false;
    /**
     * Raw list of blocked user ids loaded from AppPrefs; toggleBlockUser changes it and writes it
     * back, so this copy and the stored one stay in step.
     */
    public List blockedUserIds;
    /**
     * Group id of a deleted post to report to the caller, or -1 when none; it is saved so the
     * result can be set again after recreation.
     */
    public int deletedPostGroupId = -1;
    /**
     * Two instances of the same click listener class told apart by the int argument; the one with
     * 1 serves only the back button.
     */
    public final ProfileClickListener clickListener = new ProfileClickListener(this, 0);
    public final ProfileClickListener backClickListener = new ProfileClickListener(this, 1);
    /**
     * Handles the keyboard action on the name field, which is set to IME_ACTION_DONE for the
     * owner's profile.
     */
    public final UsernameEditorActionListener editorActionListener = new UsernameEditorActionListener(this);


    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // On API 35 and above the window draws behind the system bars; SystemBarHelper and
        // WindowInsetsHelper below add the matching padding and bar backgrounds.
        if (Build.VERSION.SDK_INT >= 35) {
            Window window = getWindow();
            WindowCompat.setDecorFitsSystemWindows(window, false);
        }


        Bundle bundle = getIntent().getExtras();
        // All setup depends on the extras; with no extras no layout is set and every field keeps
        // its default.
        if(bundle!=null)
        {
            int textColor = AppPrefs.getInstance().getTextColor();
            int primaryColor = AppPrefs.getInstance().getPrimaryColor();

            setContentView(R.layout.userprofile_new);

            // Back is handled by simply finishing, so the result set via setResult or
            // setGroupResult is what the caller receives.
            getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    finish();
                }
            });


            appId = bundle.getInt("appid");
            apiKey = bundle.getString("apikey");
            apiSecret = bundle.getString("apisecret");
            userId = bundle.getInt("userid");
            username = bundle.getString("username");
            userThumb = bundle.getString("userthumb");
            // The viewer owns the profile when the shown id equals the logged-in id from AppPrefs;
            // this single flag picks every branch below.
            isOwnProfile = userId == AppPrefs.getUserId();
            blockedUserIds = AppPrefs.getInstance().getBlockedUsers();

            RelativeLayout upperLayout = findViewById(R.id.profile_back_up);
            if(upperLayout!=null)
            {
                upperLayout.setBackgroundColor(primaryColor);
            }
            CollapsingToolbarLayout toolBarLayout = findViewById(R.id.coolapsing_layout_detail);
            if(toolBarLayout!=null)
            {
                toolBarLayout.setContentScrimColor(primaryColor);
            }
            logoffButton = findViewById(R.id.logoffbtn);
            changePhotoButton = findViewById(R.id.changephotobtn);
            deleteAccountButton = findViewById(R.id.deleteaccountbtn);
            reportUserButton = findViewById(R.id.reportuserbtn);
            blockUserButton = findViewById(R.id.blockuserbtn);
            LinearLayout usernameContainer = findViewById(R.id.username_ll);
            editUsernameIcon = findViewById(R.id.edit_username_iv);
            editUsernameIcon.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
            editUsernameDone = findViewById(R.id.edit_username_done);
            editUsernameDone.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
            ImageButton backButton = findViewById(R.id.back_button);
            backButton.setOnClickListener(backClickListener);
            profilePhoto = findViewById(R.id.profile_photo);
            // Loads the thumbnail as a center-cropped bitmap and keeps the fetched source data in
            // Glide's disk cache, so reopening the profile need not download it again.
            RequestBuilder glideUrl = Glide.with(this)
                    .asBitmap()
                    .load(userThumb)
                    .centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA);
            
            glideUrl.into(new ProfileImageTarget(this, profilePhoto, 1));

            RelativeLayout forumLayout = findViewById(R.id.list_holder);
            if (forumLayout!=null)
            {
                int backColor = AppPrefs.getInstance().getBackColor();
                forumLayout.setBackgroundColor(backColor);
            }

            usernameText = findViewById(R.id.username);
            usernameText.setText(username);
            usernameText.setTextColor(textColor);
            TextView usernameNonEditable = findViewById(R.id.username_not_editable);
            usernameNonEditable.setText(username);
            usernameNonEditable.setTextColor(textColor);
            usernameEdit = findViewById(R.id.edit_username_et);
            // Tints the edit field's own background with the accent color and sets it back on the
            // field.
            EditText shapeContainer = usernameEdit;
            Drawable background = shapeContainer.getBackground();
            background.setColorFilter(AppPrefs.getInstance().getAccentColor(), PorterDuff.Mode.SRC_ATOP);
            usernameEdit.setBackgroundDrawable(background);
            usernameEdit.setTextColor(textColor);

            messageCount = findViewById(R.id.message_count);

            profileContainer = findViewById(R.id.profile_container);
            profileBackDown = findViewById(R.id.profile_back_down);

            // ForumFragment takes the user id as a string, so the int is converted here.
            String userIdString = "" + userId;

            // After recreation the FragmentManager restores the existing fragment by itself;
            // adding it again would stack a second list in list_holder.
            if (savedInstanceState == null) {
                FragmentManager fm = getSupportFragmentManager();
                ForumFragment fragment = ForumFragment.
                        newInstance(-1, appId, apiKey, apiSecret, userIdString);
                FragmentTransaction ft = fm.beginTransaction();

                ft.add(R.id.list_holder, fragment, "blabla");
                // Allows commit after state is saved, so a late commit does not throw; the
                // transaction may then be lost.
                ft.commitAllowingStateLoss();
            }

            if(isOwnProfile)
            {
                logoffButton.setOnClickListener(clickListener);
                changePhotoButton.setOnClickListener(clickListener);
                deleteAccountButton.setOnClickListener(clickListener);
                deleteAccountButton.setVisibility(View.VISIBLE);
                // Called after the button visibilities are set; the owner layout gets the taller
                // heights (376 dp and 216 dp) to fit the extra buttons.
                updateLayoutHeights();
                reportUserButton.setVisibility(View.GONE);
                blockUserButton.setVisibility(View.GONE);

                usernameContainer.setOnClickListener(clickListener);
                editUsernameDone.setOnClickListener(clickListener);
                usernameEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
                usernameEdit.setOnEditorActionListener(editorActionListener);

                // Restores the name from saved state rather than the extras, since a rename may
                // have succeeded before recreation; the editor then shows the saved draft with the
                // cursor at its end.
                if (savedInstanceState != null)
                {
                    username = savedInstanceState.getString("username");
                    usernameText.setText(username);

                    editingUsername = savedInstanceState.getBoolean("editingUsername", false);
                    if(editingUsername) {
                        usernameText.setVisibility(View.GONE);
                        editUsernameIcon.setVisibility(View.GONE);
                        String tempUsername = savedInstanceState.getString("tempUsername");
                        usernameEdit.setText(tempUsername);
                        usernameEdit.setVisibility(View.VISIBLE);
                        usernameEdit.requestFocus();
                        usernameEdit.setSelection(usernameEdit.getText().length());
                        editUsernameDone.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        usernameEdit.setVisibility(View.GONE);
                        editUsernameDone.setVisibility(View.GONE);
                        usernameText.setVisibility(View.VISIBLE);
                        editUsernameIcon.setVisibility(View.VISIBLE);
                    }
                }


            }
            else
            {
                logoffButton.setVisibility(View.GONE);
                changePhotoButton.setVisibility(View.GONE);
                deleteAccountButton.setVisibility(View.GONE);
                // Visitors get the shorter heights (320 dp and 160 dp) because the three owner
                // buttons are hidden.
                updateLayoutHeights();
                reportUserButton.setOnClickListener(clickListener);
                reportUserButton.setVisibility(View.VISIBLE);

                // Label follows the stored block list: an id already in it shows "unblock",
                // otherwise "block".
                if(blockedUserIds.contains(userId))
                {
                    blockUserButton.setText(R.string.unblock_user);
                }
                else
                {
                    blockUserButton.setText(R.string.block_user);
                }
                blockUserButton.setOnClickListener(clickListener);
                blockUserButton.setVisibility(View.VISIBLE);
                editUsernameIcon.setVisibility(View.GONE);
                usernameText.setVisibility(View.GONE);
                // Visitors see a plain name label with no edit icon, so the name cannot be tapped
                // into edit mode.
                usernameNonEditable.setVisibility(View.VISIBLE);
            }

            Resources resources = getResources();
            // Tints the back arrow drawable with the text color before putting it on the back
            // button.
            Drawable arrowDrawable = resources.getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
            arrowDrawable.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
            backButton.setImageDrawable(arrowDrawable);

            SystemBarHelper.applyStatusBarColor(this);
            SystemBarHelper.applyEdgeToEdgeCompat(this, (AppBarLayout) findViewById(R.id.appbar), findViewById(R.id.main_content));

            WindowInsetsHelper.applySystemBarInsets(
                    this,
                    getWindow(),
                    findViewById(R.id.status_bar_bg),
                    findViewById(R.id.navigation_bar_bg),
                    findViewById(R.id.left_navigation_bar_bg),
                    findViewById(R.id.right_navigation_bar_bg)
            );

            fetchUserProfile();

            // A fresh start defaults the result to canceled; a new instance after recreation
            // starts without the old result, so a saved deleted-post group id is applied again.
            if(savedInstanceState==null) {
                setResult(RESULT_CANCELED);
            }
            else
            {
                deletedPostGroupId = savedInstanceState.getInt("deletedPostGroupId", -1);
                if(deletedPostGroupId != -1) {
                    setGroupResult(deletedPostGroupId);
                }
            }
        }
    }

    /**
     * Converts fixed dp heights to pixels and sets them on the profile block and the lower
     * backdrop; the int cast truncates, so at density 2.0 the owner values give 752 px and 432 px.
     * Each view is skipped if the layout lacks it.
     */
    public final void updateLayoutHeights()
    {
        final int heightProfile;
        final int heightBack;
        Resources r = getResources();
        if(isOwnProfile) {

            heightProfile = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 376, r.getDisplayMetrics());
            heightBack = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    216, r.getDisplayMetrics());
        }
        else
        {
            heightProfile = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 320, r.getDisplayMetrics());
            heightBack = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    160, r.getDisplayMetrics());
        }


        if(profileContainer!=null)
        {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) profileContainer.getLayoutParams();
            params.height = heightProfile;
            profileContainer.requestLayout();
        }
        if(profileBackDown!=null)
        {
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) profileBackDown.getLayoutParams();
            params2.height = heightBack;
            profileBackDown.requestLayout();
        }
    }

    /**
     * Sets RESULT_OK with the group id for the caller and remembers the id so onSaveInstanceState
     * can keep it across recreation.
     */
    public final void setGroupResult(int groupId)
    {
        Intent intent = new Intent();
        intent.putExtra("groupid", groupId);
        setResult(RESULT_OK, intent);
        deletedPostGroupId = groupId;
    }

    /**
     * Validates the edited name and, when valid and changed, shows a progress dialog and sends the
     * rename request; otherwise it closes the editor. The editor stays open during the request
     * until onSelected resets it.
     */
    public final void updateUsername()
    {
        String updatedUsername = usernameEdit.getText().toString().trim();
        newUsername = updatedUsername;
        // Empty input or a name equal to the current one ignoring case sends nothing: changing
        // "Bob" to "bob" just closes the editor.
        if(!TextUtils.isEmpty(newUsername) && !newUsername.equalsIgnoreCase(username))
        {
            boolean usernameValid = true;
            // Length is checked on the trimmed text, so "ab" or "  ab  " is rejected, as is any
            // name starting with '-' or '_'.
            if(newUsername.length() < 3)
            {
                usernameValid = false;
            }
            else if(newUsername.startsWith("-"))
            {
                usernameValid = false;
            }
            else if(newUsername.startsWith("_"))
            {
                usernameValid = false;
            }

            if(usernameValid)
            {
                try
                {
                    // Each space-separated part must be runs of word characters or hyphens joined
                    // by single dots, after one trailing dot is dropped: "jane.doe." becomes
                    // "jane.doe" and passes, while "a..b" fails and stops the loop.
                    String regex = "^([\\w-]+(?:\\.[\\w-]+)*)$";
                    Pattern pattern = Pattern.compile(regex);
                    String[] segments = newUsername.split(" ");
                    for(String segment : segments)
                    {
                        // Consecutive spaces produce empty parts, which are skipped rather than
                        // tested against the pattern.
                        if(segment!=null && !segment.trim().isEmpty())
                        {
                            if(segment.endsWith("."))
                            {
                                segment = segment.substring(0, segment.length() - 1);
                            }

                            if(!pattern.matcher(segment).find())
                            {
                                usernameValid = false;
                                break;
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    Log.e("UserProfileActivity", "isUsernameValid err", e);
                    CrashReporter.recordException(e);
                    usernameValid = false;
                }
            }

            // An invalid name shows a toast and closes the editor without sending a request.
            if(!usernameValid) {
                Toast.makeText(this, R.string.username_not_valid, Toast.LENGTH_SHORT).show();
                resetUsernameEditor();
                return;
            }

            FragmentManager fm = this.getSupportFragmentManager();
            try {
                ProgressDialogFragment frg = ProgressDialogFragment.newInstance(0, R.string.please_wait, false);
                // The tag lets onSelected find and dismiss this dialog; showing can throw
                // IllegalStateException once state is saved, and the request is still sent then.
                frg.show(fm, "updateUsernameProgress");
            } catch (IllegalStateException e) {
                // silently ignore
            }

            String facebookUsername = newUsername;
            // Action code 18 is the one onSelected checks to handle the rename reply; the result
            // comes back to this activity as the ResultListener.
            int action = 18;
            ResultListener resultListener = this;
            FacebookEventParams threadParams = new FacebookEventParams();
            threadParams.action = action;
            threadParams.apiKey = apiKey;
            threadParams.apiSecret = apiSecret;
            threadParams.appId = appId;
            threadParams.otherUserId = userId;
            threadParams.name = facebookUsername;

            z0_2 thread = new z0_2(resultListener, this);
            thread.m(threadParams);


        }
        else
        {
            resetUsernameEditor();
        }
    }

    /**
     * Sends the profile request with action code 13 through MessageEncoder, passing this activity
     * both as the first argument and as the context.
     */
    public final void fetchUserProfile()
    {
        int action = 13;
        ResultListener resultListener = this;
        Context context = this;
        FacebookEventParams threadParams = new FacebookEventParams();
        threadParams.apiKey = apiKey;
        threadParams.apiSecret = apiSecret;
        threadParams.appId = appId;
        threadParams.otherUserId = userId;
        threadParams.action = action;
        MessageEncoder thread = new MessageEncoder(this, context);
        thread.submit(threadParams);
    }

    /**
     * Builds one explicit image-pick intent per activity that resolves the action, in the order
     * queryIntentActivities returns them. ACTION_GET_CONTENT uses a bare intent; any other action
     * targets the external images URI. Returns an empty list when nothing resolves.
     */
    public static ArrayList getImagePickerIntents(PackageManager packageManager, String action)
    {
        ArrayList<Intent> intents = new ArrayList<>();
        Intent pickIntent;
        if(action == Intent.ACTION_GET_CONTENT)
        {
            pickIntent = new Intent(action);
        }
        else
        {
            pickIntent = new Intent(action, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        pickIntent.setType("image/*");

        for(ResolveInfo resolveInfo : packageManager.queryIntentActivities(pickIntent, 0))
        {
            // Each entry is a copy of the base intent with its own component and package, so one
            // list can offer each app as a separate target.
            Intent intent = new Intent(pickIntent);
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            intent.setComponent(new ComponentName(activityInfo.packageName, activityInfo.name));
            intent.setPackage(resolveInfo.activityInfo.packageName);
            intents.add(intent);
        }

        // leave out the system documents picker
        int size = intents.size();
        // Removes at most the first entry whose class is the system documents activity; the break
        // ends the loop right after the removal.
        for(int i = 0; i < size; i++)
        {
            Intent intent = intents.get(i);
            if(intent.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity"))
            {
                intents.remove(intent);
                break;
            }
        }
        return intents;
    }


    /**
     * Sends the block request (action 20) or unblock request (action 21) depending on whether the
     * id is in the local list, then updates the label, the list, the stored copy and shows a toast
     * right away. These codes are not handled in onSelected, so the screen does not wait for the
     * reply.
     */
    public final void toggleBlockUser()
    {
        if(!blockedUserIds.contains(userId))
        {
            int action = 20;
            ResultListener resultListener = this;
            FacebookEventParams threadParams = new FacebookEventParams();
            threadParams.action = action;
            threadParams.apiKey = apiKey;
            threadParams.apiSecret = apiSecret;
            threadParams.appId = appId;
            threadParams.otherUserId = userId;

            z0_2 thread = new z0_2(resultListener, this);
            thread.m(threadParams);

            blockUserButton.setText(R.string.unblock_user);
            blockedUserIds.add(userId);
            AppPrefs.getInstance().setBlockedUsers(blockedUserIds);

            ToastHelper.makeText(
                    this,
                    R.string.block_user_done,
                    Toast.LENGTH_SHORT
            ).show();

        }
        else
        {
            int action = 21;
            ResultListener resultListener = this;
            FacebookEventParams threadParams = new FacebookEventParams();
            threadParams.action = action;
            threadParams.apiKey = apiKey;
            threadParams.apiSecret = apiSecret;
            threadParams.appId = appId;
            threadParams.otherUserId = userId;

            z0_2 thread = new z0_2(resultListener, this);
            thread.m(threadParams);

            blockUserButton.setText(R.string.block_user);
            // The Integer cast selects remove(Object); passing the int would call remove(int
            // index) and drop the entry at that position, e.g. index 5 for user 5.
            blockedUserIds.remove((Integer) userId);
            AppPrefs.getInstance().setBlockedUsers(blockedUserIds);

            ToastHelper.makeText(
                    this,
                    R.string.unblock_user_done,
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    /**
     * Returns the name row to display mode and clears editingUsername so a later save does not
     * reopen the editor.
     */
    public final void resetUsernameEditor()
    {
        HttpClient.hideKeyboard(this, usernameEdit);
        usernameEdit.setVisibility(View.GONE);
        editUsernameDone.setVisibility(View.GONE);
        usernameText.setVisibility(View.VISIBLE);
        editUsernameIcon.setVisibility(View.VISIBLE);
        editingUsername = false;
    }



    /**
     * Formats the loaded count into the singular string for exactly 1 and the plural string for
     * any other value, including 0.
     */
    @Override
    public final void onGroupsLoaded(int requestId, boolean firstLoad, int groups, ArrayList authors, Groups grp)
    {
        String message;
        if(groups==1)
        {
            message = String.format(getResources().getString(R.string.message), groups);
        }
        else
        {
            message = String.format(getResources().getString(R.string.messages), groups);
        }
        messageCount.setText(message);
    }

    /**
     * Static helper taking the activity explicitly. A user id of 0 or less opens the login screen
     * with the same keys; otherwise the dialog is shown only if none with the tag is present, so
     * repeated taps do not stack copies.
     */
    public static void showReportOrBlockDialog(UserProfileActivity activity, boolean reportDialog)
    {
        int userId = AppPrefs.getUserId();
        if(userId <= 0)
        {
            Intent loginIntent = new Intent(activity, LoginActivity.class);
            loginIntent.putExtra("apikey", activity.apiKey);
            loginIntent.putExtra("apisecret", activity.apiSecret);
            loginIntent.putExtra("applicationid", activity.appId);
            activity.startActivity(loginIntent);
        }
        else
        {
            ReportUserDialogFragment frg = (ReportUserDialogFragment)activity.getSupportFragmentManager().findFragmentByTag("UserReportOrBlockFragment");
            if(frg==null)
            {
                try
                {
                    String reportUsername = activity.username;
                    ReportUserDialogFragment newFragment = new ReportUserDialogFragment();
                    Bundle args = new Bundle();
                    args.putBoolean("report_dialog", reportDialog);
                    args.putString("report_user", reportUsername);
                    newFragment.setArguments(args);
                    newFragment.show(activity.getSupportFragmentManager(), "UserReportOrBlockFragment");
                }
                catch (Exception e)
                {
                    Log.e("UserProfile", "showReportOrBlockDialog err", e);
                    CrashReporter.recordException(e);
                }
            }
        }
    }


    /**
     * Handles only the rename reply (action 18); other action codes are ignored.
     */
    @Override
    public final void onSelected(int action, int resultCode, String resultText, boolean result)
    {
        if(action==18)
        {
            // Dismisses the progress dialog by the tag used in updateUsername; it may be absent if
            // showing it failed.
            Fragment fr = this.getSupportFragmentManager().findFragmentByTag("updateUsernameProgress");
            if (fr != null && fr instanceof ProgressDialogFragment) {
                ((ProgressDialogFragment) fr).dismiss();
            }

            // A delivered reply applies the new name to the label, the field and AppPrefs only for
            // "success"; "usernameTaken" and any other text show a toast and keep the old name. A
            // null text shows nothing.
            if (result == true) {

                if (resultText != null) {
                    if (resultText.equals("success")) {
                        usernameText.setText(newUsername);
                        username = newUsername;
                        AppPrefs.getInstance().setUserName(newUsername);
                    }
                    // username is taken
                    else if (resultText.equals("usernameTaken")) {
                        Toast.makeText(this, R.string.username_taken, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, R.string.username_not_valid, Toast.LENGTH_SHORT).show();
                    }
                }

            } else {
                // A failed request shows a network warning.
                ToastHelper.makeWarning(
                        this,
                        R.string.network_error_warning,
                        Toast.LENGTH_SHORT
                ).show();
            }
            // The editor is closed after every rename reply, whatever its outcome.
            resetUsernameEditor();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Flushes the shared JSON store before handling the result.
        if (AppPrefs.getInstance().jsonStore != null) {
            AppPrefs.getInstance().jsonStore.flush();
        }

        int pickImageRequest = requestCodePickImage;
        int uploadImageRequest = requestCodeUploadPhoto;

        if(requestCode==pickImageRequest)
        {
            if( resultCode==RESULT_OK)
            {
                // A picked image without a data URI is ignored; otherwise its URI string goes to
                // UploadPhotoActivity, whose reply returns under the upload request code.
                if(data!=null && data.getData()!=null)
                {
                    Uri selectedImage = data.getData();

                    Intent uploadIntent = new Intent(this, UploadPhotoActivity.class);
                    uploadIntent.putExtra("apikey", apiKey);
                    uploadIntent.putExtra("apisecret", apiSecret);
                    uploadIntent.putExtra("appid", appId);
                    uploadIntent.putExtra("imagedata", selectedImage.toString());
                    startActivityForResult(uploadIntent, uploadImageRequest);
                }

            }
        }
        else if(requestCode==uploadImageRequest)
        {
            // 1 equals RESULT_FIRST_USER, distinct from RESULT_OK (-1), so only this code triggers
            // reading the reply.
            if( resultCode==1)
            {
                // The "url" extra holds JSON; its "fullpath" value is stored as the user's photo
                // and loaded into the profile image.
                String urlData = data.getStringExtra("url");
                try {
                    JSONObject profileUrls = new JSONObject(urlData);
                    String fullUrl = profileUrls.getString("fullpath");
                    AppPrefs.getInstance().setUserPhoto(fullUrl);


                    RequestBuilder glideUrl = Glide.with(this)
                            .asBitmap()
                            .load(fullUrl)
                            .centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA);


                    glideUrl.into(new ProfileImageTarget(this, profilePhoto, 0));

                } catch (JSONException e) {
                    Log.e("UserProfile", "json parsing", e);
                }

            }
        }

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Flushing here and loading in onResume keep the shared JSON store in step while this
        // screen is paused.
        if (AppPrefs.getInstance().jsonStore != null) {
            AppPrefs.getInstance().jsonStore.flush();
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        if (AppPrefs.getInstance().jsonStore != null) {
            AppPrefs.getInstance().jsonStore.load(this);
        }

    }


    /**
     * Saves what onCreate restores: the current name, whether the editor is open and its trimmed
     * draft (empty when blank), and the deleted-post group id.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("username", username);
        outState.putBoolean("editingUsername", editingUsername);
        if(editingUsername)
        {
            String tempUsername = usernameEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(tempUsername))
            {
                outState.putString("tempUsername", tempUsername);
            }
            else
            {
                outState.putString("tempUsername", "");
            }
        }

        outState.putInt("deletedPostGroupId", deletedPostGroupId);
    }
}
