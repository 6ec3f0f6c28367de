/*
 * Adapts a list of ExpandListGroup objects to an expandable list view: each group becomes a header
 * row with its name, and each of its ExpandListChild items a child row with title, date, autore
 * and picture. Every count and lookup reads the list the caller passed in, so the adapter and its
 * caller share the same list.
 */
package com.sollador;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows each category as a group and its articles as the group's children.
 */
public class ExpandListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<ExpandListGroup> groups;
    private ImageLoaderEvents imageLoader;

    public ExpandListAdapter(Context context, ExpandableListView list, ArrayList<ExpandListGroup> groups) {
        this.context = context;
        // The list is kept by reference, not copied.
        this.groups = groups;
        imageLoader = new ImageLoaderEvents(context);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group must have its items set, even to an empty list, since size is called on them
        // here.
        return groups.get(groupPosition).getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves: group 3 has id 3, and its first child id 0, as does
        // the first child of every group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        if (view == null) {
            // Header rows are reused when the list passes one back, since they hold no picture
            // that could still be loading.
            view = LayoutInflater.from(context).inflate(R.layout.expandlist_group_item, null);
        }
        ((TextView) view.findViewById(R.id.group_title)).setText(groups.get(groupPosition).getName());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view,
            ViewGroup parent) {
        // a new view each time, so a picture still loading can't land on another row
        view = LayoutInflater.from(context).inflate(R.layout.expandlist_child_item, null);
        ExpandListChild child = groups.get(groupPosition).getItems().get(childPosition);
        ((TextView) view.findViewById(R.id.item_title)).setText(child.getTitle0());
        ((TextView) view.findViewById(R.id.tvDate)).setText(child.getDate());
        ((TextView) view.findViewById(R.id.authorTitle)).setText(child.getAutore());
        // The picture arrives later; a null or empty pic_url leaves the layout's tag_img image as
        // it is.
        imageLoader.DisplayImage(child.getPic_url(), view.findViewById(R.id.tag_img));
        return view;
    }
}
