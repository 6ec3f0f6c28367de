/*
 * Checks MainActivity's feed lists, side menu, category switching, reload and web pages against
 * the data TestHost.serve provides. Each test starts a fresh activity after resetting the static
 * feed and waits for the first list. Tests then click views by id and read adapters, dialogs,
 * toasts and web views to see what each action changed.
 */
package com.sollador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Each menu entry, the list it shows and its heading. */
    private static final Object[][] CATEGORIES = {
            {R.id.llCopertina, R.id.listview, "NewsPortal"},
            {R.id.llEditoriale, R.id.lvEditoriale, "EDITORIALE"},
            {R.id.llInterviste, R.id.lvInterviste, "Interviste"},
            {R.id.llEsclusive, R.id.lvEsclusive, "Esclusive"},
            {R.id.llRassegnaStampa, R.id.lvRassegnaStampa, "Rassegna Stampa"},
            {R.id.llSpaziogiovanili, R.id.lvSpaziogiovanili, "Spaziogiovanili"},
            {R.id.llSpaziomercato, R.id.lvSpaziomercato, "Spaziomercato"},
            {R.id.llSocialNapoli, R.id.lvSocialNapoli, "Social Napoli"},
            {R.id.llLaRagzzaDellaCurvaB, R.id.lvLaRagzzaDellaCurvaB, "La Ragazza Della Curva B"},
            {R.id.llAllaLettera, R.id.lvAllaLettera, "Alla Lettera"},
            {R.id.llAssist, R.id.lvAssist, "Assist"},
            {R.id.llQuifuNapoli, R.id.lvllQuifuNapoli, "Qui Fu Napoli"},
            {R.id.llRompipallone, R.id.lvRompipallone, "Rompipallone"},
            {R.id.llSpaziorosa, R.id.lvSpaziorosa, "Spaziorosa"},
            {R.id.llSpazioritratti, R.id.lvSpazioritratti, "SpazioRitratti"},
            {R.id.llSpaziogames, R.id.lvSpaziogames, "Spazio Games"},
            {R.id.llVideo, R.id.lvVideo, "VIDEO"},
            {R.id.llWallPaper, R.id.lvWallPaper, "WALL PAPER"},
    };

    /**
     * Replaced in aCoverFeedOfOneArticleStartsTheList, which builds its own activity after serving
     * other data.
     */
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        TestHost.serve();
        // the feed shown last stays in a static field; a new process starts with the news feed
        ReflectionHelpers.setStaticField(MainActivity.class, "rssFeed",
                "http://www.newsportal.example/category/news/feed");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Every test begins once the start list has its adapter, so no test sees the first load
        // still running.
        TestHost.waitFor(() -> list(R.id.listview).getAdapter() != null);
    }

    private ListView list(int id) {
        return activity.findViewById(id);
    }

    private static String title(ListAdapter adapter, int position, ListView parent) {
        // Builds a fresh row with no view to reuse and reads its title.
        return ((TextView) adapter.getView(position, null, parent).findViewById(R.id.tvTitle)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void startListsThreeCoverArticlesThenTheNews() {
        ListView list = list(R.id.listview);
        ListAdapter adapter = list.getAdapter();
        // Three cover articles come first, then two news articles, making 5 rows.
        assertEquals(5, adapter.getCount());
        String[] titles = {"Cover one", "Cover two", "Cover three", "News one", "News two"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], title(adapter, i, list));
        }
        // rlNewsHeading is hidden on the first cover row, shown on the last one at position 2, and
        // absent from news rows, which therefore use another layout.
        assertEquals(View.GONE, adapter.getView(0, null, list).findViewById(R.id.rlNewsHeading).getVisibility());
        assertEquals(View.VISIBLE, adapter.getView(2, null, list).findViewById(R.id.rlNewsHeading).getVisibility());
        assertNull(adapter.getView(3, null, list).findViewById(R.id.rlNewsHeading));
        // The ad view must have been given a background.
        assertNotNull(activity.findViewById(R.id.ad).getBackground());
    }

    @Test
    public void menuButtonOpensAndClosesTheMenu() {
        View layout = activity.findViewById(R.id.layoutToMove);
        click(R.id.menuButton);
        // MenuEventController.open shifts the layout by 0.8 of the screen width, for example 288
        // pixels on a 360-pixel-wide screen, and disables the heading, reload and ad views.
        assertTrue(layout.getTranslationX() > 0);
        assertFalse(activity.findViewById(R.id.ibReload).isEnabled());
        assertFalse(activity.findViewById(R.id.tvBARHeading).isEnabled());
        click(R.id.menuButton);
        // close sets the shift back to exactly 0 and enables the same views again.
        assertEquals(0f, layout.getTranslationX(), 0f);
        assertTrue(activity.findViewById(R.id.ibReload).isEnabled());
        assertTrue(activity.findViewById(R.id.tvBARHeading).isEnabled());
    }

    @Test
    public void eachCategoryClosesTheMenuAndShowsItsOwnList() throws Exception {
        for (Object[] category : CATEGORIES) {
            // Each entry is clicked with the menu open, as a user would.
            click(R.id.menuButton);
            click((Integer) category[0]);
            assertEquals(0f, activity.findViewById(R.id.layoutToMove).getTranslationX(), 0f);
            assertEquals(category[2], ((TextView) activity.findViewById(R.id.tvBARHeading)).getText().toString());
            for (Object[] other : CATEGORIES) {
                // Compares by identity: only the row being tested may have its list visible, and
                // all 17 others must be hidden.
                assertEquals(other == category, list((Integer) other[1]).getVisibility() == View.VISIBLE);
            }
            ListView shown = list((Integer) category[1]);
            // Waits for each category's load before switching, so one fetch ends before the next
            // starts.
            TestHost.waitFor(() -> shown.getAdapter() != null);
        }
        ListView editorial = list(R.id.lvEditoriale);
        // Editoriale's feed holds a single article.
        assertEquals(1, editorial.getAdapter().getCount());
        assertEquals("Editorial one", title(editorial.getAdapter(), 0, editorial));
    }

    @Test
    public void aLoadedCategoryIsShownAgainWithoutAFetch() throws Exception {
        click(R.id.llEditoriale);
        ListView editorial = list(R.id.lvEditoriale);
        TestHost.waitFor(() -> editorial.getAdapter() != null);
        ListAdapter loaded = editorial.getAdapter();
        click(R.id.llCopertina);
        // A fetch shows a new dialog, so the latest dialog is noted before returning to the loaded
        // category.
        Dialog lastDialog = ShadowDialog.getLatestDialog();
        click(R.id.llEditoriale);
        TestHost.settle(300);
        assertSame(lastDialog, ShadowDialog.getLatestDialog());
        // Same dialog and same adapter mean the second visit reused the loaded list without
        // fetching.
        assertSame(loaded, editorial.getAdapter());
        assertEquals(View.VISIBLE, editorial.getVisibility());
    }

    @Test
    public void reloadLoadsTheShownFeedAgain() throws Exception {
        ListView list = list(R.id.listview);
        ListAdapter first = list.getAdapter();
        click(R.id.ibReload);
        // A new adapter object with the same 5 rows shows the shown feed was fetched again and
        // replaced.
        TestHost.waitFor(() -> list.getAdapter() != first);
        assertEquals(5, list.getAdapter().getCount());
    }

    @Test
    public void aFeedThatFailsToLoadShowsNoOtherFeedAndReloadLoadsIt() throws Exception {
        TestHost.stopServing();
        click(R.id.llEditoriale);
        TestHost.waitFor(() -> "No data found from web!!!".equals(ShadowToast.getTextOfLatestToast()));
        ListView editorial = list(R.id.lvEditoriale);
        // The failed load sets no adapter and shows no other feed's rows, and its dialog is
        // closed.
        assertNull(editorial.getAdapter());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        TestHost.serve();
        // Reload retries the feed that failed, since Editoriale is still the one shown.
        click(R.id.ibReload);
        TestHost.waitFor(() -> editorial.getAdapter() != null);
        assertEquals("Editorial one", title(editorial.getAdapter(), 0, editorial));
    }

    @Test
    public void aCoverFeedOfOneArticleStartsTheList() throws Exception {
        try {
            // One cover and one news article, in the same tab-separated form as ListScreensTest's
            // data.
            TestHost.serve("copertina\t2026-12-16 09:30:00\tAda\tCover one\tpic.jpg\t<p>Cover.</p>\n"
                    + "news\t2026-12-16 10:00:00\tBea\tNews one\tpic.jpg\t<p>News.</p>\n");
            // A new activity is needed because the one from start() loaded the default data.
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            ListView list = list(R.id.listview);
            TestHost.waitFor(() -> list.getAdapter() != null);
            assertEquals(2, list.getAdapter().getCount());
            assertEquals("Cover one", title(list.getAdapter(), 0, list));
            assertEquals("News one", title(list.getAdapter(), 1, list));
        } finally {
            // @Before serves the default data again for the next test.
            TestHost.stopServing();
        }
    }

    @Test
    public void reloadIsIgnoredWhileAWebPageShows() throws Exception {
        click(R.id.llFacebook);
        Dialog lastDialog = ShadowDialog.getLatestDialog();
        ListAdapter shown = list(R.id.listview).getAdapter();
        click(R.id.ibReload);
        TestHost.settle(300);
        // While the Facebook page shows, reload starts no load: no new dialog appears and the list
        // keeps its adapter.
        assertSame(lastDialog, ShadowDialog.getLatestDialog());
        assertSame(shown, list(R.id.listview).getAdapter());
    }

    @Test
    public void tappingARowOpensItsArticle() {
        ListView list = list(R.id.listview);
        // Position 3 is the first news row, after the three cover rows.
        list.performItemClick(null, 3, 3);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("News one", detail.getStringExtra("title"));
        assertEquals("Wed, 16 Dec 2026 10:00:00 +0000", detail.getStringExtra("date"));
        assertEquals("http://www.newsportal.example/images/pic.jpg", detail.getStringExtra("imageurl"));
        // The content extra starts with an img tag for the article's picture, followed by the
        // article's HTML.
        assertEquals("<img src=\"http://www.newsportal.example/images/pic.jpg\" /><p>News one <b>text</b>.</p>",
                detail.getStringExtra("content"));
    }

    @Test
    public void facebookAndTwitterShowTheirPages() {
        click(R.id.llFacebook);
        WebView facebook = activity.findViewById(R.id.webView);
        assertEquals(View.VISIBLE, facebook.getVisibility());
        // Showing a web page hides the list; the Twitter page then hides the Facebook one.
        assertEquals(View.GONE, list(R.id.listview).getVisibility());
        assertEquals("Facebook", ((TextView) activity.findViewById(R.id.tvBARHeading)).getText().toString());
        assertEquals("https://www.facebook.com/NewsPortalPage", shadowOf(facebook).getLastLoadedUrl());

        click(R.id.llTwitter);
        WebView twitter = activity.findViewById(R.id.webViewTwitter);
        assertEquals(View.VISIBLE, twitter.getVisibility());
        assertEquals(View.GONE, facebook.getVisibility());
        assertEquals("http://twitter.com/NewsPortal", shadowOf(twitter).getLastLoadedUrl());
    }

    @Test
    public void galleryAndVideoOpenTheirScreens() {
        click(R.id.llGallery);
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The gallery is built from the started intent and checked by the last URL its web view
        // loaded, which comes from fb_page_id.
        WebView photos = Robolectric.buildActivity(GalleryActivity.class, gallery).setup().get().findViewById(R.id.webView1);
        assertEquals("https://www.facebook.com/NewsPortalPage/photos", shadowOf(photos).getLastLoadedUrl());

        click(R.id.llCiochettiVideo);
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(YouTubeActivity2.class.getName(), video.getComponent().getClassName());
        // YouTubeActivity2 reuses GalleryActivity's setup, so its view has the same webView1 id;
        // its address comes from yt_user.
        WebView videos = Robolectric.buildActivity(YouTubeActivity2.class, video).setup().get().findViewById(R.id.webView1);
        assertEquals("https://www.youtube.com/user/NewsPortal/videos", shadowOf(videos).getLastLoadedUrl());
    }
}
