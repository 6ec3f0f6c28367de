/*
 * Shows the comesivota layout as a static screen; back(View), given the clicked view, just
 * finishes the activity.
 */
package com.sollador;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class ActivityComesiVota extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.comesivota);
	}

	public void back(View v)
	{
		finish();
	}
}
