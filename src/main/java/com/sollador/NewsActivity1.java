/*
 * Picks a heading and feed address from the "news" extra in onCreate, then loads the feed each
 * time the screen resumes or the reload button is pressed. MyListTask shows a non-cancelable
 * progress dialog and calls rssReader on a worker thread. Back on the UI thread, it binds siteList
 * to the list through NewsRowAdapter, or shows a toast and closes when siteList is null. rssReader
 * parses the response with NewsXMLHandler, whose static result holds parallel lists, and turns
 * index i of each list into one NewsGetterSetters. Tapping a row opens NewsDetailActivity with
 * that item's values. MyTask instead reads a JSON "articles" array into NewsItem objects kept in
 * arrayOfList.
 */
package com.sollador;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Shows the article list for the category named by the "news" extra. onResume and the reload
 * button load the feed as XML through MyListTask and show it.
 */
public class NewsActivity1 extends Activity {

    /**
     * JSON keys that MyTask reads from each object of the array named by ARRAY_NAME.
     */
    private static final String VISUALIZZAZIONI = "visualizzazioni";
    private static final String AUTORE = "autore";
    private static final String DATE = "date";
    private static final String CONTENT0 = "content0";
    private static final String TITLE0 = "title0";
    private static final String TITLE1 = "title1";
    private static final String PIC_URL = "pic_url";
    private static final String MAIN_CATEGORY = "main_category";
    private static final String ARRAY_NAME = "articles";
    private static final String ID = "id";

    String news;
    ListView listView;
    TextView tvNewsHeading;
    boolean flag = false;
    /**
     * Holds the NewsItem objects that MyTask parses; it is created in onCreate and only ever
     * appended to.
     */
    List<NewsItem> arrayOfList;
    NewsRowAdapter objAdapter;
    String newsType;
    ProgressDialog pDialog;
    /**
     * Dialog used by MyTask; MyListTask declares its own dialog field of the same name, which
     * hides this one inside that task.
     */
    ProgressDialog pd;
    ImageButton ibReload;
    /**
     * Static, so it is shared by every instance of this activity: a "news" value that matches no
     * branch in onCreate keeps whatever address was last assigned, or this initial one.
     */
    private static String rssFeed = "http://www.partnerfeed.example/webapp/list_articles.php";

    /**
     * The parsed result whose parallel lists rssReader splits into siteList.
     */
    NewsGetterSetters si;

