/*
 * Builds the main menu list from parallel arrays of titles and icons. It shows news and event
 * counts from the database on two rows. The activity observes the App's listener and recomputes
 * the counts on resume and on each notification. It unregisters in onDestroy.
 */
package com.eltanix.pptp.activities;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.eltanix.pptp.App;
import com.eltanix.pptp.R;
import com.eltanix.pptp.adapters.AdapterWithNewsCount;

import java.util.Observable;
import java.util.Observer;

public class MainMenuActivity extends BaseActivity implements Observer {

	private AdapterWithNewsCount adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflate your custom layout

		RelativeLayout item = (RelativeLayout) findViewById(R.id.container);
		View child = getLayoutInflater().inflate(R.layout.activity_main_menu,
				null);
		item.addView(child);

		// Hides the drawer indicator, so this screen shows no drawer toggle icon.
		drawerToggle.setDrawerIndicatorEnabled(false);
		
		ListView menuList = (ListView) findViewById(R.id.listView1);
		TypedArray menuIcons = getResources().obtainTypedArray(
				R.array.nav_drawer_item_icons_array);
		String[] menuItems = getResources().getStringArray(
				R.array.nav_drawer_item_array);

		// Titles and icons are matched by index, so the two resource arrays must stay the same
		// length and order.
		adapter = new AdapterWithNewsCount(this,
				R.layout.main_menu_list_item, R.id.textView1, R.id.imageView1,
				menuItems, menuIcons);
	
		menuList.setAdapter(adapter);
		// The activity also registers as an observer on the App listener, which keeps counts
		// current while the menu exists.
		menuList.setOnItemClickListener(new menuItemOnClickListener());
		
		
		((App)getApplicationContext()).listener.addObserver(this);
	}

	private class menuItemOnClickListener implements
			android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			selectItem(position);
		}

	}

	/**
	 * Reads both counts each time and writes them to the rows at positions 3 and 4. Reordering the
	 * menu arrays would move the counts onto other items.
	 */
	private void setNewsCount(){
		int newsCount = dbHelper.getNewsCount();
		int eventsCount = dbHelper.getEventsCount();
		adapter.setCounter(3, newsCount, R.id.newsCounterTextView);
		adapter.setCounter(4, eventsCount, R.id.newsCounterTextView);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onResume() {
		// Counts are recomputed before the base resume runs, so a return from another screen shows
		// fresh numbers.
		setNewsCount();
		super.onResume();
	}
	
	@Override
	public void onUpdateFinished(boolean result) {
		
		
	}

	@Override
	public void update(Observable observable, Object data) {
		// Gives the same refresh as onResume, whenever the observed listener notifies.
		setNewsCount();
		
		
	}

	@Override
	protected void onDestroy() {
		// A menu that is gone (CLEAR_TOP makes a new one) is no longer told of updates.
		((App)getApplicationContext()).listener.deleteObserver(this);
		super.onDestroy();
	}

}
