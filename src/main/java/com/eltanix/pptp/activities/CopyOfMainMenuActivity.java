/*
 * Puts the main menu layout into the base container and sets the header title. Each handler then
 * opens one screen on top of this one.
 */
package com.eltanix.pptp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.eltanix.pptp.R;

public class CopyOfMainMenuActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Inflate your custom layout
		RelativeLayout item = (RelativeLayout) findViewById(R.id.container);
		View child = getLayoutInflater().inflate(R.layout.activity_main_menu,
				null);
		item.addView(child);
		setHeaderTitle(getResources().getString(
				R.string.header_main_menu_title));

	}

	@Override
	public void onUpdateFinished(boolean result) {

	}

	/**
	 * The View argument is ignored, and a new activity is pushed on each click.
	 */
	public void aboutParkOnClick(View v) {
		Intent intent = new Intent(this, AboutParkActivity.class);
		startActivity(intent);
	}

	public void companiesListOnClick(View v) {
		Intent intent = new Intent(this, CompaniesListActivity.class);
		startActivity(intent);
	}
}
