/*
 * Fetches a JSON article list on a background thread, groups the articles by main category and
 * shows them in an expandable list whose children open a detail screen. MyTask downloads the feed,
 * and its onPostExecute parses each article into arrayOfList, sorts it by category and records
 * each category run in categoryName and subCategoryCount. SetStandardGroups then walks arrayOfList
 * in that sorted order to build both the adapter groups and twoDArray, so the three lists must be
 * filled first. The reload button reruns the same task, and an empty response closes the activity.
 */
package com.sollador;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LucianoChannelNews extends Activity {

	/**
	 * Adapter and group list are rebuilt and replaced after every successful load.
	 */
	private ExpandListAdapter ExpAdapter;
    private ArrayList<ExpandListGroup> ExpListItems;
    private ExpandableListView ExpandList;
    //1D List to store news using asynTask
    List<NewsItem> arrayOfList;
    
    // category names
    List<String> categoryName;
    // items number in each category
    List<Integer> subCategoryCount;
    //2D array of news, grouped by category
    NewsItem[][] twoDArray;
    /**
     * Scratch reference that SetStandardGroups points at a fresh NewsItem for each child; after a
     * build it holds only the last copy made.
     */
    NewsItem so;
    
    ImageButton ibReload;
    private static String rssFeed = "http://news.example/webapp/list_articles.php";
    /**
     * ARRAY_NAME is the key of the top-level array, and the keys below are read from each article
     * object in it.
     */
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
        setContentView(R.layout.lucainachannelnews);

        // These lists must exist before the first task finishes, because onPostExecute clears and
        // fills them and SetStandardGroups reads them.
        arrayOfList = new ArrayList<NewsItem>();
        categoryName = new ArrayList<String>();
        subCategoryCount = new ArrayList<Integer>();
       

        Reloadbutton();

        
        ExpandList = findViewById(R.id.ExpListView);

       //2D click listener
        ExpandList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

		// Returning true marks the click as handled.
		public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				Log.d("arg2",groupPosition+"");
				Log.d("arg3",childPosition+"");
				
				// Group and child positions index twoDArray directly. This holds because
				// SetStandardGroups fills twoDArray and the adapter's groups in the same order.
				// show details in another activity corresponding detail information to the id.
				Intent i = new Intent(LucianoChannelNews.this,
						NewsDetailActivity.class);

				// The detail screen receives the article's fields under these extra keys, with a
				// fixed newsType label.
				i.putExtra("title", twoDArray[groupPosition][childPosition].getTitle0());
				i.putExtra("category", twoDArray[groupPosition][childPosition].getMaincategory());
				i.putExtra("time", twoDArray[groupPosition][childPosition].getTime());
				i.putExtra("imageurl", twoDArray[groupPosition][childPosition].getPic_url());
				i.putExtra("content", twoDArray[groupPosition][childPosition].getContent0());
				i.putExtra("newsType", "Sample Network News");
				startActivity(i);

				return true;
			}
		});

        // The first download starts here, and its result is handled in onPostExecute on the UI
        // thread.
        new MyTask().execute(rssFeed);
    }

    // Build the groups for the expandable list
    public ArrayList<ExpandListGroup> SetStandardGroups() {
        ArrayList<ExpandListGroup> groups = new ArrayList<ExpandListGroup>();
        // kk is the running index into arrayOfList. Because equal categories sit in one contiguous
        // run after sorting and subCategoryCount holds each run's length, the loops consume every
        // item exactly once.
        int kk = 0;
        // Each three-slot row is replaced below by a row sized to its category's count. So after
        // sorted categories A, A, B, twoDArray[0] holds items 0 and 1, and twoDArray[1] holds item
        // 2.
        twoDArray = new NewsItem[categoryName.size()][3];

        for (int k = 0; k < categoryName.size(); k++) {

            ArrayList<ExpandListChild> children = new ArrayList<ExpandListChild>();
            ExpandListGroup group = new ExpandListGroup();
            group.setName(categoryName.get(k));
            NewsItem[] temparray = new NewsItem[subCategoryCount.get(k)];
            for (int j = 0; j < subCategoryCount.get(k); j++) {
                // The child carries the fields the list row shows, while the NewsItem copy carries
                // the fields the detail screen needs.
                so = new NewsItem();
                ExpandListChild child = new ExpandListChild();
                child.setAutore(arrayOfList.get(kk).getAutore());
				child.setTitle0(arrayOfList.get(kk).getTitle0());
				child.setDate(arrayOfList.get(kk).getDate());
				child.setPic_url(arrayOfList.get(kk).getPic_url());
				so.setTitle0(arrayOfList.get(kk).getTitle0());
				so.setMaincategory(arrayOfList.get(kk).getMaincategory());
				so.setTime(arrayOfList.get(kk).getTime());
				so.setPic_url(arrayOfList.get(kk).getPic_url());
				so.setContent0(arrayOfList.get(kk).getContent0());
				

                children.add(child);
                temparray[j] = so;
                kk++;
            }
            twoDArray[k] = temparray;

            group.setItems(children);
            groups.add(group);
        }

        return groups;
    }

    @SuppressWarnings("rawtypes")
	class MyTask extends AsyncTask<String, Void, String> {
		  ProgressDialog pDialog;
		  @Override
		  protected void onPreExecute() {
			  super.onPreExecute();
			  pDialog = new ProgressDialog(LucianoChannelNews.this);
			  pDialog.setMessage(getString(R.string.pull_to_refresh_refreshing_label));
			  // The dialog cannot be cancelled, so the list stays blocked until onPostExecute
			  // dismisses it.
			  pDialog.setCancelable(false);
			  pDialog.show();

		  }

		  @Override
		  protected String doInBackground(String... params) {
			  // Runs off the UI thread, and whatever it returns is passed to onPostExecute.
			  return Utils.getJSONString(params[0]);
		  }

		  @Override
		  protected void onPostExecute(String result) {
			  super.onPostExecute(result);
			 
			  if(pDialog!=null && pDialog.isShowing()){
				  pDialog.dismiss();
			  }
			  // A null or empty response shows a toast and closes the activity instead of parsing.
			  if (result == null || result.length() == 0) {
				  
				  showToast("No data found from web!!!");
				  finish();
			  } else {
			  try {
				  JSONObject mainJson = new JSONObject(result);
				  JSONArray jsonArray = mainJson.getJSONArray(ARRAY_NAME);
				  JSONObject objJson = null;
				  // a reload reads the same articles again, so the lists start empty
				  arrayOfList.clear();
				  categoryName.clear();
				  subCategoryCount.clear();
				  for (int i = 0; i < jsonArray.length(); i++) {
					  objJson = jsonArray.getJSONObject(i);
					 
					  NewsItem objItem = new NewsItem();
					  objItem.setTitle0(objJson.getString(TITLE0));
					  // The date value is split at spaces: the first token goes through
					  // dateFormater and the second through timeFormater, matching their yyy-MM-dd
					  // and HH:mm:ss patterns.
					  String[] date = objJson.getString(DATE).trim().split(" ");
					  Log.d("date is",date[0]+"/"+dateFormater(date[0]));
					  Log.d("time is",date[1]+"/"+timeFormater(date[1]));
					  objItem.setTime(timeFormater(date[1]));
					  objItem.setDate(dateFormater(date[0]));
					  objItem.setAutore(objJson.getString(AUTORE));
					  objItem.setContent0(objJson.getString(CONTENT0));
					  objItem.setPic_url(objJson.getString(PIC_URL));
					  objItem.setMaincategory(objJson.getString(MAIN_CATEGORY));
					  arrayOfList.add(objItem);
					  
				  }
				  
				  // sort by category, then count the items of each category
				  Collections.sort(arrayOfList, new SortByCategory());
				  // Length of the current category run, which starts at 1 for item 0.
				  int count = 1;
				  // The first group is seeded from item 0, so with no article there is no group.
				  if (!arrayOfList.isEmpty()) {
				  String previousnam = arrayOfList.get(0).getMaincategory();
				  categoryName.add(previousnam);
				  for (int p = 1; p < arrayOfList.size(); p++) {
					  Log.d("category name is", arrayOfList.get(p).getMaincategory());
					  String categoryname = arrayOfList.get(p).getMaincategory();
					  // Run detection relies on SortByCategory placing equal categories next to
					  // each other; otherwise a category would appear as several groups.
					  if (!categoryname.equals(previousnam)) {

						  categoryName.add(categoryname);
						  subCategoryCount.add(count);
						  count = 1;
					  } else {
						  count = count + 1;
					  }

					  previousnam = categoryname;
				  }
				  // Records the length of the last run, which the loop never closes.
				  subCategoryCount.add(count);
				  }

				  for (int l = 0; l < categoryName.size(); l++) {
					  Log.d("total name is", categoryName.get(l));
				  }
				  for (int j = 0; j < subCategoryCount.size(); j++) {
					  Log.d("total name is", "" + subCategoryCount.get(j));
				 }
				  // Groups and twoDArray are rebuilt together here, so the click listener's
				  // indices match what is shown.
				  ExpListItems = SetStandardGroups();
			        ExpAdapter = new ExpandListAdapter(getApplicationContext(), ExpandList, ExpListItems);
			        ExpandList.setAdapter(ExpAdapter);
				  
			  } catch (JSONException e) {
				  // On a JSON error the stack trace is logged and no new adapter is set.
				  e.printStackTrace();
			  }
			  
			  }
		  }
		  

		 }

    // OnClick method for back button
    public void back(View v) {
        // Takes a View so it can act as a click handler.
        finish();
    }

    // show toast
    public void showToast(String msg) {
        Toast.makeText(LucianoChannelNews.this, msg, Toast.LENGTH_LONG).show();
    }

    // format date
    public String dateFormater(String str) {

        // Parses the date part, then reprints it as day, short month name and year. Returns ""
        // when parsing fails.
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

    // time format
	public String timeFormater(String str) {
        // HH is the 0-23 hour, so e.g. "09:05:00" becomes "9:05am" and "12:05:00" "12:05pm".
        // Returns "" when the input does not parse.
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
        // Each click starts a new MyTask, which clears and refills the lists.
        ibReload = findViewById(R.id.ibReload);
        ibReload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new MyTask().execute(rssFeed);
            }
        });
    }
  
}
