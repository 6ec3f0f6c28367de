/*
 * Adapts the array of parsed feed items to list rows, each showing the trimmed title and a picture
 * loaded through ImageLoaderEvents. A ViewHolder is tagged onto each newly inflated row and read
 * back when the list passes in a recycled view.
 */
package com.sollador;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class NewsRowAdapter extends ArrayAdapter<NewsGetterSetters> {
    private Activity activity;
    NewsGetterSetters[] data;
    private int row;
    public ImageLoaderEvents imageLoader;

    public NewsRowAdapter(Activity act, int resource, NewsGetterSetters[] data) {
        super(act, resource, data);
        this.activity = act;
        this.row = resource;
        this.data = data;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(row, null);
            // A new loader is built each time a row is inflated and stored in the shared field, so
            // every row uses the most recently built one.
            imageLoader = new ImageLoaderEvents(activity.getApplicationContext());
            holder = new ViewHolder();
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        NewsGetterSetters si = data[position];

        // The views are looked up on every call, not only when a row is inflated.
        holder.tvTitle = view.findViewById(R.id.tvTitle);
        holder.iv = view.findViewById(R.id.ivImage);

        // Index 0 holds the item's single title and picture, as rssReader builds them.
        holder.tvTitle.setText(si.getTitle().get(0).trim());
        imageLoader.DisplayImage(si.getPicture().get(0), holder.iv);

        return view;

    }

    public class ViewHolder {
        public TextView tvTitle;
        public ImageView iv;

    }

}
