package com.sollador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    private static final String PICTURE = "http://www.newsportal.example/images/pic.jpg";

    @Before
    public void start() throws Exception {
        TestHost.serve();
        NewsDetailActivity.fontCount = 0;
    }

    private static NewsDetailActivity open(String date, String content) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra("title", "News one").putExtra("imageurl", PICTURE).putExtra("content", content);
        if (date != null) {
            intent.putExtra("date", date);
        }
        return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
    }

    private static String text(NewsDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheArticleFromAnRssList() throws Exception {
        NewsDetailActivity activity = open("Wed, 16 Dec 2026 10:00:00 +0000",
                "<img src=\"" + PICTURE + "\" /><p>News one <b>text</b>.</p>");
        assertEquals("News one", text(activity, R.id.tvTitle));
        assertEquals("mercoledì,16 dic 2026", text(activity, R.id.tvHeadingDate));
        assertEquals("News one text.", text(activity, R.id.tvConten).trim());
        assertNotNull(activity.findViewById(R.id.ad).getBackground());
        ImageView picture = activity.findViewById(R.id.ivPic);
        TestHost.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aTimeWithoutSecondsStillGivesTheHeading() {
        NewsDetailActivity activity = open("Wed, 16 Dec 2026 10:00 +0000", "<p>Text</p>");
        assertEquals("mercoledì,16 dic 2026", text(activity, R.id.tvHeadingDate));
    }

    @Test
    public void fontButtonsChangeTheSizesWithinTheirBounds() {
        NewsDetailActivity activity = open("Wed, 16 Dec 2026 10:00:00 +0000", "<p>Text</p>");
        TextView title = activity.findViewById(R.id.tvTitle);
        TextView content = activity.findViewById(R.id.tvConten);
        activity.findViewById(R.id.ibPlusFont).performClick();
        assertEquals(15f, content.getTextSize(), 0f);
        assertEquals(23f, title.getTextSize(), 0f);
        for (int i = 0; i < 20; i++) {
            activity.findViewById(R.id.ibPlusFont).performClick();
        }
        assertEquals(29f, content.getTextSize(), 0f);
        assertEquals(37f, title.getTextSize(), 0f);
        for (int i = 0; i < 30; i++) {
            activity.findViewById(R.id.ibMinusFont).performClick();
        }
        assertEquals(8f, content.getTextSize(), 0f);
        assertEquals(16f, title.getTextSize(), 0f);
    }

    @Test
    public void shareOpensAChooserWithTheStoreLink() {
        NewsDetailActivity activity = open("Wed, 16 Dec 2026 10:00:00 +0000", "<p>Text</p>");
        activity.findViewById(R.id.ibShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://play.google.com/store/apps/details?id=com.sollador"));
    }

    @Test
    public void opensWithoutADateAsTheJsonListsOpenIt() {
        NewsDetailActivity activity = open(null, "<img src=\"http://news.example/images/pic.png\" /><p>Phone text</p>");
        assertEquals("News one", text(activity, R.id.tvTitle));
        assertEquals("", text(activity, R.id.tvHeadingDate));
        assertEquals("Phone text", text(activity, R.id.tvConten).trim());
    }
}
