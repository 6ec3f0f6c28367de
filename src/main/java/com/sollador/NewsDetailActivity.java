/*
 * Shows one article passed in by intent extras. The screen holds the title, a date heading
 * rewritten with Italian day and month names, the HTML content with its leading picture markup cut
 * off, and a picture downloaded on a background task. It also loads a banner ad and offers a share
 * action and two buttons that change the text size. The size step lives in the static fontCount,
 * so it carries over between instances in the same process, but it is applied only when a size
 * button is clicked.
 */
package com.sollador;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NewsDetailActivity extends Activity {

    String time, imageurl, tvcategory, newsType;
    String content, title, date;
    ImageView ivPic;
    TextView tvTitle, tvHeadingDate, tvContent;
    /**
     * Kept between -6 and 15, which gives content sizes 8 to 29 and title sizes 16 to 37 (14 or 22
     * plus the step).
     */
    static int fontCount = 0;
    ImageButton ibShare;
    private AdView adView;

    View.OnClickListener myFontClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.ibPlusFont:
                if (fontCount < 15) {
                    fontCount++;
                }
                break;
            case R.id.ibMinusFont:
                if (fontCount > -6) {
                    fontCount = fontCount - 1;
                }
                break;
            }
            // setTextSize with a single float argument uses scaled pixels.
            tvContent.setTextSize(fontCount + 14);

            tvTitle.setTextSize(fontCount + 22);
        }
    };

    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            shareLink();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.news_detail);

        tvTitle = findViewById(R.id.tvTitle);
        tvHeadingDate = findViewById(R.id.tvHeadingDate);
        ivPic = findViewById(R.id.ivPic);

        tvContent = findViewById(R.id.tvConten);
        ibShare = findViewById(R.id.ibShare);
        ibShare.setOnClickListener(onClick);

        // getExtras() must not be null. NewsActivity1 sends only title, date, imageurl and
        // content, so time, category and newsType are null when launched from there.
        time = getIntent().getExtras().getString("time");
        imageurl = getIntent().getExtras().getString("imageurl");
        tvcategory = getIntent().getExtras().getString("category");
        newsType = getIntent().getExtras().getString("newsType");
        content = getIntent().getExtras().getString("content");
        title = getIntent().getExtras().getString("title");
        date = getIntent().getExtras().getString("date");
        setFontContent();

        // LOAD ADD
        adView = this.findViewById(R.id.ad);

        // Initiate a generic request to load it with an ad
        adView.loadAd(new AdRequest());

        // Runs alongside the rest of onCreate; a failed download leaves the ImageView as the
        // layout set it.
        new DownloadImageTasks().execute(imageurl);

        tvTitle.setText(title);
        // The date is expected as "Day, dd Mon yyyy hh:mm:ss +zone". Cutting at "+" drops the
        // offset, and the spaces then give day, dd, Mon, yyyy and time at indices 0 to 4. Fewer
        // than five parts throws. The JSON lists pass no date, and then no heading is made.
        if (date != null) {
        String date1 = date.split("\\+")[0];

        String texts[] = date1.split(" ");

        Log.d("fisrst part", texts[1]);
        Log.d("fisrst part", texts[2]);
        Log.d("fisrst part", texts[3]);
        Log.d("fisrst part", texts[4]);
        timeFormater(texts[4].trim());

        // Rejoins the day name, day of month, month and year, without the time, for dateFormater.
        String datemade = texts[0] + " " + texts[1] + " " + texts[2] + " " + texts[3];

        Log.d("date made", datemade);

        String ourDate = dateFormater(datemade);
        Log.d("our date", ourDate);

        tvHeadingDate.setText(ourDate);
        }

        // Skip the leading picture markup of the content
        String preWord = ".jpg";
        // content must not be null. The last ".jpg" is used, or else the last ".png", and the text
        // is cut just after the first "/>" that follows it: "<img src=\"a.jpg\" />Hello" becomes
        // "Hello". If no "/>" follows, indexOf gives -1, so only the first character is dropped.
        int preWordIndex = content.lastIndexOf(preWord);

        if (preWordIndex == -1) {

            preWord = ".png";
            preWordIndex = content.lastIndexOf(preWord);

        }

        if (preWordIndex != -1) {
            String postWord1 = "/>";
            int postWordIndex1 = content.indexOf(postWord1, preWordIndex);
            content = content.substring(postWordIndex1 + 2);

        }

        // Html.fromHtml turns the remaining markup into styled text.
        tvContent.setText(Html.fromHtml(content));

    }

    public class DownloadImageTasks extends AsyncTask<String, Void, Drawable> {

        @Override
        protected Drawable doInBackground(String... params) {
            // A MalformedURLException or IOException gives null, which onPostExecute ignores.
            return ImageOperations(NewsDetailActivity.this, params[0]);
        }

        @Override
        protected void onPostExecute(Drawable result) {
            super.onPostExecute(result);
            if (result != null) {
                ivPic.setImageDrawable(result);
            }
        }

        // for downloading data from url
        public Object fetch(String address) throws MalformedURLException, IOException {
            URL url = new URL(address);
            return url.openStream();
        }

        // for setting image to imageview
        private Drawable ImageOperations(Context ctx, String url) {
            try {
                // fetch opens the address as a stream.
                InputStream is = (InputStream) this.fetch(url);
                Drawable d = Drawable.createFromStream(is, "src");
                is.close();
                return d;
            } catch (MalformedURLException e) {
                return null;
            } catch (IOException e) {
                return null;
            }
        }
    }

    /**
     * Same conversion as NewsActivity1.timeFormater: "HH:mm:ss" becomes lower-case "h:mma", or the
     * empty string on failure.
     */
    public String timeFormater(String timeText) {
        DateFormat inputFormat = new SimpleDateFormat("HH:mm:ss");
        Date parsed = null;
        try {
            parsed = inputFormat.parse(timeText);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        DateFormat outputFormat = new SimpleDateFormat("h:mma");
        return outputFormat.format(parsed).toLowerCase();

    }

    public String dateFormater(String dateText) {
        // Parses with English day and month names and formats the same pattern with Italian names.
        // It returns the empty string when parsing fails.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE,dd MMM yyyy", Locale.ENGLISH);
        String newdate = "";

        Date date;
        try {
            date = dateFormat.parse(dateText);
            SimpleDateFormat formatter = new SimpleDateFormat("EEEE,dd MMM yyyy", Locale.ITALIAN);
            newdate = formatter.format(date);

        } catch (ParseException e) {

            e.printStackTrace();
        }

        return newdate;
    }

    /**
     * Both buttons share myFontClick, which tells them apart by view id.
     */
    public void setFontContent() {
        ImageButton ibPlusFont, ibNegativeFont;
        ibPlusFont = findViewById(R.id.ibPlusFont);
        ibNegativeFont = findViewById(R.id.ibMinusFont);

        ibPlusFont.setOnClickListener(myFontClick);
        ibNegativeFont.setOnClickListener(myFontClick);
    }

    public void shareLink() {
        // The shared text is a fixed store link, the same for every article, not this article's
        // title or content.
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);

        sharingIntent.setType("text/plain");
        String shareBody = "https://play.google.com/store/apps/details?id=com.sollador&feature=more_from_developer#?t=W251bGwsMSwxLDEwMiwiY29tLnNwYXppb25hcG9saSJd";
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "NewsReader");
        startActivity(Intent.createChooser(sharingIntent, "Share using"));
    }
}
