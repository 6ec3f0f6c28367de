/*
 * Adapts an array of NewsGetterSetters to list rows, showing each item's first title and first
 * picture. The first three positions use the layout resource passed to the constructor, and only
 * position 2 shows its heading band; later positions use R.layout.row. Every getView call inflates
 * a new view and creates a new ImageLoaderEvents to fetch that row's image.
 */
package com.sollador;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CopertinaRowAdapter extends ArrayAdapter<NewsGetterSetters> {

	private Activity activity;
	private int row;
	/**
	 * The same array is handed to ArrayAdapter; getView indexes it directly, so position must be
	 * below its length.
	 */
	NewsGetterSetters data[];
	/**
	 * Reassigned on every getView call, so it refers to the loader of the last row built.
	 */
	public ImageLoaderEvents imageLoader;

	public CopertinaRowAdapter(Activity act, int resource,
			NewsGetterSetters[] _data) {
		super(act, resource, _data);
		activity = act;
		row = resource;
		data = _data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;

		// Positions 0, 1 and 2 share the constructor layout, which holds rlNewsHeading; for
		// example, position 1 hides it with GONE and position 2 shows it.
		if (position <= 2) {

			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(row, null);

			imageLoader = new ImageLoaderEvents(activity.getApplicationContext());

			ViewHolder holder = new ViewHolder();

			NewsGetterSetters si = data[position];

			holder.tvTitle = view.findViewById(R.id.tvTitle);
			holder.iv = view.findViewById(R.id.ivImage);

			// setting the news heading text
			holder.tvTitle.setText(si.getTitle().get(0).trim());
			holder.rlNewsHeading = view.findViewById(R.id.rlNewsHeading);
			if (position == 2)
				holder.rlNewsHeading.setVisibility(RelativeLayout.VISIBLE);
			else
				holder.rlNewsHeading.setVisibility(RelativeLayout.GONE);
			imageLoader.DisplayImage(si.getPicture().get(0), holder.iv);

		} else {

			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.row, null);

			imageLoader = new ImageLoaderEvents(activity.getApplicationContext());

			ViewHolder holder = new ViewHolder();

			NewsGetterSetters si = data[position];

			holder.tvTitle = view.findViewById(R.id.tvTitle);
			holder.iv = view.findViewById(R.id.ivImage);

			// setting the news heading text

			holder.tvTitle.setText(si.getTitle().get(0).trim());

			imageLoader.DisplayImage(si.getPicture().get(0), holder.iv);

		}

		return view;
	}

	public class ViewHolder {
		public ImageView iv;
		public TextView tvTitle;
		public RelativeLayout rlNewsHeading;

	}
}
