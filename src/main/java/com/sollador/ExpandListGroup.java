/*
 * Pairs a category name with the list of its article children, which the expandable list adapter
 * reads directly.
 */
package com.sollador;

import java.util.ArrayList;

/**
 * One category of LucianoChannelNews's expandable list, with its articles.
 */
public class ExpandListGroup {

    private String name;
    /**
     * Null until setItems runs; the adapter calls size on it.
     */
    private ArrayList<ExpandListChild> items;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<ExpandListChild> getItems() {
        return items;
    }

    public void setItems(ArrayList<ExpandListChild> items) {
        this.items = items;
    }
}
