/*
 * Stand-in for the legacy AdMob SDK's banner view, which no registry serves. Ad services are not
 * rebuilt: this is a blank banner that lets the app's screens run.
 */
package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the blank banner; no ad is fetched. */
    public void loadAd(AdRequest request) {
        setBackgroundColor(Color.LTGRAY);
    }

    public void destroy() {
        setBackground(null);
    }
}
