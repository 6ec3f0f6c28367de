/*
 * Fills the detail screen of one event from the string extras of the starting intent, one extra
 * per text view, and starts fetching the big picture into manPhoto; back closes the screen.
 */
package com.sollador;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * Shows one event from the extras that EventActivity passes.
 */
public class EventDetail extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.eventsdetail);

        // Each key must match an extra the list screen puts; an absent key gives null, and a
        // TextView shows null text as empty.
        Bundle extras = getIntent().getExtras();
        ((TextView) findViewById(R.id.tvName)).setText(extras.getString("name"));
        ((TextView) findViewById(R.id.tvTime)).setText(extras.getString("time"));
        ((TextView) findViewById(R.id.tvDate)).setText(extras.getString("date"));
        ((TextView) findViewById(R.id.tvLocation)).setText(extras.getString("location"));
        ((TextView) findViewById(R.id.tvAttendings)).setText(extras.getString("attendings"));
        ((TextView) findViewById(R.id.tvHost)).setText(extras.getString("host"));
        ((TextView) findViewById(R.id.tvDescription)).setText(extras.getString("description"));
        // A null or empty picbig returns at once, so the layout's own image stays in manPhoto.
        new ImageLoaderEvents(this).DisplayImage(extras.getString("picbig"),
                findViewById(R.id.manPhoto));
    }

    public void back(View v) {
        finish();
    }
}
