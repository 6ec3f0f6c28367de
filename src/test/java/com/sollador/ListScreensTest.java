/*
 * Runs the news list screens against the data TestHost.serve provides. Each screen is opened with
 * a news extra, its row titles are read, the first row is tapped, the list is reloaded and the
 * back control is clicked. Other tests serve custom data or stop serving to check time formatting,
 * the failure toast and an empty grouped list.
 */
package com.sollador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    @Before
    public void start() throws Exception {
        // Each test starts from the default data; tests that serve custom data or stop serving
        // leave it that way, and this resets it.
        TestHost.serve();
    }

    private static <T extends Activity> T open(Class<T> screen, String news) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("news", news);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String[] titles(ListView list) {
        ListAdapter adapter = list.getAdapter();
        String[] titles = new String[adapter.getCount()];
        for (int i = 0; i < titles.length; i++) {
            // A fresh row is built for each position through the adapter, so rows need not be on
            // screen.
            titles[i] = ((TextView) adapter.getView(i, null, list).findViewById(R.id.tvTitle)).getText().toString();
        }
        return titles;
    }

    /** Waits for the list, taps its first row, reloads it and goes back; returns the tap's intent. */
    private static Intent listTapReloadBack(Activity activity, String heading, String... expected) throws Exception {
        ListView list = activity.findViewById(R.id.listview);
        TestHost.waitFor(() -> list.getAdapter() != null);
        if (heading != null) {
            assertEquals(heading, ((TextView) activity.findViewById(R.id.tvNewsHeading)).getText().toString());
        }
        // Joining with | compares order and count in one assertion, for example Cover one|Cover
        // two|Cover three.
        assertEquals(String.join("|", expected), String.join("|", titles(list)));

        // Taps row 0 with id 0; the started intent must carry that row's title.
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(expected[0], detail.getStringExtra("title"));

        ListAdapter first = list.getAdapter();
        activity.findViewById(R.id.ibReload).performClick();
        // Waits for a new adapter object; the same titles afterwards show that reload replaces the
        // rows rather than adding to them.
        TestHost.waitFor(() -> list.getAdapter() != first);
        assertEquals(String.join("|", expected), String.join("|", titles(list)));

        back(activity);
        return detail;
    }

    /** Clicks the back control of the screen's top bar. */
    private static void back(Activity activity) {
        // The back control is the first child of the bar holding the reload button.
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.ibReload).getParent();
        bar.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void copertinaListsTheCoverFeed() throws Exception {
        listTapReloadBack(open(CopertinaActivity.class, null), "Copertina", "Cover one", "Cover two", "Cover three");
    }

    @Test
    public void newsActivity1ListsTheFeedOfItsKey() throws Exception {
        Intent detail = listTapReloadBack(open(NewsActivity1.class, "assist"), "ASSIST", "Assist one");
        // The date extra keeps the day-name and offset form, here Sun, 13 Dec 2026 12:00:00 +0000.
        assertEquals("Sun, 13 Dec 2026 12:00:00 +0000", detail.getStringExtra("date"));
        assertEquals("http://www.footballnews.example/images/pic.jpg", detail.getStringExtra("imageurl"));
    }

    @Test
    public void newsActivityListsTheJsonArticles() throws Exception {
        NewsActivity activity = open(NewsActivity.class, "isti");
        Intent detail = listTapReloadBack(activity, null, "Phone one", "Phone two");
        assertEquals("<p>Phone one text.</p>", detail.getStringExtra("content"));
        assertEquals("http://news.example/images/pic.jpg", detail.getStringExtra("imageurl"));

        ListView list = activity.findViewById(R.id.listview);
        ListAdapter shown = list.getAdapter();
        // callback is a static field of NewsActivity; calling it reloads the list, as the new
        // adapter with the same count of 2 shows.
        NewsActivity.callback.callbackCall();
        TestHost.waitFor(() -> list.getAdapter() != shown);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void newsActivityShowsArticleTimesOnTheTwelveHourClock() throws Exception {
        try {
            // One article per line: category, date and time, author, title, picture and HTML
            // content, separated by tabs.
            TestHost.serve("smartphones\t2026-12-12 12:30:00\tDan\tPhone one\tpic.jpg\t<p>One.</p>\n"
                    + "smartphones\t2026-12-11 09:15\tDan\tPhone two\tpic.jpg\t<p>Two.</p>\n");
            NewsActivity activity = open(NewsActivity.class, "isti");
            ListView list = activity.findViewById(R.id.listview);
            TestHost.waitFor(() -> list.getAdapter() != null);
            assertEquals("Phone one|Phone two", String.join("|", titles(list)));
            list.performItemClick(null, 0, 0);
            // The full 12:30:00 becomes 12:30pm.
            assertEquals("12:30pm", shadowOf(activity).getNextStartedActivity().getStringExtra("time"));
            list.performItemClick(null, 1, 1);
            // The second date, 09:15, has no seconds and gives an empty time extra instead of a
            // time.
            assertEquals("", shadowOf(activity).getNextStartedActivity().getStringExtra("time"));
        } finally {
            // Stops serving instead of restoring the default data; the @Before method serves it
            // again for the next test.
            TestHost.stopServing();
        }
    }

    @Test
    public void aFailedLoadShowsTheToastAndClosesTheScreen() throws Exception {
        // With nothing served, every load fails; each screen must show the same message and finish
        // by itself.
        TestHost.stopServing();
        try {
            for (Class<? extends Activity> screen : new Class[] {NewsActivity.class, LucianoChannelNews.class,
                    NewsActivity1.class, CopertinaActivity.class}) {
                Activity activity = open(screen, "isti");
                TestHost.waitFor(activity::isFinishing);
                assertEquals("No data found from web!!!", ShadowToast.getTextOfLatestToast());
            }
        } finally {
            // Serves the default data again even if an assertion failed.
            TestHost.serve();
        }
    }

    @Test
    public void lucianoChannelNewsGroupsTheArticlesByCategory() throws Exception {
        LucianoChannelNews activity = open(LucianoChannelNews.class, null);
        ExpandableListView list = activity.findViewById(R.id.ExpListView);
        TestHost.waitFor(() -> list.getExpandableListAdapter() != null);
        // Each group is its category name, then the titles of its articles in order, for example
        // news:News one,News two.
        String grouped = "assist:Assist one|copertina:Cover one,Cover two,Cover three|editoriale:Editorial one"
                + "|news:News one,News two|smartphones:Phone one,Phone two";
        assertEquals(grouped, groups(list));

        // the first article of "news", the fourth group
        list.expandGroup(3);
        // Group 3 is expanded first so its child has a flat position; getFlatListPosition turns
        // the packed group 3, child 0 position into the row index the click needs.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(3, 0)), 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("News one", detail.getStringExtra("title"));
        // The content extra carries the article's HTML as served, tags included.
        assertEquals("<p>News one <b>text</b>.</p>", detail.getStringExtra("content"));

        ExpandableListAdapter first = list.getExpandableListAdapter();
        activity.findViewById(R.id.ibReload).performClick();
        // Waits for a new adapter, then checks that the reload grouped the articles the same way.
        TestHost.waitFor(() -> list.getExpandableListAdapter() != first);
        assertEquals(grouped, groups(list));
        back(activity);
    }

    @Test
    public void lucianoChannelNewsWithNoArticlesShowsNoGroups() throws Exception {
        try {
            // An empty body still yields an adapter, one with zero groups.
            TestHost.serve("");
            ExpandableListView list = open(LucianoChannelNews.class, null).findViewById(R.id.ExpListView);
            TestHost.waitFor(() -> list.getExpandableListAdapter() != null);
            assertEquals(0, list.getExpandableListAdapter().getGroupCount());
        } finally {
            TestHost.stopServing();
        }
    }

    /** Each group's name and the titles its children show. */
    private static String groups(ExpandableListView list) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        StringBuilder out = new StringBuilder();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Views are built through the adapter with no view to reuse, so collapsed groups are
            // read as well.
            TextView name = adapter.getGroupView(g, false, null, list).findViewById(R.id.group_title);
            out.append(g == 0 ? "" : "|").append(name.getText()).append(':');
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                TextView title = adapter.getChildView(g, c, false, null, list).findViewById(R.id.item_title);
                out.append(c == 0 ? "" : ",").append(title.getText());
            }
        }
        return out.toString();
    }
}
