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

public class CopertinaActivity extends Activity {
	CopertinaRowAdapter objAdapter;
	ListView listView;

	TextView tvNewsHeading;
	boolean flag = false;
	String news, newsType;
	ProgressDialog pDialog;
	List<NewsItem> arrayOfList;
	private static final String ARRAY_NAME = "articles";

	private static final String TITLE0 = "title0";
	private static final String TITLE1 = "title1";
	private static final String DATE = "date";
	private static final String AUTORE = "autore";
	private static final String CONTENT0 = "content0";
	private static final String PIC_URL = "pic_url";
	private static final String VISUALIZZAZIONI = "visualizzazioni";
	private static final String ID = "id";
	private static final String MAIN_CATEGORY = "main_category";

	ImageButton ibReload;

	NewsGetterSetters si;
	NewsGetterSetters siteList[];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.news);

		tvNewsHeading = findViewById(R.id.tvNewsHeading);
		tvNewsHeading.setText("Copertina");

		listView = findViewById(R.id.listview);
		arrayOfList = new ArrayList<NewsItem>();

		Reloadbutton();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The feed is fetched and the list rebuilt on every resume, not only on first creation.
		new MyListTask().execute(rssFeed);
	}

	private static String rssFeed = "http://www.sollador.it/category/copertina/feed";

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * Fetches the RSS feed off the UI thread, then installs the adapter and click handler. The
	 * dialog cannot be cancelled while the fetch runs.
	 */
	public class MyListTask extends AsyncTask<String, Void, String> {
		ProgressDialog pd = new ProgressDialog(CopertinaActivity.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd.setMessage("Loading...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(String... urls) {
			// rssReader fills siteList as a side effect, so the returned result is always null.
			rssReader(urls[0]);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			if (siteList == null) {
				showToast("No data found from web!!!");
				finish();
				return;
			}

			// Built from siteList, so the adapter shows the feed items, not arrayOfList.
			objAdapter = new CopertinaRowAdapter(CopertinaActivity.this,
					R.layout.row_copertina, siteList);
			listView.setAdapter(objAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent i = new Intent(CopertinaActivity.this,
							NewsDetailActivity.class);

					i.putExtra("title", siteList[position].getTitle().get(0));
					i.putExtra("date", siteList[position].getPubDate().get(0));
					i.putExtra("imageurl", siteList[position].getPicture()
							.get(0));
					i.putExtra("content", siteList[position].getDescription()
							.get(0));
					startActivity(i);
				}
			});

		}
	}

	/**
	 * Turns year-month-day into day, short month name and year, with the month name in the default
	 * locale. Returns an empty string if the input does not parse.
	 */
	public String dateFormater(String input) {

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyy-MM-dd");

		Date date;
		String newdate = "";
		try {
			date = dateFormat.parse(input);
			// Date Formate to get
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
	 * The input is on the 24-hour clock. For example, "09:30:00" becomes "9:30am" and "12:30:00"
	 * "12:30pm". Returns an empty string if the input does not parse.
	 */
	public String timeFormater(String input) {

		// Input
		DateFormat inFormat = new SimpleDateFormat("HH:mm:ss");
		Date date = null;
		try {
			date = inFormat.parse(input);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		// Output
		DateFormat outFormat = new SimpleDateFormat("h:mma");
		return outFormat.format(date).toLowerCase();
	}

	/**
	 * The reload button loads the feed again through MyListTask, as onResume does.
	 */
	public void Reloadbutton() {
		ibReload = findViewById(R.id.ibReload);
		ibReload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				new MyListTask().execute(rssFeed);

			}
		});
	}

	/**
	 * Shared dialog field that each MyTask assigns in onPreExecute and dismisses when the reply
	 * arrives.
	 */
	ProgressDialog pd;

	class MyTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(CopertinaActivity.this);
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
			// A null or empty reply shows a toast and closes the activity.
			if (result != null && result.length() != 0) {
				try {
					Log.d("returning string is", result);

					JSONArray jsonArray = new JSONObject(result).getJSONArray(ARRAY_NAME);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject objJson = jsonArray.getJSONObject(i);

						NewsItem objItem = new NewsItem();

						objItem.setTitle0(objJson.getString(TITLE0));
						// DATE must hold a date and a time separated by one space. The first part
						// goes to dateFormater and the second to timeFormater.
						String[] date = objJson.getString(DATE).trim()
								.split(" ");
						Log.d("date is", date[0] + "/"
								+ dateFormater(date[0]));
						Log.d("time is", date[1] + "/"
								+ timeFormater(date[1]));

						objItem.setTime(timeFormater(date[1]));
						objItem.setDate(dateFormater(date[0]));
						objItem.setAutore(objJson.getString(AUTORE));
						objItem.setContent0(objJson.getString(CONTENT0));
						objItem.setPic_url(objJson.getString(PIC_URL));
						objItem.setMaincategory(objJson
								.getString(MAIN_CATEGORY));

						// An item is added only after all its keys have been read. A missing key
						// raises JSONException, which ends the loop and keeps the earlier items.
						arrayOfList.add(objItem);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// This runs whether or not the JSON parsed completely.
				pd.dismiss();
			} else {
				pd.dismiss();
				showToast("No data found from web!!!");
				finish();
			}
		}

	}

	/**
	 * Runs on MyListTask's background thread. It POSTs to the feed URL, SAX-parses the reply with
	 * NewsXMLHandler, then copies the result into siteList. Network and parse errors are printed
	 * and leave siteList null.
	 */
	public void rssReader(String rssfeed) {
		NewsXMLHandler.sitesList = null;
		siteList = null;
		HttpClient httpclient = new DefaultHttpClient();
		try {

			// Prepare a request object
			HttpPost httpPost = new HttpPost(rssfeed);

			// Execute the request
			HttpResponse response = httpclient.execute(httpPost);

			// Get hold of the response entity
			HttpEntity entity = response.getEntity();

			if (entity != null) {

				InputStream inputStream = entity.getContent();

				// create a new instance of SAX parser factory
				SAXParserFactory spf = SAXParserFactory.newInstance();
				spf.setNamespaceAware(true);

				// create an instance of SAX parser
				SAXParser sp = spf.newSAXParser();

				// create an instance of the XMLReader, which is considered as a
				// part of SAX Parser
				XMLReader xr = sp.getXMLReader();

				// external entities in the feed are never fetched
				xr.setEntityResolver(new EntityResolver() {
					@Override
					public InputSource resolveEntity(String publicId,
							String systemId) {
						return new InputSource(new StringReader(""));
					}
				});

				// create the myXMLHandler
				NewsXMLHandler myXMLHandler = new NewsXMLHandler();

				// assign the content handler property to the XMLReader
				xr.setContentHandler(myXMLHandler);

				// launch the parse() method to start parsing
				xr.parse(new InputSource(inputStream));
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			return;
		} catch (SAXException e) {
			e.printStackTrace();
			return;
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

		// This reads the static NewsXMLHandler.sitesList, not the local handler instance; it was
		// cleared above, so it is null if this parse saw no "generator" element.
		si = NewsXMLHandler.sitesList;
		if (si == null) {
			return;
		}
		// The title list sets the row count. pubDate, description and picture must have at least
		// as many entries, or get(i) throws.
		siteList = new NewsGetterSetters[si.getTitle().size()];
		for (int i = 0; i < si.getTitle().size(); i++) {
			// Each copy holds one value per list, which is why the adapter and the click handler
			// read get(0).
			NewsGetterSetters so = new NewsGetterSetters();
			so.setTitle(si.getTitle().get(i));
			so.setPubDate(si.getPubDate().get(i));
			so.setDescription(si.getDescription().get(i));
			so.setPicture(si.getPicture().get(i));
			siteList[i] = so;

		}
	}

}
