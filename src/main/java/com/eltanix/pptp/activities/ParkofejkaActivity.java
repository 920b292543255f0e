/*
 * Hosts one fragment tab, with a text label, that shows the lunch of the day. It reuses the
 * about-park layout, whose tab host and realtabcontent container it fills. Back returns to the
 * main menu.
 */
package com.eltanix.pptp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltanix.pptp.R;
import com.eltanix.pptp.fragments.ParkofejkaLunchOfTheDayFragment;

public class ParkofejkaActivity extends BaseActivity {

	private FragmentTabHost mTabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflate your custom layout
		RelativeLayout item = (RelativeLayout) findViewById(R.id.container);
		View child = getLayoutInflater().inflate(R.layout.activity_about_park,
				item, false);
		mTabHost = (FragmentTabHost) child.findViewById(android.R.id.tabhost);
		// setup must run before addTab, because it gives the host its fragment manager and content
		// container.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		View tab1 = getTabElementView(getResources().getString(
				R.string.parkofejka_lunch_of_day));

		// The tab carries no arguments, so the fragment is built with a null bundle.
		mTabHost.addTab(
				mTabHost.newTabSpec("tab1").setIndicator(tab1),
				ParkofejkaLunchOfTheDayFragment.class, null);

		item.addView(child);
	}

	@Override
	public void onUpdateFinished(boolean result) {

	}

	/**
	 * Inflates a fresh label view without a parent, one for each tab.
	 */
	private View getTabElementView(String title) {
		TextView tabItem = (TextView) getLayoutInflater().inflate(
				R.layout.about_park_tab_item, null);
		tabItem.setText(title);
		return tabItem;
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, MainMenuActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(0, 0);
	}
}
