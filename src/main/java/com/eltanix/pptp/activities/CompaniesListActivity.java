/*
 * Shows a fixed string array from the resources as a list inside the base screen's container; no
 * database data is involved.
 */
package com.eltanix.pptp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.eltanix.pptp.R;

/**
 * Lists the park's companies.
 */
public class CompaniesListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflate your custom layout
		RelativeLayout item = (RelativeLayout) findViewById(R.id.container);
		// Passing false leaves the child unattached but sized for the container's layout params;
		// addView then attaches it once.
		View child = getLayoutInflater().inflate(
				R.layout.activity_companies_list, item, false);
		item.addView(child);

		ListView companiesList = (ListView) findViewById(R.id.listView1);
		// Each row binds one array string into textView1 of the item layout.
		companiesList.setAdapter(new ArrayAdapter<String>(this,
				R.layout.companies_list_item, R.id.textView1, getResources()
						.getStringArray(R.array.companies)));
	}

	/**
	 * The list comes from resources, so an update result changes nothing here.
	 */
	@Override
	public void onUpdateFinished(boolean result) {

	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, MainMenuActivity.class);
		// CLEAR_TOP brings back a menu already on the stack and finishes the screens above it
		// instead of stacking a new one; 0, 0 drops the transition animation.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(0, 0);
	}
}
