/*
 * A card for entering today's note. onCreate reads the note from the arguments, and onCreateView
 * shows today's date and puts the note into the edit field. saveInput trims the text, shows a
 * progress dialog and makes sure a CallbackFragment tagged SaveTaskFragment exists. It then starts
 * SaveDayNoteTask for today on the thread pool. handleIntent writes the note under the same key
 * onCreate reads, and onSaveResult reports only failure.
 */
package app.period.ui;

import androidx.fragment.app.FragmentTransaction;

import timber.log.Timber;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.billing.PeriodUtils;
import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.R;

import java.util.Calendar;

public class NoteFragment extends Fragment implements CardProvider, SaveResultListener {

    /**
     * Starts empty but becomes null when arguments exist without the key, since getString then
     * returns null; the TextUtils.isEmpty check in onCreateView covers both.
     */
    public String noteValue = "";
    public EditText noteEdit;

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            noteValue = args.getString("note_value_key");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootLayout = inflater.inflate(R.layout.enter_note_layout, container, false);

        TextView tv = (TextView) rootLayout.findViewById(android.R.id.title);
        tv.setText(R.string.daily_note);

        Calendar today = Calendar.getInstance();
        String dateString = DateUtils.formatDateTime(getActivity(), today.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY);

        TextView dateDescription = (TextView) rootLayout.findViewById(R.id.description);
        if (dateDescription != null) dateDescription.setText(dateString);

        noteEdit = (EditText) rootLayout.findViewById(R.id.day_temperature);
        if (noteEdit != null) {
            if (!TextUtils.isEmpty(noteValue)) {
                noteEdit.setText(noteValue);
                // Puts the cursor after the restored text so typing continues at the end.
                noteEdit.setSelection(noteEdit.length());
            }
            noteEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
            // Done and Enter are consumed by the listener field below; they do not start a save.
            noteEdit.setOnEditorActionListener(editorActionListener);
        }

        return rootLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public String getCardTag() {
        return "SymptomsCardFragment";
    }

    @Override
    public int[] getCardIndices() {
        return new int[]{0, 1};
    }

    @Override
    public void handleIntent(Intent intent) {
        // Uses the key onCreate reads, so the note can travel back in as an argument.
        intent.putExtra("note_value_key", noteValue);
    }

    @Override
    public boolean saveInput() {
        // Needs onCreateView to have found noteEdit. The trimmed text replaces noteValue, so a
        // later handleIntent passes the trimmed note.
        noteValue = noteEdit.getText().toString();
        if (noteValue != null) {
            noteValue = noteValue.trim();
        }

        // The date is read once, so the save targets the day on which saveInput ran; the month is
        // Calendar's 0-based value.
        Calendar today = Calendar.getInstance();
        final int curYear = today.get(Calendar.YEAR);
        final int curMonth = today.get(Calendar.MONTH);
        final int curDay = today.get(Calendar.DAY_OF_MONTH);

        FragmentManager fm = getActivity().getSupportFragmentManager();
        // If the progress dialog cannot be shown, the failure is logged and the save still goes
        // ahead.
        try {
            ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstance(R.string.please_wait);
            progressDialog.show(fm, "save_progress_dialog");
        } catch (Exception e) {
            Timber.e(e, "saveData - progress");
        }

        // A CallbackFragment already found by tag is reused, so repeated saves never add a second
        // one; commitAllowingStateLoss lets the add go through even after the activity has saved
        // its state.
        CallbackFragment taskFragment = (CallbackFragment) fm.findFragmentByTag("SaveTaskFragment");
        if (taskFragment == null) {
            taskFragment = new CallbackFragment();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(taskFragment, "SaveTaskFragment");
            transaction.commitAllowingStateLoss();
        }

        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting in
        // the default serial queue.
        new SaveDayNoteTask(taskFragment, curYear, curMonth, curDay, noteValue).
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Always returns false; the outcome arrives later through the task rather than as this
        // return value.
        return false;
    }

    @Override
    public void onSaveResult(Boolean result, int changed, int cause) {
        if (!result) {
            // The toast uses the application instance, so it does not need this fragment's
            // activity; success shows nothing.
            PeriodUtils.showShortToast(PeriodApp.instance, R.string.note_save_error);
        }
    }

    public final OnEditorActionListener editorActionListener = new OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
            // Returning true for Done and for IME_NULL consumes the event, so the TextView's
            // default handling of it is skipped.
            if (id == EditorInfo.IME_ACTION_DONE ||
                    id == EditorInfo.IME_NULL) {
                return true;
            }
            return false;
        }
    };
}