    /**
     * One entry per feed item, written by rssReader on the worker thread and read by onPostExecute
     * and the row click listener; null means the last load produced nothing.
     */
    NewsGetterSetters[] siteList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.news);

        // Precondition: the intent must carry a "news" string, since equals is called on it
        // directly below.
        news = getIntent().getStringExtra("news");
        tvNewsHeading = findViewById(R.id.tvNewsHeading);

        // Matching is exact and case-sensitive, and the first matching branch wins. A value that
        // matches none leaves newsType null and rssFeed unchanged.
        if (news.equals("generator")) {
            newsType = "Partner Feed News";
            rssFeed = "http://www.partnerfeed.example/webapp/list_articles.php";
        } else if (news.equals("isti")) {
            newsType = "News";
            rssFeed = "http://www.footballnews.example/category/news/feed";
        } else if (news.equals("allettera")) {
            // The \t sequences in these headings are tab characters inside the displayed text.
            newsType = "ALLA\tLETTERA";
            rssFeed = "http://www.footballnews.example/category/alla-lettera/feed";

        } else if (news.equals("assist")) {
            newsType = "ASSIST";
            rssFeed = "http://www.footballnews.example/category/assist/feed";

        } else if (news.equals("interviste")) {
            newsType = "INTERVISTE";
            rssFeed = "http://www.footballnews.example/category/interviste/feed";
        }

        else if (news.equals("ragzzadellacurva")) {
            newsType = " LA RAGAZZA\tDELLA CURVA\t B";
            rssFeed = "http://www.footballnews.example/category/ragazzadellacurva/feed";

        }

        else if (news.equals("quifunapoli")) {
            newsType = "QUI\t FU\tNAPOLI";
            rssFeed = "http://www.footballnews.example/category/qui-fu-napoli/feed";
        }

        else if (news.equals("rassegnastampa")) {
            newsType = "RASSEGNA\tSTAMPA";
            rssFeed = "http://www.footballnews.example/category/rassegna-stampa/feed";
        } else if (news.equals("rompipallone")) {
            newsType = "ROMPIPALLONE";
            rssFeed = "http://www.footballnews.example/category/rompipallone/feed";
        } else if (news.equals("socialnapoli")) {
            newsType = "Social Napoli";
            rssFeed = "http://www.footballnews.example/category/socialnapoli/feed";
        } else if (news.equals("socialnapoli")) {
            newsType = "News";
            rssFeed = "http://www.footballnews.example/category/socialnapoli/feed";
        } else if (news.equals("esclusive")) {
            newsType = "Esclusive";
            rssFeed = "http://www.footballnews.example/category/spazio-esclusive/feed";
        } else if (news.equals("spaziogame")) {
            newsType = "Spaziogame";
            rssFeed = "http://www.footballnews.example/category/spaziogames/feed";
        } else if (news.equals("spaziogiovanili")) {
            newsType = "Spaziogiovanili";
            rssFeed = "http://www.footballnews.example/category/spaziogiovanili/feed";
        } else if (news.equals("spaziomercato")) {
            newsType = "Spaziomercato";
            rssFeed = "http://www.footballnews.example/category/spaziomercato/feed";
        } else if (news.equals("tratti")) {
            newsType = "tratti";
            rssFeed = "http://www.footballnews.example/category/spzioritratti/feed";
        } else if (news.equals("rosa")) {
            newsType = "Rosa";
            rssFeed = "http://www.footballnews.example/category/spaziorosa/feed";
        } else if (news.equals("video")) {
            newsType = "Video";
            rssFeed = "http://www.footballnews.example/category/video-3/feed";
        } else if (news.equals("wallpaper")) {
            newsType = "Wall Paper";
            rssFeed = "http://www.footballnews.example/category/wallpaper/feed";
        }

        tvNewsHeading.setText(newsType);
        listView = findViewById(R.id.listview);
        arrayOfList = new ArrayList<NewsItem>();
        Reloadbutton();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on every return to the foreground, so each return fetches
        // the feed anew.
        new MyListTask().execute(rssFeed);

    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Reads the text with pattern "yyy-MM-dd" and writes it as "dd MMM yyyy", with month names in
     * the default locale. When parsing fails, it logs the error and returns the empty string.
     */
    public String dateFormater(String dateText) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyy-MM-dd");
        String newdate = "";

        Date date;
        try {
            date = dateFormat.parse(dateText);
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
            newdate = formatter.format(date);

        } catch (ParseException e) {

            e.printStackTrace();
        }

        return newdate;
    }

    public void back(View v) {
        finish();
    }

    /**
     * Turns 24-hour "HH:mm:ss" into "h:mma" in lower case, e.g. "09:30:00" becomes "9:30am" and
     * "12:30:00" "12:30pm", with English AM/PM markers. If the text fails to parse, it returns "".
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

    /**
     * The reload button runs the XML task that onResume uses.
     */
    public void Reloadbutton() {
        ibReload = findViewById(R.id.ibReload);
        ibReload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An AsyncTask instance can run only once, so each click builds a new MyListTask.
                new MyListTask().execute(rssFeed);
            }
        });
    }

    public class MyListTask extends AsyncTask<String, Void, String> {

        /**
         * Each task gets its own dialog, created when the task is constructed on the UI thread.
         */
        ProgressDialog pd = new ProgressDialog(NewsActivity1.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd.setMessage("Loading...");
            // Not cancelable, so the dialog blocks the screen until onPostExecute dismisses it.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // rssReader reports through the siteList field rather than a return value, so the
            // result passed to onPostExecute is always null.
            rssReader(params[0]);
            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            pd.dismiss();
            // siteList is null after a network error, a parse error, a response without a body or
            // a feed with no "generator" element; each of these ends in a toast and closing the
            // screen.
            if (siteList == null) {
                showToast("No data found from web!!!");
                finish();
                return;
            }
            // A new adapter and a new click listener replace the old ones on every successful
            // load.
            objAdapter = new NewsRowAdapter(NewsActivity1.this, R.layout.row, siteList);
            listView.setAdapter(objAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent i = new Intent(NewsActivity1.this, NewsDetailActivity.class);
                    // Each entry built by rssReader got one value per setter, so index 0 is the
                    // item's own value. Only these four extras are sent, so NewsDetailActivity's
                    // other keys arrive as null.
                    i.putExtra("title", siteList[position].getTitle().get(0));
                    i.putExtra("date", siteList[position].getPubDate().get(0));
                    i.putExtra("imageurl", siteList[position].getPicture().get(0));

                    i.putExtra("content", siteList[position].getDescription().get(0));

                    startActivity(i);
                }
            });

        }
    }

    /**
     * Runs on the worker thread. It POSTs to the feed, parses it into NewsXMLHandler's static
     * list, and splits those parallel lists into one object per item. Network and parse errors are
     * printed and leave siteList null.
     */
    public void rssReader(String url) {
        // A fresh client is made for each call. The finally block shuts down its connection
        // manager on every exit, including the early returns in the catch blocks.
        HttpClient httpclient = new DefaultHttpClient();

        HttpPost httpPost = new HttpPost(url);
        NewsXMLHandler.sitesList = null;
        // Both results are reset before the request, so any failure below leaves siteList null,
        // which onPostExecute treats as no data.
        siteList = null;

        try {
            HttpResponse response = httpclient.execute(httpPost);
            HttpEntity entity = response.getEntity();

            // With no entity nothing is parsed, and the check after the try finds the cleared
            // result and returns.
            if (entity != null) {
                InputStream inputStream = entity.getContent();

                SAXParserFactory spf = SAXParserFactory.newInstance();
                // Namespace awareness makes the parser fill in localName, which NewsXMLHandler
                // compares against tag names.
                spf.setNamespaceAware(true);

                SAXParser sp;
                try {
                    sp = spf.newSAXParser();

                    XMLReader xr = sp.getXMLReader();

                    // Do not load external entities referenced by the feed
                    xr.setEntityResolver(new EntityResolver() {
                        @Override
                        public InputSource resolveEntity(String publicId, String systemId) {
                            return new InputSource(new StringReader(""));
                        }
                    });

                    NewsXMLHandler myXMLHandler = new NewsXMLHandler();
                    xr.setContentHandler(myXMLHandler);

                    // Blocks until the whole stream is read. The handler stores its result in the
                    // static NewsXMLHandler.sitesList instead of returning it.
                    xr.parse(new InputSource(inputStream));

                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                    return;
                } catch (SAXException e) {
                    e.printStackTrace();
                    return;
                }

            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } finally {
            httpclient.getConnectionManager().shutdown();
        }

        // Cleared above, so it is null if this parse saw no "generator" element.
        si = NewsXMLHandler.getSitesList();
        if (si == null) {
            return;
        }

        // The title count sets the array length, and the other lists are read at the same index.
        // Each list therefore needs at least as many entries as there are titles, or get throws
        // IndexOutOfBoundsException; with three titles and two pictures, the loop throws at i = 2.
        siteList = new NewsGetterSetters[si.getTitle().size()];

        for (int i = 0; i < si.getTitle().size(); i++) {
            NewsGetterSetters so = new NewsGetterSetters();

            so.setTitle(si.getTitle().get(i));
            so.setPubDate(si.getPubDate().get(i));

            so.setDescription(si.getDescription().get(i));
            so.setPicture(si.getPicture().get(i));

            siteList[i] = so;

        }

    }

    /**
     * Fetches a JSON document through Utils.getJSONString and turns each object of its "articles"
     * array into a NewsItem added to arrayOfList. Unlike MyListTask, it sets no adapter.
     */
    class MyTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A new dialog is stored in the shared pd field on every reload. It is dismissed when
            // the response arrives.
            pd = new ProgressDialog(NewsActivity1.this);
            pd.setMessage(getString(R.string.pull_to_refresh_refreshing_label));
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            return Utils.getJSONString(params[0]);

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // A null or empty reply is the failure case: the dialog closes, a toast shows and the
            // screen finishes.
            if (result != null && result.length() != 0) {
                try {
                    Log.d("returning string is", result);
                    JSONObject jObject = new JSONObject(result);

                    JSONArray jsonArray = jObject.getJSONArray(ARRAY_NAME);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objJson = jsonArray.getJSONObject(i);
                        NewsItem objItem = new NewsItem();

                        objItem.setTitle0(objJson.getString(TITLE0));

                        // The value must hold a date and a time separated by a space, in the form
                        // "yyyy-MM-dd HH:mm:ss"; index 1 is read without a length check.
                        String date[] = objJson.getString(DATE).trim().split(" ");
                        Log.d("date is", date[0] + "/" + dateFormater(date[0]));
                        Log.d("time is", date[1] + "/" + timeFormater(date[1]));

                        // Both parts go through the formatters, so a part that fails to parse is
                        // stored as an empty string.
                        objItem.setTime(timeFormater(date[1]));
                        objItem.setDate(dateFormater(date[0]));

                        objItem.setAutore(objJson.getString(AUTORE));
                        objItem.setContent0(objJson.getString(CONTENT0));
                        objItem.setPic_url(objJson.getString(PIC_URL));
                        objItem.setMaincategory(objJson.getString(MAIN_CATEGORY));

                        // arrayOfList is created only in onCreate, so a second run appends after
                        // the first run's items.
                        arrayOfList.add(objItem);

                    }

                } catch (JSONException e) {
                    // A missing key or a wrongly typed value ends the loop but keeps the items
                    // already added; the dialog is still dismissed below.
                    e.printStackTrace();
                }

                pd.dismiss();

            } else {
                pd.dismiss();
                showToast("No data found from web!!!");
                finish();
            }

        }

    }

}
