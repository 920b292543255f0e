/*
 * Shows the park information screen by inflating a tab host into the base layout's container, with
 * one tab whose content is AboutParkMissionFragment and whose label is a text view from the tab
 * item layout. Back navigation goes to the main menu instead of the previous screen.
 */
package com.eltanix.pptp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltanix.pptp.R;
import com.eltanix.pptp.fragments.AboutParkMissionFragment;

public class AboutParkActivity extends BaseActivity {
	private FragmentTabHost mTabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		RelativeLayout rl = (RelativeLayout) findViewById(R.id.container);
		// Inflated with the container as parent but not attached, so the container's layout params
		// apply; it is attached only after the tab is set up.
		View v = getLayoutInflater().inflate(R.layout.activity_about_park, rl, false);

		mTabHost = (FragmentTabHost) v.findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		mTabHost.addTab(
				mTabHost.newTabSpec("mission").setIndicator(
						getTabElementView(getResources().getString(R.string.o_parku_misja))),
				AboutParkMissionFragment.class, null);

		rl.addView(v);
	}

	@Override
	public void onUpdateFinished(boolean status) {
	}

	private View getTabElementView(String title) {
		TextView tv = (TextView) getLayoutInflater().inflate(R.layout.about_park_tab_item, null);
		tv.setText(title);
		return tv;
	}

	@Override
	public void onBackPressed() {
		// CLEAR_TOP finishes the activities above an existing main menu, and
		// overridePendingTransition(0, 0) turns the switch animation off.
		Intent intent = new Intent(AboutParkActivity.this, MainMenuActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(0, 0);
	}

}
