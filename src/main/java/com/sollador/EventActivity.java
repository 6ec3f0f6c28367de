/*
 * Lists events parsed from a JSON string passed in the "jsnstr" intent extra, and opens
 * EventDetail for a tapped row. onCreate starts MyTask, which parses the string's "data" array off
 * the UI thread into its own list; onPostExecute swaps that list into the static arrayOfList and
 * builds a fresh EventRowAdapter. The reload button runs MyTask again on the same string, so it
 * repeats the parse with no new data. Row clicks read arrayOfList by position, which matches the
 * adapter because both come from the same list.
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
import android.widget.ImageView;
import android.widget.ListView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventActivity extends Activity implements
		AdapterView.OnItemClickListener {
	EventRowAdapter objAdapter;
	ListView listView;
	/**
	 * Static, so it is shared by every instance; whichever MyTask finishes last sets it, and
	 * onItemClick reads from it.
	 */
	public static List<EventItem> arrayOfList;
	ImageButton ibReload;
	String jsonStr;
	ImageView ivGoogleMaps;

	private static final String ARRAY_NAME = "data";

	private static final String NAME = "name";
	private static final String DESCRIPTION = "description";
	private static final String PICBIG = "pic_big";
	private static final String PICSQUARE = "pic_square";
	private static final String VANUE = "venue";
	private static final String LOCATION = "location";
	private static final String HOST = "host";
	private static final String ATTENDING_COUNT = "attending_count";
	private static final String STARTTIME = "start_time";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.events);
		// Kept in a field so Reloadbutton can parse the same text again.
		jsonStr = getIntent().getStringExtra("jsnstr");
		Log.d("Obtainded String is", jsonStr);

		listView = findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		arrayOfList = new ArrayList<EventItem>();

		new MyTask().execute(jsonStr);
		Reloadbutton();

	}

	// OnclickListener on listItems
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent i = new Intent(EventActivity.this, EventDetail.class);

		// position indexes arrayOfList, the list the current adapter was built from; the extras
		// carry date and time strings that are already formatted.
		i.putExtra("name", EventActivity.arrayOfList.get(position).getName());
		i.putExtra("time", EventActivity.arrayOfList.get(position)
				.getTimestart());
		i.putExtra("date",
				EventActivity.arrayOfList.get(position).getStardate());

		i.putExtra("location", EventActivity.arrayOfList.get(position)
				.getLocation());

		i.putExtra("attendings", EventActivity.arrayOfList.get(position)
				.getAttendingcount());
		i.putExtra("host", EventActivity.arrayOfList.get(position).getHost());
		i.putExtra("description", EventActivity.arrayOfList.get(position)
				.getDescription());
		i.putExtra("picbig", EventActivity.arrayOfList.get(position)
				.getpicBig());
		i.putExtra("vanueid", EventActivity.arrayOfList.get(position)
				.getVanueid());
		startActivity(i);
	}

	// Adapter
	public void setAdapterToListview() {
		Log.d("Adapter", "is going to called");
		// Called after each parse, so a reload replaces the adapter instead of updating the old
		// one.
		objAdapter = new EventRowAdapter(EventActivity.this,
				R.layout.row_events, arrayOfList);
		listView.setAdapter(objAdapter);
	}

	// DateFormeter
	public String dateFormater(String input) {

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyy-MM-dd");

		Date date;
		String newdate = "";
		try {
			// Parses yyy-MM-dd and returns it as dd MMM yyyy, with the month abbreviated in the
			// default locale; on a parse error it returns newdate unchanged.
			date = dateFormat.parse(input);
			// Date Formate to get
			SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
			newdate = formatter.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return newdate;
	}

	// TimeFormater
	public String timeFormater(String input) {

		// Input, on the 24-hour clock; "" when it does not parse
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
		// For example, "19:00:00" formats as "7:00PM" and is lower-cased to "7:00pm".
		return outFormat.format(date).toLowerCase();
	}

	// BACK
	public void back(View v) {
		finish();
	}

	// Reloadbutton
	public void Reloadbutton() {
		ibReload = findViewById(R.id.ibReload);
		ibReload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				new MyTask().execute(jsonStr);

			}
		});
	}

	// MyAsync
	public class MyTask extends AsyncTask<String, Void, Void> {
		ProgressDialog pDialog;
		// a reload parses the same data again, so start from an empty list; it is filled off the
		// UI thread and replaces arrayOfList in onPostExecute
		List<EventItem> items = new ArrayList<EventItem>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(EventActivity.this);
			pDialog.setMessage(getString(R.string.pull_to_refresh_refreshing_label));
			pDialog.cancel();
			pDialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				// A missing key or a wrong type throws JSONException, which ends the loop; items
				// added before it are still shown.
				JSONArray jsonArray = new JSONObject(params[0]).getJSONArray(ARRAY_NAME);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject objJson = jsonArray.getJSONObject(i);

					EventItem objItem = new EventItem();

					objItem.setName(objJson.getString(NAME));
					objItem.setDescription(objJson.getString(DESCRIPTION));
					objItem.setLocation(objJson.getString(LOCATION));
					objItem.setHost(objJson.getString(HOST));
					objItem.setpicBig(objJson.getString(PICBIG));
					objItem.setPicsquare(objJson.getString(PICSQUARE));
					// Each entry must have a venue object, or the parse stops here.
					JSONObject setvanue = objJson.getJSONObject(VANUE);
					objItem.setAttendingcount(objJson
							.getString(ATTENDING_COUNT));
					// start_time must contain "T": the part before it is the date and the part
					// after it is the time.
					String[] datetime = objJson.getString(STARTTIME).trim()
							.split("T");
					objItem.setStardate(dateFormater(datetime[0]));

					Log.d("date", datetime[0]);
					// Splitting on "-" drops a negative offset. The parse reads only the leading
					// HH:mm:ss, so any other trailing text is ignored.
					String[] time = datetime[1].split("-");
					// For example, "19:00:00-0700" splits to "19:00:00", which timeFormater turns
					// into "7:00pm".
					Log.d("time", time[0]);
					objItem.setTimestart(timeFormater(time[0]));
					items.add(objItem);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			// Assigning the list here, on the UI thread, means onItemClick never sees a
			// half-filled list.
			arrayOfList = items;
			setAdapterToListview();
		}
	}

}
