/*
 * Fills an expandable list from a news cursor from the database helper. It rebuilds the adapter
 * with a fresh cursor when an update succeeds. Back returns to the main menu.
 */
package com.eltanix.pptp.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.eltanix.pptp.R;
import com.eltanix.pptp.adapters.NewsListAdapter;

public class NewsActivity extends BaseActivity {

	private ExpandableListView newsList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflate your custom layout

		RelativeLayout item = (RelativeLayout) findViewById(R.id.container);
		View child = getLayoutInflater()
				.inflate(R.layout.activity_news, null);
		item.addView(child);

		newsList = (ExpandableListView) findViewById(R.id.expandableListView1);

		Cursor c = dbHelper.getNews();
		newsList.setAdapter(new NewsListAdapter(this, c));

	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, MainMenuActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(0, 0);
	}

	@Override
	public void onUpdateFinished(boolean result) {
		// Failed updates leave the list as it was; only success refreshes it.
		if (result == true)
			refresh();
	}

	/**
	 * A new adapter over a new cursor replaces the old one rather than refreshing it in place.
	 */
	public void refresh() {
		Cursor c = dbHelper.getNews();
		newsList.setAdapter(new NewsListAdapter(this, c));
	}

}
