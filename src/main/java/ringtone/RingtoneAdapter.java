/*
 * Picker rows: each ringtone option is a platform single-choice row showing its title; the adapter
 * sets only the text.
 */
package ringtone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.billing.RingtoneOption;

/**
 * Rows of the ringtone picker: one single-choice row per ringtone, showing its title.
 */
public class RingtoneAdapter extends ArrayAdapter<RingtoneOption> {
    public LayoutInflater inflater;

    public RingtoneAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // A set inflater is used; otherwise one is taken from the adapter's context.
            LayoutInflater layoutInflater = inflater != null ? inflater : LayoutInflater.from(getContext());
            view = layoutInflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        RingtoneOption option = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(option != null ? option.title : "");
        return view;
    }
}
