package com.sollador;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Slides the main screen aside to show the menu beneath it, and back.
 */
public class MenuEventController {

    /** Share of the screen's width that the menu takes when open. */
    private static final float MENU_WIDTH = 0.8f;

    public static void open(Context context, View layout, View heading, View reload, View ad) {
        layout.setTranslationX(context.getResources().getDisplayMetrics().widthPixels * MENU_WIDTH);
        setInUse(false, heading, reload, ad);
    }

    public static void close(Context context, View layout, View heading, View reload, View ad) {
        layout.setTranslationX(0);
        setInUse(true, heading, reload, ad);
    }

    public static void closeKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private static void setInUse(boolean inUse, View... views) {
        for (View v : views) {
            v.setEnabled(inUse);
        }
    }
}
