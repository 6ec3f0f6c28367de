/*
 * Runs a sectioned news reader screen with a side menu of category rows, one ListView per RSS
 * category, two WebViews for social pages and a banner ad. A menu click in onClick sets the
 * heading, the current feed URL and which view is visible, then either starts MyListTask or reuses
 * the array cached from an earlier fetch. MyListTask downloads and SAX-parses the feed on a
 * background thread through rssReader, and for the main news feed it runs rssReaderCopertino
 * first. assignSite then stores the result in the category's field, and onPostExecute binds it to
 * the current listView. The shared fields listView, rssFeed, siteList and tempsite connect these
 * steps, so each click must set them before a task starts.
 */
package com.sollador;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.Facebook;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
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
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class MainActivity extends Activity implements View.OnClickListener {

    ImageButton menuButton;
    /**
     * Tracks whether the side menu is open. openCloseMenu toggles it and openMenu only clears it,
     * so it has to stay in step with the MenuEventController open and close calls.
     */
    private boolean open = false;
    private RelativeLayout layout;
    ListView listView;
    TextView tvBARHeading;
    ImageButton ibReload;
    WebView wv,wvTwitter;
    private final Context context = this;
    Intent i;
    private AdView adView;
    LinearLayout llFacebook,llTwitter,llVideo,llCopertina,llCiochettiVideo,llEditoriale,llGallery;
    /**
     * Feed URL of the section chosen most recently. It is static and reassigned by every section
     * and social case in onClick, and the reload button reuses it, so a reload always refetches
     * the last chosen category.
     */
    private static String rssFeed="http://www.newsportal.example/category/news/feed";
    /**
     * Heading text for the current section; loadWebView also writes it to the title bar.
     */
    String type="News";
    /**
     * Holds one "already requested" flag per section. Each flag is set true just before its first
     * fetch starts, so later clicks reuse the cached array instead of downloading again.
     * isCopertina starts true because onCreate itself fetches the main news feed.
     */
    boolean isWvF=false,isWvT=false,
            isAllaLettera=false,isAssist=false,isInterviste=false,isLaRagzzaDellaCurvaB=false,
            isQuifuNapoli=false,isRassegnaStampa=false,
            isRompipallone=false,isSocialNapoli=false,isEsclusive=false,isSpaziogames=false,
            isSpaziogiovanili=false,isSpaziomercato=false,isSpazioritratti=false,isSpaziorosa=false,
            isWallPaper=false,isVideo=false,isCopertina=true,isEditoriale=false;
    public static final String mAPP_ID = "YOUR_FACEBOOK_APP_ID";
    /**
     * Static client built once when the class loads, from mAPP_ID, and shared by every instance of
     * the activity.
     */
    public static Facebook mFacebook = new Facebook(mAPP_ID);
    /**
     * Gives each category its own ListView, which keeps the adapter bound on its first fetch, so
     * switching sections only changes visibility.
     */
    ListView lvEditoriale, lvAllaLettera, lvAssist, lvInterviste, lvLaRagzzaDellaCurvaB, lvQuifuNapoli,
            lvRassegnaStampa, lvRompipallone, lvSocialNapoli, lvEsclusive, lvSpaziogames, lvSpaziogiovanili,
    lvSpaziomercato, lvSpazioritratti, lvSpaziorosa, lvWallPaper, lvVideo, lvCopertina,lvCoper;
    /**
     * Holds every list view so they can all be hidden before one is shown. It is built in
     * initListView and stays null until then.
     */
    ListView[] lvArray;
    NewsRowAdapter objAdapter;
    /**
     * si holds the parsed main feed and sic the parsed cover feed. Both are written on
     * MyListTask's background thread.
     */
    NewsGetterSetters si,sic,siteEditoriale[];
    /**
     * Per-category result arrays, cached after each fetch. siteList is the output of the latest
     * rssReader call. tempsite is the array behind the visible list and is read by the item click
     * listener, so its indices must match the rows that list shows.
     */
    NewsGetterSetters[] siteAllaLettera,siteCopertina,siteAssist,siteInterviste,siteLaRagzzaDellaCurvaB,
            siteQuifuNapoli,siteRassegnaStampa,siteRompipallone,siteSocialNapoli,siteEsclusive,
            siteSpaziogames,siteSpaziogiovanili,siteSpaziomercato,siteSpazioritratti,siteSpaziorosa,
            siteWallPaper,siteVideo,tempsite,siteList;
    ProgressDialog pDialog;
    LinearLayout llAllaLettera,llAssist,llInterviste,llLaRagzzaDellaCurvaB,
            llQuifuNapoli,llRassegnaStampa,llRompipallone,llSocialNapoli,llEsclusive,
            llSpaziogames,llSpaziogiovanili,llSpaziomercato,llSpazioritratti,llSpaziorosa,
            llWallPaper;
    Button btn;
    List<NewsItem> arrayOfList;
    /**
     * Finds and wires every view, builds lvArray, requests an ad and starts the first fetch of the
     * main news feed. initListView must run before any click reaches listViewVisible or
     * webViewVisible, because both loop over lvArray.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Window features have to be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        llFacebook=findViewById(R.id.llFacebook);
        llTwitter=findViewById(R.id.llTwitter);
        llVideo=findViewById(R.id.llVideo);
        llCiochettiVideo=findViewById(R.id.llCiochettiVideo);
        llCopertina=findViewById(R.id.llCopertina);
        llEditoriale=findViewById(R.id.llEditoriale);
        llGallery=findViewById(R.id.llGallery);

        menuButton = findViewById(R.id.menuButton);
        tvBARHeading=findViewById(R.id.tvBARHeading);
        layout = findViewById(R.id.layoutToMove);
        listView = findViewById(R.id.listview);
        // Keeps the layout's main list, because listView is reassigned on every section click and
        // the cover case needs a way back to this view.
        lvCoper=listView;
        ibReload=findViewById(R.id.ibReload);
        wv=findViewById(R.id.webView);
        wvTwitter=findViewById(R.id.webViewTwitter);

        llFacebook.setOnClickListener(this);
        llTwitter.setOnClickListener(this);
        llCopertina.setOnClickListener(this);
        llCiochettiVideo.setOnClickListener(this);
        llVideo.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        ibReload.setOnClickListener(this);

        llAllaLettera = findViewById(R.id.llAllaLettera);
        llAssist = findViewById(R.id.llAssist);
        llInterviste = findViewById(R.id.llInterviste);
        llLaRagzzaDellaCurvaB = findViewById(R.id.llLaRagzzaDellaCurvaB);
        llQuifuNapoli = findViewById(R.id.llQuifuNapoli);
        llRassegnaStampa = findViewById(R.id.llRassegnaStampa);
        llRompipallone = findViewById(R.id.llRompipallone);
        llSocialNapoli = findViewById(R.id.llSocialNapoli);
        llEsclusive = findViewById(R.id.llEsclusive);
        llSpaziogames = findViewById(R.id.llSpaziogames);
        llSpaziogiovanili = findViewById(R.id.llSpaziogiovanili);
        llSpaziomercato = findViewById(R.id.llSpaziomercato);
        llSpazioritratti = findViewById(R.id.llSpazioritratti);
        llSpaziorosa = findViewById(R.id.llSpaziorosa);
        llWallPaper = findViewById(R.id.llWallPaper);
        llAllaLettera.setOnClickListener(this);
        llAssist.setOnClickListener(this);
        llInterviste.setOnClickListener(this);
        llLaRagzzaDellaCurvaB.setOnClickListener(this);
        llQuifuNapoli.setOnClickListener(this);
        llRassegnaStampa.setOnClickListener(this);
        llRompipallone.setOnClickListener(this);
        llSocialNapoli.setOnClickListener(this);
        llEsclusive.setOnClickListener(this);
        llSpaziogames.setOnClickListener(this);
        llSpaziogiovanili.setOnClickListener(this);
        llSpaziomercato.setOnClickListener(this);
        llSpazioritratti.setOnClickListener(this);
        llSpaziorosa.setOnClickListener(this);
        llWallPaper.setOnClickListener(this);
        llEditoriale.setOnClickListener(this);
        llGallery.setOnClickListener(this);

        // Runs after listView is found, since lvArray captures the current listView as one of its
        // entries.
        initListView();

        adView = findViewById(R.id.ad);
        adView.loadAd(new AdRequest());
            // Starts with the default news feed. The matching isCopertina flag is already true, so
            // a later click on that row takes the cached branch.
            new MyListTask().execute(rssFeed);

    }
    @Override
    protected void onDestroy() {
        // Releases the ad view before the activity is torn down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Dispatches menu, reload and section clicks by view id. Every list-section case follows the
     * same order: set type and rssFeed, close the menu, point listView at the section's view and
     * show it, set the heading, then fetch on the first visit or repoint tempsite at the cached
     * array. listView must be set before the task starts, because onPostExecute binds the result
     * to whatever listView holds at that moment.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibReload:
                // Reload only when a list is showing. The Facebook and Twitter cases store a
                // social page URL in rssFeed, and this guard keeps that URL away from the RSS
                // reader. The is* flags are left unchanged, and the new result replaces the
                // section's cache through assignSite.
                if(wv.getVisibility()!=View.VISIBLE&&wvTwitter.getVisibility()!=View.VISIBLE){
                    new MyListTask().execute(rssFeed);
                }

                break;
            case R.id.llCopertina:
                type = "NewsPortal";
                rssFeed="http://www.newsportal.example/category/news/feed";
                openMenu();
                listView=lvCoper;
                listViewVisible(listView);
                tvBARHeading.setText(type);
                // The flag is set before the task runs, so every later visit takes the else
                // branch. That branch only repoints tempsite, because the section's ListView still
                // holds the adapter bound on the first fetch.
                if (!isCopertina) {
                    isCopertina=true;
                    new MyListTask().execute(rssFeed);
                } else {
                    tempsite=siteCopertina;
                }
                break;
            case R.id.llEditoriale:
                type = "EDITORIALE";
                listView=lvEditoriale;
                rssFeed="http://www.newsportal.example/category/editoriale/feed";
                openMenu();
                listViewVisible(listView);
                tvBARHeading.setText(type);
                if (!isEditoriale) {
                    isEditoriale=true;
                    new MyListTask().execute(rssFeed);
                } else {
                    // Without this line, tempsite would still point at the previously viewed
                    // section and row clicks here would open the wrong articles.
                    tempsite=siteEditoriale;
                }
                break;
            case R.id.llInterviste:
                type = "Interviste";
                rssFeed="http://www.newsportal.example/category/interviste/feed";
                openMenu();
                listView=lvInterviste;
                listViewVisible(listView);
                tvBARHeading.setText(type);
                if (!isInterviste) {
                    isInterviste=true;
                    new MyListTask().execute(rssFeed);
                } else {
                    tempsite=siteInterviste;
                }
                break;
            case R.id.llEsclusive:
                type = "Esclusive";
                rssFeed="http://www.newsportal.example/category/spazio-esclusive/feed";
                openMenu();
                listView=lvEsclusive;
                listViewVisible(listView);
                tvBARHeading.setText(type);
                if (!isEsclusive) {
                    isEsclusive=true;
                    new MyListTask().execute(rssFeed);
                } else {
                    tempsite=siteEsclusive;
                }
                break;
            case R.id.llRassegnaStampa:
                type = "Rassegna Stampa";
                rssFeed="http://www.newsportal.example/category/rassegna-stampa/feed";
                openMenu();
                listView=lvRassegnaStampa;
                listViewVisible(listView);
                tvBARHeading.setText(type);
                if (!isRassegnaStampa) {
                    isRassegnaStampa=true;
                    new MyListTask().execute(rssFeed);
                } else {
                    tempsite=siteRassegnaStampa;
                }
                break;
            case R.id.llSpaziogiovanili:
                type = "Spaziogiovanili";
                rssFeed="http://www.newsportal.example/category/spaziogiovanili/feed";
                openMenu();
                listView=lvSpaziogiovanili;
                listViewVisible(listView);
                tvBARHeading.setText(type);
                if (!isSpaziogiovanili) {
                    isSpaziogiovanili=true;
                    new MyListTask().execute(rssFeed);
                } else {
                    tempsite=siteSpaziogiovanili;
                }
                break;
            case R.id.llSpaziomercato:
                type = "Spaziomercato";
                rssFeed="http://www.newsportal.example/category/spaziomercato/feed";
                openMenu();
                listView=lvSpaziomercato;
                listViewVisible(listView);
                tvBARHeading.setText(type);
                if (!isSpaziomercato) {
                    isSpaziomercato=true;
                    new MyListTask().execute(rssFeed);
                } else {
                    tempsite=siteSpaziomercato;
                }
                break;
            case R.id.llSocialNapoli:
                type = "Social Napoli";
                rssFeed="http://www.newsportal.example/category/socialnapoli/feed";
                openMenu();
                listView=lvSocialNapoli;
                listViewVisible(listView);
                tvBARHeading.setText(type);
                if (!isSocialNapoli) {
                    isSocialNapoli=true;
                    new MyListTask().execute(rssFeed);
                } else {
                    tempsite=siteSocialNapoli;
                }
                break;
            case R.id.llLaRagzzaDellaCurvaB:
                type = "La Ragazza Della Curva B";
                rssFeed="http://www.newsportal.example/category/ragazzadellacurva/feed";
                openMenu();
                listView=lvLaRagzzaDellaCurvaB;
                listViewVisible(listView);
                tvBARHeading.setText(type);
                if (!isLaRagzzaDellaCurvaB) {
                    isLaRagzzaDellaCurvaB=true;
                    new MyListTask().execute(rssFeed);
                } else {
                    tempsite=siteLaRagzzaDellaCurvaB;
                }
                break;
            case R.id.llAllaLettera:
                type = "Alla Lettera";
                rssFeed="http://www.newsportal.example/category/alla-lettera/feed";
                openMenu();
                listView=lvAllaLettera;
                listViewVisible(lvAllaLettera);
                tvBARHeading.setText(type);
                if (!isAllaLettera) {
                    isAllaLettera=true;
                    new MyListTask().execute(rssFeed);
                } else {
                    tempsite=siteAllaLettera;
                }
                break;
            case R.id.llAssist:
                type = "Assist";
                listView=lvAssist;
                rssFeed="http://www.newsportal.example/category/assist/feed";
                openMenu();
                listViewVisible(listView);
                tvBARHeading.setText(type);
                if (!isAssist) {
                    isAssist=true;
                    new MyListTask().execute(rssFeed);
                } else {
                    tempsite=siteAssist;
                }
                break;
            case R.id.llQuifuNapoli:
                type = "Qui Fu Napoli";
                rssFeed="http://www.newsportal.example/category/qui-fu-napoli/feed";
                openMenu();
                listView=lvQuifuNapoli;
                listViewVisible(listView);
                tvBARHeading.setText(type);
                if (!isQuifuNapoli) {
                    isQuifuNapoli=true;
                    new MyListTask().execute(rssFeed);
                } else {
                    tempsite=siteQuifuNapoli;
                }

                break;
            case R.id.llRompipallone:
                type = "Rompipallone";
                rssFeed="http://www.newsportal.example/category/rompipallone/feed";
                openMenu();
                listView=lvRompipallone;
                listViewVisible(listView);
                tvBARHeading.setText(type);
                if (!isRompipallone) {
                    isRompipallone=true;
                    new MyListTask().execute(rssFeed);
                } else {
                    tempsite=siteRompipallone;
                }

                break;
            case R.id.llSpaziorosa:
                type = "Spaziorosa";
                rssFeed="http://www.newsportal.example/category/spaziorosa/feed";
                openMenu();
                listView=lvSpaziorosa;
                listViewVisible(listView);
                tvBARHeading.setText(type);
                if (!isSpaziorosa) {
                    isSpaziorosa=true;
                    new MyListTask().execute(rssFeed);
                } else {
                    tempsite=siteSpaziorosa;
                }
                break;
            case R.id.llSpazioritratti:
                type = "SpazioRitratti";
                rssFeed="http://www.newsportal.example/category/spzioritratti/feed";
                openMenu();
                listView=lvSpazioritratti;
                listViewVisible(listView);
                tvBARHeading.setText(type);
                if (!isSpazioritratti) {
                    isSpazioritratti=true;
                    new MyListTask().execute(rssFeed);
                } else {
                    tempsite=siteSpazioritratti;
                }
                break;
            case R.id.llSpaziogames:
                type = "Spazio Games";
                rssFeed="http://www.newsportal.example/category/spaziogames/feed";
                openMenu();
                listView=lvSpaziogames;
                listViewVisible(listView);
                tvBARHeading.setText(type);
                if (!isSpaziogames) {
                    isSpaziogames=true;
                    new MyListTask().execute(rssFeed);
                } else {
                    tempsite=siteSpaziogames;
                }
                break;
            case R.id.llVideo:
                type = "VIDEO";
                rssFeed="http://www.newsportal.example/category/video-3/feed";
                openMenu();
                listView=lvVideo;
                listViewVisible(listView);
                tvBARHeading.setText(type);
                if (!isVideo) {
                    isVideo=true;
                    new MyListTask().execute(rssFeed);
                } else {
                    tempsite=siteVideo;
                }
                break;
            case R.id.llWallPaper:
                type = "WALL PAPER";
                rssFeed="http://www.newsportal.example/category/wallpaper/feed";
                openMenu();
                listView=lvWallPaper;
                listViewVisible(listView);
                tvBARHeading.setText(type);
                if (!isWallPaper) {
                    isWallPaper=true;
                    new MyListTask().execute(rssFeed);
                } else {
                    tempsite=siteWallPaper;
                }
                break;
            // Each social page loads into its own WebView only once. Later visits just swap
            // visibility, which keeps the loaded page, and the flag is set after loadWebView is
            // called.
            case R.id.llFacebook:
                rssFeed = "https://www.facebook.com/NewsPortalPage";
                type = "Facebook";
                openMenu();
                webViewVisible(wv, wvTwitter);
                if (!isWvF) {
                    loadWebView(rssFeed, wv);
                    isWvF = true;
                }
                break;
            case R.id.llTwitter:
                rssFeed = "http://twitter.com/NewsPortal";
                type = "Twitter";
                openMenu();
                webViewVisible(wvTwitter, wv);
                if (!isWvT) {
                    loadWebView(rssFeed, wvTwitter);
                    isWvT = true;
                }
                break;
            // The gallery and video rows open separate activities and leave rssFeed, listView and
            // the flags untouched.
            case R.id.llGallery:
                startActivity(new Intent(this, GalleryActivity.class));
                break;
            case R.id.llCiochettiVideo:
                startActivity(new Intent(this, YouTubeActivity2.class));
                break;
            case R.id.menuButton:
                // Passes the menu button as the view handed to MenuEventController.closeKeyboard
                // when the menu opens.
                openCloseMenu(findViewById(R.id.menuButton));
                break;
        } // end switch

    }

    /**
     * Toggles the side menu. Opening also calls closeKeyboard with the given view, and closing
     * does not.
     */
    public void openCloseMenu(View view) {

        if (!open) {
            open = true;
            MenuEventController.open(context, layout, tvBARHeading,
                    ibReload,adView);
            MenuEventController.closeKeyboard(context, view);
        } else {
            open = false;
            MenuEventController.close(context, layout, tvBARHeading,
                    ibReload,adView);
        }

    }

    /**
     * Only closes the menu when it is open and does nothing otherwise, so the section cases can
     * call it unconditionally after a menu selection.
     */
    public void openMenu(){

        if(open){
            open=false;
            MenuEventController.close(context,layout,tvBARHeading,
                                      ibReload,adView);
        }

    }

    /**
     * Downloads the feed at url with an HTTP POST and parses it with a SAX reader into
     * NewsXMLHandler.sitesList. It then copies each parsed item into its own NewsGetterSetters in
     * siteList and hands off to assignSite. It runs on MyListTask's background thread. A network,
     * protocol or parse exception returns early with siteList still null, which onPostExecute
     * reports with a toast.
     */
    public void rssReader(String url) {

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        // a feed that fails to load leaves siteList null, not filled from an earlier parse
        NewsXMLHandler.sitesList = null;
        siteList = null;

        try {
            HttpResponse response = httpclient.execute(httpPost);
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream inputStream = entity.getContent();
                SAXParserFactory spf = SAXParserFactory.newInstance();
                spf.setNamespaceAware(true);
                SAXParser sp;

                try {
                    sp = spf.newSAXParser();
                    XMLReader xr = sp.getXMLReader();
                    try {
                        // Turns off external entities before parsing so the feed text cannot make
                        // the parser fetch outside resources. A parser that rejects these feature
                        // names keeps its defaults and parsing goes on.
                        xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    } catch (SAXException e) {
                        // the parser may not support these features
                    }
                    NewsXMLHandler myXMLHandler = new NewsXMLHandler();
                    xr.setContentHandler(myXMLHandler);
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
            // Runs in finally so the connection manager is shut down after success and after every
            // early return in the catches.
            httpclient.getConnectionManager().shutdown();
        }

        si = NewsXMLHandler.sitesList;
        // This is null when nothing was parsed, for example when the response carried no entity,
        // because the static list was cleared before the request. siteList then stays null as
        // well.
        if (si == null) {
            return;
        }
        // Sized for this feed alone. The news-feed branch below replaces it with a larger array.
        siteList = new NewsGetterSetters[si.getTitle().size()];
        int j=0;
        if(url.equals("http://www.newsportal.example/category/news/feed")){

            // the news list starts with the first three items of the cover feed, or as many as it has
            String img1;
            // sic comes from rssReaderCopertino, which MyListTask runs just before this call for
            // the news feed. For example, a 10-item cover feed and a 20-item news feed give 3 + 20
            // = 23 slots, with covers at 0 to 2 and news from index 3. An empty or missing cover
            // feed adds 0 slots.
            int covers = sic == null ? 0 : Math.min(3, sic.getTitle().size());
            siteList = new NewsGetterSetters[si.getTitle().size()+covers];
            for (int i=0;i<covers;i++){
                NewsGetterSetters so = new NewsGetterSetters();
                so.setTitle(sic.getTitle().get(i));
                so.setPubDate(sic.getPubDate().get(i));
                so.setDescription(sic.getDescription().get(i));

                String  description = sic.getDescription().get(i);
                // Takes the last image link in the description. If the last .jpg is missing or
                // comes before it, the last .png is used; if neither ends after the link start,
                // the picture is empty. For example, with src=" starting at 5 and the last .jpg at
                // 20, the substring runs from 10 to 24, from the h of http through the g of jpg.
                int position1 = description.lastIndexOf("src=\"http");
                if(position1 != -1){
                    int position2 = description.lastIndexOf(".jpg");
                    if(position2==-1||position2<position1){
                        position2 = description.lastIndexOf(".png");
                    }
                    if(position1<position2){
                        img1 = description.substring(position1+5,position2+4);
                    }else{
                        img1="";
                    }
                }else{
                    img1="";
                }

                // Cover rows set only the small picture, while the news rows below set both
                // picture fields.
                so.setPicture(img1);
                siteList[j]=so;
                j++;
            }
        }



        // Appends every feed item after any cover items. j continues from the cover count, so the
        // two never overlap and the array is filled exactly.
        for (int i=0;i<si.getTitle().size();i++){
            NewsGetterSetters so = new NewsGetterSetters();
            so.setTitle(si.getTitle().get(i));
            so.setPubDate(si.getPubDate().get(i));
            so.setDescription(si.getDescription().get(i));

            String img1;

            String  description = si.getDescription().get(i);
            int position1 = description.lastIndexOf("src=\"http");
            if(position1 != -1){
                int position2 = description.lastIndexOf(".jpg");
                if(position2==-1||position2<position1){
                    position2 = description.lastIndexOf(".png");
                }
                if(position1<position2){
                    img1 = description.substring(position1+5,position2+4);
                }else{
                    img1="";
                }
            }else{
                img1="";
            }

            // Uses the same extracted link for both picture fields, and it is empty when no image
            // link was found.
            so.setPictureBig(img1);
            so.setPicture(img1);
            siteList[j]=so;
            j++;
        }

        // Caches the result under the section matching url and points tempsite at it, still on the
        // background thread.
        assignSite(url);

    }

    /**
     * Runs the same download and parse pipeline as rssReader, but only keeps the parsed list in
     * sic, for rssReader to prepend to the news feed. Both methods go through the static
     * NewsXMLHandler.sitesList, so they have to run one after the other, as MyListTask does. sic
     * is captured here before rssReader clears the static list. On any caught exception, sic stays
     * null and the news list gets no cover items.
     */
    public void rssReaderCopertino(String url) {

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        // a cover feed that fails to load leaves sic null
        NewsXMLHandler.sitesList = null;
        sic = null;


        try {
            HttpResponse response = httpclient.execute(httpPost);
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream inputStream = entity.getContent();
                SAXParserFactory spf = SAXParserFactory.newInstance();
                spf.setNamespaceAware(true);
                SAXParser sp;

                try {
                    sp = spf.newSAXParser();
                    XMLReader xr = sp.getXMLReader();
                    try {
                        xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    } catch (SAXException e) {
                        // the parser may not support these features
                    }
                    NewsXMLHandler myXMLHandler = new NewsXMLHandler();
                    xr.setContentHandler(myXMLHandler);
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

        // Reads the list the handler left after this parse. It is null if parsing filled nothing,
        // since the list was cleared above.
        sic = NewsXMLHandler.sitesList;

    }

    /**
     * Enables JavaScript, sends a mobile-browser user agent string, loads url into the given
     * WebView and attaches a client that handles link navigation and the loading dialog.
     */
    public void loadWebView(String url,WebView v){

        tvBARHeading.setText(type);

       v.getSettings().setJavaScriptEnabled(true);
        v.getSettings().setUserAgentString("Mozilla/5.0 (iPhone; U; CPU like Mac OS X; en) AppleWebKit/420+ (KHTML, like Gecko) Version/3.0 Mobile/1A543a Safari/419.3");
        v.loadUrl(url);

        v.setWebViewClient(new WebViewClient() {

            // This field initializer runs when the client object is created, so the dialog appears
            // as soon as this method runs. onPageFinished dismisses it, and later navigations in
            // this view show no dialog.
            ProgressDialog progress = ProgressDialog.show(MainActivity.this, "",
                    getString(R.string.pull_to_refresh_refreshing_label));
            // Loads the link in the same view and returns true, so followed links stay inside this
            // WebView instead of being passed to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Checks isShowing because onPageFinished can fire more than once, for example
                // after each followed link.
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }
        });
    }

    /**
     * Shows vis and hides the other WebView and every list view, so at most one content view is
     * visible.
     */
    public void webViewVisible(final View vis,View invisi){

        invisi.setVisibility(View.GONE);
        vis.setVisibility(View.VISIBLE);
        for(int i=0;i<lvArray.length;i++){
            lvArray[i].setVisibility(View.GONE);
        }

    }

    /**
     * Hides both WebViews and every list in lvArray, then shows lv, so exactly one list is visible
     * afterwards.
     */
    public void listViewVisible(ListView lv){

        wv.setVisibility(View.GONE);
        wvTwitter.setVisibility(View.GONE);
        for(int i=0;i<lvArray.length;i++){
            lvArray[i].setVisibility(View.GONE);
        }
            lv.setVisibility(View.VISIBLE);

    }

    /**
     * Looks up each category list and gathers all of them, plus the main listView found in
     * onCreate, into lvArray. It must run after listView is assigned, or that entry would be null
     * and the visibility loops would fail on it.
     */
    public void initListView(){

        lvAllaLettera = findViewById(R.id.lvAllaLettera);
        lvAssist = findViewById(R.id.lvAssist);
        lvInterviste = findViewById(R.id.lvInterviste);
        lvLaRagzzaDellaCurvaB = findViewById(R.id.lvLaRagzzaDellaCurvaB);
        lvQuifuNapoli = findViewById(R.id.lvllQuifuNapoli);
        lvRassegnaStampa = findViewById(R.id.lvRassegnaStampa);
        lvRompipallone = findViewById(R.id.lvRompipallone);
        lvSocialNapoli = findViewById(R.id.lvSocialNapoli);
        lvEsclusive = findViewById(R.id.lvEsclusive);
        lvSpaziogames = findViewById(R.id.lvSpaziogames);
        lvSpaziogiovanili = findViewById(R.id.lvSpaziogiovanili);
        lvSpaziomercato = findViewById(R.id.lvSpaziomercato);
        lvSpazioritratti = findViewById(R.id.lvSpazioritratti);
        lvSpaziorosa = findViewById(R.id.lvSpaziorosa);
        lvWallPaper = findViewById(R.id.lvWallPaper);
        lvVideo = findViewById(R.id.lvVideo);
        lvCopertina = findViewById(R.id.lvCopertina);
        lvEditoriale=findViewById(R.id.lvEditoriale);

        lvArray = new ListView[]{lvAllaLettera, lvAssist, lvInterviste, lvLaRagzzaDellaCurvaB,
                lvQuifuNapoli, lvRassegnaStampa, lvRompipallone, lvSocialNapoli,
                lvEsclusive, lvSpaziogames, lvSpaziogiovanili, lvSpaziomercato,
                lvSpazioritratti, lvSpaziorosa, lvWallPaper, lvVideo, lvCopertina, lvEditoriale, listView};
    }

    /**
     * Stores siteList in the cached field for the section whose feed URL matches, and points
     * tempsite at it. The main news feed's result goes to siteCopertina. A url matching no branch
     * leaves every field, including tempsite, unchanged. It is called from rssReader on the
     * background thread, before onPostExecute runs.
     */
    public void assignSite(String url){

            if(url.trim().equals("http://www.newsportal.example/category/news/feed")){
                siteCopertina=siteList;
                tempsite=siteCopertina;
                Log.d("copertina length is",String.valueOf(tempsite.length));
            }else if (url.trim().equals("http://www.newsportal.example/category/editoriale/feed")){
                siteEditoriale = siteList;
                tempsite=siteList;
                Log.d("Editorial length is",String.valueOf(siteEditoriale.length));
            }else if (url.trim().equals("http://www.newsportal.example/category/alla-lettera/feed")){
                siteAllaLettera=siteList;
                tempsite=siteAllaLettera;
            }else if (url.trim().equals("http://www.newsportal.example/category/assist/feed")){
                siteAssist=siteList;
                tempsite=siteAssist;
            }else if (url.trim().equals("http://www.newsportal.example/category/interviste/feed")){
                siteInterviste=siteList;
                tempsite=siteInterviste;
            }else if (url.trim().equals("http://www.newsportal.example/category/ragazzadellacurva/feed")){
                siteLaRagzzaDellaCurvaB=siteList;
                tempsite=siteLaRagzzaDellaCurvaB;
            }else if (url.trim().equals("http://www.newsportal.example/category/qui-fu-napoli/feed")){
                siteQuifuNapoli=siteList;
                tempsite=siteQuifuNapoli;
            }else if (url.trim().equals("http://www.newsportal.example/category/rassegna-stampa/feed")){
                siteRassegnaStampa=siteList;
                tempsite=siteRassegnaStampa;
            }else if (url.trim().equals("http://www.newsportal.example/category/rompipallone/feed")){
                siteRompipallone=siteList;
                tempsite=siteRompipallone;
            }else if (url.trim().equals("http://www.newsportal.example/category/socialnapoli/feed")){
                siteSocialNapoli=siteList;
                tempsite=siteSocialNapoli;
            }else if (url.trim().equals("http://www.newsportal.example/category/spazio-esclusive/feed")){
                siteEsclusive=siteList;
                tempsite=siteEsclusive;
            }else if (url.trim().equals("http://www.newsportal.example/category/spaziogames/feed")){
                siteSpaziogames=siteList;
                tempsite=siteSpaziogames;
            }else if (url.trim().equals("http://www.newsportal.example/category/spaziogiovanili/feed")){
                siteSpaziogiovanili=siteList;
                tempsite=siteSpaziogiovanili;
            }else if (url.trim().equals("http://www.newsportal.example/category/spaziomercato/feed")){
                siteSpaziomercato=siteList;
                tempsite=siteSpaziomercato;
            }else if (url.equals("http://www.newsportal.example/category/spzioritratti/feed")){
                siteSpazioritratti=siteList;
                tempsite=siteList;
            }else if (url.equals("http://www.newsportal.example/category/spaziorosa/feed")){
                siteSpaziorosa=siteList;
                tempsite=siteList;
            }else if (url.equals("http://www.newsportal.example/category/video-3/feed")){
                siteVideo=siteList;
                tempsite=siteList;
            }else if (url.equals("http://www.newsportal.example/category/wallpaper/feed")){
                siteWallPaper=siteList;
                tempsite=siteList;
            }
    }
    /**
     * Runs rssReaderCopertino off the UI thread and only fills sic. It shows no dialog and binds
     * no adapter.
     */
    class CopertinoTask extends AsyncTask<String,Void,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected String doInBackground(String... params) {
            rssReaderCopertino(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


        }
    }

    /**
     * Fetches one feed in the background and binds the result to the current listView. Create and
     * execute it on the UI thread, because its progress dialog is built in a field initializer
     * with the activity as context.
     */
    public class MyListTask extends AsyncTask<String,Void,String> {
        ProgressDialog pd = new ProgressDialog(MainActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage(getString(R.string.pull_to_refresh_refreshing_label));
            // The dialog can't be dismissed by the user, so it stays up until onPostExecute
            // dismisses it after the fetch has finished.
            pd.setCancelable(false);
            pd.show();

        }
        @Override
        protected String doInBackground(String... params) {

            // The result string tells onPostExecute which adapter to use: "copertina" for the main
            // news feed and an empty string otherwise. For that feed, the cover feed is read first
            // so that sic is ready when rssReader prepends its items.
            String urltest="";
            if(params[0].equals("http://www.newsportal.example/category/news/feed")){
                rssReaderCopertino("http://www.newsportal.example/category/copertina/feed");
                urltest="copertina";
            }
            rssReader(params[0]);

            return  urltest;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            pd.dismiss();
            // A null siteList means the download or parse failed. The current list keeps its old
            // adapter and a toast reports the failure.
            if (siteList == null) {
                Toast.makeText(MainActivity.this, "No data found from web!!!", Toast.LENGTH_LONG).show();
                return;
            }

            // The main news feed, with its cover rows at the top, uses the cover row layout, and
            // every other section uses the plain row adapter.
            if(result.equals("copertina")){

                CopertinaRowAdapter objAdapter1 =
                new CopertinaRowAdapter(MainActivity.this,
                R.layout.row_copertina,siteList);
                listView.setAdapter(objAdapter1);

            }else{
                objAdapter = new NewsRowAdapter(MainActivity.this,R.layout.row,siteList);
                listView.setAdapter(objAdapter);
            }


            // Reads tempsite rather than siteList. tempsite is set by assignSite after a fetch, or
            // by the cached branch in onClick, so position indexes the array behind the visible
            // list. Each extra reads index 0 of the corresponding list on the chosen item.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    Intent i = new Intent(MainActivity.this,NewsDetailActivity.class);
                    Log.d("temp site length is",String.valueOf(tempsite.length));
                    i.putExtra("title", tempsite[position].getTitle().get(0));
                    i.putExtra("date", tempsite[position].getPubDate().get(0));
                    i.putExtra("imageurl", tempsite[position].getPicture().get(0));
                    i.putExtra("content",tempsite[position].getDescription().get(0));
                            Log.d("Activity si goi","");
                    startActivity(i);

                }
            });

        }
    }
}
