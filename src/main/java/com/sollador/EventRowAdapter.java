/*
 * Builds one list row per EventItem from the given row layout, sets its texts and starts a picture
 * fetch for it.
 */
package com.sollador;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One row per event: its name, date, time, place and square picture.
 */
public class EventRowAdapter extends ArrayAdapter<EventItem> {

    private Activity activity;
    private int row;
    private ImageLoaderEvents imageLoader;

    public EventRowAdapter(Activity act, int resource, List<EventItem> items) {
        super(act, resource, items);
        activity = act;
        row = resource;
        imageLoader = new ImageLoaderEvents(act.getApplicationContext());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not used, so a picture still
        // loading for one position cannot be shown in a row reused for another.
        View view = activity.getLayoutInflater().inflate(row, null);
        EventItem item = getItem(position);
        ((TextView) view.findViewById(R.id.tvName)).setText(item.getName());
        ((TextView) view.findViewById(R.id.tvDate)).setText(item.getStardate());
        ((TextView) view.findViewById(R.id.tvTime)).setText(item.getTimestart());
        ((TextView) view.findViewById(R.id.tvLocation)).setText(item.getLocation());
        // Starts an asynchronous fetch of the square picture; the row is returned before it
        // arrives, and an empty address leaves the layout's image.
        imageLoader.DisplayImage(item.getPicsquare(), view.findViewById(R.id.manPhoto));
        return view;
    }
}
