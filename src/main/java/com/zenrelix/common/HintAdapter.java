/*
 * List adapter with two modes chosen by the constructor. The layout-id constructor shows emoticon
 * buttons, and the FragmentActivity constructor shows hint rows built from post items. getView
 * inflates a new row on each call and fills it from the item at that position.
 */
package com.zenrelix.common;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import androidx.fragment.app.FragmentActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;


import com.zenrelix.community.CreatePostActivity;
import com.zenrelix.period.R;

public final class HintAdapter extends ArrayAdapter {

	public Context context;
	public LayoutInflater inflater;
	public final int mode; // 0 emoticon, 1 hint

	public HintAdapter(Context context, int i) {
		super(context, i);
		this.mode = 0;
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public HintAdapter(FragmentActivity activity) {
		super(activity, 0);
		this.mode = 1;
		inflater = LayoutInflater.from(activity);
		context = activity;
	}

	@Override
	public final View getView(int arg1, View arg2, ViewGroup arg3) {

		switch (mode) {
		case 1:
			// Hint row: the thumbnail comes from the first media item's fullPath, and the title
			// and subtitle are set only when non-empty, otherwise the layout's own text stays.
			View v = inflater.inflate(R.layout.hint_item, arg3, false);

			ItemData data = (ItemData) getItem(arg1);
			ImageView thumb = (ImageView) v.findViewById(R.id.micro_thumb);
			TextView title = (TextView) v.findViewById(R.id.hint_title);
			TextView subtitle = (TextView) v.findViewById(R.id.hint_subtitle);

			if (data.mediaList != null && data.mediaList.size() > 0) {

				((RequestBuilder) Glide.with(context)
						.load(((ItemMediaData) data.mediaList.get(0)).fullPath)
						.diskCacheStrategy(DiskCacheStrategy.DATA))
						.into(thumb);
			}

			if (data.title != null && data.title.length() > 0) {
				title.setText(data.title);
			}

			if (data.text != null && data.text.length() > 0) {
				subtitle.setText(data.text);
			}
			return v;

		default:
			View view = inflater.inflate(R.layout.emoticon_item, arg3, false);
			ImageButton button = (ImageButton) view.findViewById(R.id.emoticon_button);
			Emoticon emoticon = (Emoticon) getItem(arg1);
			button.setImageResource(emoticon.resId);
			button.setTag(emoticon);
			// Each button carries its Emoticon as a tag and shares the activity's click listener;
			// in this mode the context must be a CreatePostActivity, or the cast fails.
			button.setOnClickListener(((CreatePostActivity) context).altClickListener);
			return view;
		}
	}
}
