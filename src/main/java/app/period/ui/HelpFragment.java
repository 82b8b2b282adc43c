/*
 * Shows a help page whose layout resource is chosen by the caller. newInstance stores the id in
 * the arguments, onCreate reads it back, and onCreateView inflates it. It then wires the content
 * click handler and the intercourse label, if the layout has them.
 */
package app.period.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import app.listeners.ViewClickHandler;
import com.zenrelix.period.R;

public class HelpFragment extends Fragment {

    public int layoutResId;

    /**
     * Created with each fragment instance, with 24 and this fragment as its arguments.
     */
    public final ViewClickHandler clickListener = new ViewClickHandler(24, this);

    public static HelpFragment newInstance(int layoutResId) {
        Bundle args = new Bundle();
        // Keeping the layout id in the arguments lets it survive fragment recreation, where a
        // constructor value would be lost.
        args.putInt("help_layout_key", layoutResId);
        HelpFragment myFragment = new HelpFragment();
        myFragment.setArguments(args);
        return myFragment;
    }
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, layoutResId stays at its default of 0.
            layoutResId = bundle.getInt("help_layout_key");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        View view = inflater.inflate(layoutResId, container, false);

        View mainView = (View)view.findViewById(R.id.help_content);
        if(mainView != null) {
            mainView.setOnClickListener(clickListener);
        }
        TextView intercourseText;
        intercourseText = (TextView)view.findViewById(R.id.intercourse);
        if(intercourseText != null)
            intercourseText.setText(getResources().getString(R.string.intercourse)+":");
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
    public void onSaveInstanceState(Bundle savedInstanceState) {
    }
}
