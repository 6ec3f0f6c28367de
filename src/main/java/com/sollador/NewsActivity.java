/*
 * Shows a flat list of articles fetched as JSON, choosing the feed from the "news" intent extra,
 * and opens a detail screen for a tapped row. MyTask downloads the feed on a background thread;
 * onPostExecute parses each article into arrayOfList, and setAdapterToListview builds one row per
 * article. As a result, list positions equal arrayOfList indices. A static callback lets other
 * code rerun the download while this activity lives, and the reload button does the same.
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
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import luciano.channel.utils.Callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsActivity extends Activity implements
		AdapterView.OnItemClickListener {
	ListView listView;
	String newsType, news;

	NewsRowAdapter objAdapter;
	List<NewsItem> arrayOfList;

	/**
	 * Static, so the URL chosen in onCreate stays in place for later instances until another
	 * onCreate overwrites it.
	 */
	private static String rssFeed = "http://news.example/webapp/list_articles.php";

	/**
	 * Holds null before onCreate runs and again after onDestroy.
	 */
	public static Callback callback = null;
	ImageButton ibReload;
	boolean flag = false;
	private static final String ARRAY_NAME = "articles";
	private static final String ID = "id";
	private static final String TITLE0 = "title0";
	private static final String DATE = "date";
	private static final String AUTORE = "autore";
	private static final String CONTENT0 = "content0";
	private static final String TITLE1 = "title1";
	private static final String PIC_URL = "pic_url";
	private static final String VISUALIZZAZIONI = "visualizzazioni";
	private static final String MAIN_CATEGORY = "main_category";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.news);
		callback = new Callback() {

			@Override
			public void callbackCall() {
				new MyTask().execute(rssFeed);
			}
		};

		news = getIntent().getStringExtra("news");

		// Any other value leaves newsType null and rssFeed at its current value.
		if (news.equals("channel")) {
			newsType = "Sample Network News";
			rssFeed = "http://news.example/webapp/list_articles.php";
		} else if (news.equals("isti")) {
			newsType = "News";
			rssFeed = "http://news.example/webapp/list_articles.php?main_category=smartphones";
		}
		 
		listView = findViewById(R.id.listview);
		listView.setOnItemClickListener(this);

		arrayOfList = new ArrayList<NewsItem>();
		new MyTask().execute(rssFeed);
		Reloadbutton();
	}

	/**
	 * Shared by all task runs; each onPreExecute replaces it with a new dialog.
	 */
	ProgressDialog pd;

	@SuppressWarnings("rawtypes")
	class MyTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(NewsActivity.this);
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
			// A null or empty response dismisses the dialog, shows a toast and closes the
			// activity.
			if (result == null || result.length() == 0) {

				pd.dismiss();
				showToast("No data found from web!!!");
				finish();
			} else {
				try {
					Log.d("returning string is", result);
					JSONObject mainJson = new JSONObject(result);
					JSONArray jsonArray = mainJson.getJSONArray(ARRAY_NAME);
					JSONObject objJson = null;
					// a reload reads the same articles again, so start from an empty list
					arrayOfList.clear();
					for (int i = 0; i < jsonArray.length(); i++) {
						objJson = jsonArray.getJSONObject(i);

						NewsItem objItem = new NewsItem();
						objItem.setTitle0(objJson.getString(TITLE0));
						// The first token of the date value is the date part and the second is the
						// time part.
						String[] date = objJson.getString(DATE).trim()
								.split(" ");
						Log.d("date is", date[0] + "/" + dateFormater(date[0]));
						Log.d("time is", date[1] + "/" + timeFormater(date[1]));
						objItem.setTime(timeFormater(date[1]));
						objItem.setDate(dateFormater(date[0]));
						objItem.setAutore(objJson.getString(AUTORE));
						objItem.setContent0(objJson.getString(CONTENT0));
						objItem.setPic_url(objJson.getString(PIC_URL));
						objItem.setMaincategory(objJson
								.getString(MAIN_CATEGORY));
						arrayOfList.add(objItem);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				setAdapterToListview();
				pd.dismiss();

			}
		}
	}

	/**
	 * Rows are built in arrayOfList order, so row i is article i, which onItemClick relies on.
	 */
	public void setAdapterToListview() {

		Log.d("Adapter", "is going to called");
		// one row per article, with its title and picture
		NewsGetterSetters[] rows = new NewsGetterSetters[arrayOfList.size()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new NewsGetterSetters();
			rows[i].setTitle(arrayOfList.get(i).getTitle0());
			rows[i].setPicture(arrayOfList.get(i).getPic_url());
		}
		objAdapter = new NewsRowAdapter(NewsActivity.this, R.layout.row, rows);
		listView.setAdapter(objAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent i = new Intent(NewsActivity.this, NewsDetailActivity.class);
		// position indexes arrayOfList directly, because rows mirror it one to one.
		i.putExtra("category", arrayOfList.get(position).getMaincategory());
		i.putExtra("time", arrayOfList.get(position).getTime());
		i.putExtra("imageurl", arrayOfList.get(position).getPic_url());
		i.putExtra("content", arrayOfList.get(position).getContent0());

		i.putExtra("title", arrayOfList.get(position).getTitle0());

		// newsType is the label chosen in onCreate from the "news" extra.
		i.putExtra("newsType", newsType);
		startActivity(i);

	}

	public void showToast(String msg) {
		Toast.makeText(NewsActivity.this, msg, Toast.LENGTH_LONG).show();
	}

	public String dateFormater(String str) {

		// Reprints the date part as day, short month name and year, or returns "" when it does not
		// parse.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyy-MM-dd");
		String newdate = "";
		try {
			Date date = dateFormat.parse(str);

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

	public String timeFormater(String str) {
		// HH is the 0-23 hour, so "09:05:00" becomes "9:05am" and "12:05:00" "12:05pm". Returns ""
		// when the input does not parse.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");

		Date date = null;
		try {
			date = format.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}

		SimpleDateFormat formatter = new SimpleDateFormat("h:mma");
		return formatter.format(date).toLowerCase();
	}

	public void Reloadbutton() {

		ibReload = findViewById(R.id.ibReload);

		ibReload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each click reruns the task against the current rssFeed.
				new MyTask().execute(rssFeed);

			}
		});

	}

	@Override
	protected void onDestroy() {
		// The anonymous callback holds a reference to this activity, so clearing the static field
		// lets the finished activity be released.
		callback = null;
		super.onDestroy();
	}
}
