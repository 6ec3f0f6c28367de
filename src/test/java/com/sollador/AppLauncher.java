/*
 * Starts a NewsServer on the stubs/news/data folder and builds MainActivity through its whole
 * lifecycle. It waits for the list, prints the bar heading and each row's title, then draws the
 * window into a PNG file. The server is stopped in the finally block whether or not a step fails.
 */
package com.sollador;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import newsserver.NewsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Plays the host's part for the README's start: serves stubs/news/data through the news stand-in,
 * opens the launcher activity on a tall screen, prints what its list shows and saves a screenshot. The test command
 * does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1100dp")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        NewsServer server = NewsServer.start(new File("stubs/news/data"));
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            ListView list = activity.findViewById(R.id.listview);
            // The adapter is set once the feed has loaded; the extra settle gives the list time to
            // lay out its rows, which getChildCount below counts.
            TestHost.waitFor(() -> list.getAdapter() != null);
            TestHost.settle(1500);

            System.out.println("Heading: " + ((TextView) activity.findViewById(R.id.tvBARHeading)).getText());
            // Only rows laid out in the window are children, so the tall screen set in @Config
            // decides how many get printed.
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.tvTitle);
                System.out.println("Row " + (i + 1) + ": " + title.getText());
            }

            View screen = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size; PNG is lossless, so the quality of
            // 100 has no effect.
            Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(shot));
            File file = new File("target/screenshot.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
