/*
 * Drives EventActivity with events passed as JSON in its jsnstr extra. It checks the list rows,
 * reload, the detail screen a tap opens, how an event without a host cuts the list, and the back
 * controls; ActivityComesiVota's screen is checked here too.
 */
package com.sollador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    private static final String PICTURE = "http://news.example/images/pic.jpg";

    /**
     * Builds one event object; a null host leaves the host key out altogether. All events share
     * PICTURE and the start time 2026-12-20T21:30:00-0800.
     */
    private static String event(String name, String host) {
        return "{\"name\":\"" + name + "\",\"description\":\"Festa di " + name + "\",\"location\":\"Piazza Plebiscito\","
                + (host == null ? "" : "\"host\":\"" + host + "\",")
                + "\"pic_big\":\"" + PICTURE + "\",\"pic_square\":\"" + PICTURE + "\",\"venue\":{\"id\":7},"
                + "\"attending_count\":\"120\",\"start_time\":\"2026-12-20T21:30:00-0800\"}";
    }

    /**
     * Wraps the events in a data array, as in {"data":[{...},{...}]}, and builds the screen
     * through setup so that onCreate to onResume have run.
     */
    private static EventActivity open(String... events) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventActivity.class)
                .putExtra("jsnstr", "{\"data\":[" + String.join(",", events) + "]}");
        return Robolectric.buildActivity(EventActivity.class, intent).setup().get();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static ListView listOf(Activity activity) throws Exception {
        ListView list = activity.findViewById(R.id.listview);
        // The adapter appears only once the events are parsed, so every test waits for it before
        // reading rows.
        TestHost.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void listsTheEventsAndReloadShowsEachOnce() throws Exception {
        EventActivity activity = open(event("Cena", "Club"), event("Concerto", "Teatro"));
        ListView list = listOf(activity);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Concerto", text(row, R.id.tvName));
        // The start time 2026-12-20T21:30:00-0800 is shown as the date 20 Dec 2026 and the time
        // 9:30pm.
        assertEquals("20 Dec 2026", text(row, R.id.tvDate));
        assertEquals("9:30pm", text(row, R.id.tvTime));
        assertEquals("Piazza Plebiscito", text(row, R.id.tvLocation));

        ListAdapter first = list.getAdapter();
        activity.findViewById(R.id.ibReload).performClick();
        // Reload installs a new adapter, and a count still at 2 shows the list was replaced, not
        // added to.
        TestHost.waitFor(() -> list.getAdapter() != first);
        assertEquals(2, list.getAdapter().getCount());

        ((ViewGroup) activity.findViewById(R.id.ibReload).getParent()).getChildAt(0).performClick();
        // The back control is the first child of the bar that holds the reload button; clicking it
        // finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingAnEventOpensItsDetail() throws Exception {
        // Served so the picture address can be fetched and the image check below can pass.
        TestHost.serve();
        EventActivity activity = open(event("Cena", "Club"), event("Concerto", "Teatro"));
        listOf(activity).performItemClick(null, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventDetail.class.getName(), intent.getComponent().getClassName());

        // The detail screen is built from the very intent the tap started, so this checks the
        // extras as the list screen put them.
        EventDetail detail = Robolectric.buildActivity(EventDetail.class, intent).setup().get();
        View screen = detail.getWindow().getDecorView();
        assertEquals("Concerto", text(screen, R.id.tvName));
        assertEquals("9:30pm", text(screen, R.id.tvTime));
        assertEquals("20 Dec 2026", text(screen, R.id.tvDate));
        assertEquals("Piazza Plebiscito", text(screen, R.id.tvLocation));
        assertEquals("120", text(screen, R.id.tvAttendings));
        assertEquals("Teatro", text(screen, R.id.tvHost));
        assertEquals("Festa di Concerto", text(screen, R.id.tvDescription));
        ImageView picture = detail.findViewById(R.id.manPhoto);
        // Becomes true only once ImageLoaderEvents has decoded the picture and set it on the view.
        TestHost.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);

        ((ViewGroup) picture.getParent()).getChildAt(0).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void anEventWithoutAKeyKeepsTheEventsBeforeIt() throws Exception {
        ListView list = listOf(open(event("Cena", "Club"), event("Concerto", null), event("Mostra", "Museo")));
        // The middle event has no host, so only Cena before it is listed, and Mostra after it is
        // dropped as well.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Cena", text(list.getAdapter().getView(0, null, list), R.id.tvName));
    }

    @Test
    public void comesiVotaShowsItsScreenAndBackClosesIt() {
        ActivityComesiVota activity = Robolectric.buildActivity(ActivityComesiVota.class).setup().get();
        ViewGroup screen = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Child 1 of the content's root holds the title and child 0 the back control.
        assertEquals("Come si vota", ((TextView) screen.getChildAt(1)).getText().toString());
        screen.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }
}
