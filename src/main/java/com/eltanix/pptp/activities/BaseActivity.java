/*
 * Provides the shared frame for the app's screens: a toolbar with header title and last-update
 * subtitle, a navigation drawer whose items start the other screens, a refresh button that starts
 * UpdateService, and an open DatabaseHelper. Subclasses call super.onCreate first, then add their
 * content to the container view and implement onUpdateFinished. Update results arrive as sticky
 * UpdateEvents through EventBus while the screen is started; each one stops the refresh animation,
 * refreshes the subtitle and hands the success flag to the subclass. The drawer's news and events
 * counters are reread from the database on resume and whenever the drawer opens.
 */
package com.eltanix.pptp.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltanix.pptp.DatabaseHelper;
import com.eltanix.pptp.R;
import com.eltanix.pptp.UpdateEvent;
import com.eltanix.pptp.UpdateService;
import com.eltanix.pptp.adapters.AdapterWithNewsCount;

import de.greenrobot.event.EventBus;

import java.io.IOException;

public abstract class BaseActivity extends FragmentActivity {
	private String[] navDrawerItems;
	private DrawerLayout navDrawerLayout;
	private ListView navDrawerList;
	private TypedArray navDrawerIcons;
	protected ActionBarDrawerToggle drawerToggle;
	protected DatabaseHelper dbHelper;
	private AdapterWithNewsCount adapter;
	private View actionRefresh;
	private Toolbar toolbar;
	private TextView tvLastUpdate;

	protected void setHeaderTitle(String s) {
		toolbar.setTitle(s);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_layout);
		// The helper is opened here, before any subclass code runs, because subclasses query
		// dbHelper right after super.onCreate and onResume reads counts from it.
		setupDbHelper();
		
		// Toolbar
		toolbar = (Toolbar) findViewById(R.id.my_toolbar);
		
		toolbar.setTitle("PPTP mobile");
		toolbar.setSubtitle("ostatnia aktualizacja : 2.1.14");
		
		// Header title from the intent extras, or the default one
		String headerTitle;
		String defHeaderTitle = getResources().getString(R.string.header_main_menu_title);
		if (getIntent().getExtras() == null) {
			headerTitle = defHeaderTitle;
		} else {
			// selectItem puts the chosen drawer label under this key; screens started without it
			// fall back to the main menu title.
			headerTitle = getIntent().getExtras().getString("headerTitle");
			if (headerTitle == null) {
				headerTitle = defHeaderTitle;
			}
		}
		setHeaderTitle(headerTitle);
		String lastUpdateDateText = getString(R.string.last_update_date) + UpdateService.getLastUpdateDate(this);
		toolbar.setSubtitle(lastUpdateDateText);
		
		// Drawer init
		navDrawerItems = getResources().getStringArray(R.array.nav_drawer_item_array);
		navDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		navDrawerList = (ListView) findViewById(R.id.left_drawer);
		navDrawerIcons = getResources().obtainTypedArray(R.array.nav_drawer_item_icons_array);

		// Set the drawer toggle as the DrawerListener
		drawerToggle = new ActionBarDrawerToggle(this, navDrawerLayout, toolbar,R.string.cancel, R.string.cancel) {
			/** Called when a drawer has settled in a completely open state. */
			public void onDrawerOpened(View drawerView) {
				// updateCounters
				setNewsCount();
				// Counters are refreshed before the default handling, so the list shows current
				// numbers each time the drawer settles open.
				super.onDrawerOpened(drawerView);
			}
		};
		navDrawerLayout.setDrawerListener(drawerToggle);
		// Set the adapter for the list view
		adapter = new AdapterWithNewsCount(this,
				R.layout.drawer_list_item, R.id.textView1, R.id.imageView1,
				navDrawerItems, navDrawerIcons);
		navDrawerList.setAdapter(adapter);
		// Set the list's click listener
		navDrawerList.setOnItemClickListener(new DrawerItemClickListener());
		actionRefresh = findViewById(R.id.imageViewActionRefresh);
		Animation rotation = AnimationUtils.loadAnimation(this,
				R.anim.refresh_animation);
		// The refresh icon spins from creation until an UpdateEvent arrives; since a sticky event
		// is delivered on registration in onStart, an earlier result stops it right away.
		actionRefresh.startAnimation(rotation);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		drawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggle
		drawerToggle.onConfigurationChanged(newConfig);
	}
	

	public void onStart() {
		super.onStart();
		// Sticky registration replays the most recent UpdateEvent, so a screen started after an
		// update still gets its result; unregistering in onStop keeps stopped screens from
		// handling events.
		EventBus.getDefault().registerSticky(this);
	}

	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	/* The click listener for ListView in the navigation drawer */
	private class DrawerItemClickListener implements
			ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			selectItem(position);
		}
	}
	
	private void setNewsCount(){
		int newsCount=dbHelper.getNewsCount();
		int eventsCount=dbHelper.getEventsCount();
		
		// Positions 3 and 4 are the news and calendar items in selectItem, so the counters follow
		// the drawer order.
		adapter.setCounter(3, newsCount,R.id.newsCounterTextView);
		adapter.setCounter(4, eventsCount,R.id.newsCounterTextView);
		adapter.notifyDataSetChanged();

	}

	/** Starts the activity for the chosen drawer item */
	protected void selectItem(int position) {
		Intent intent = null;
		// Positions must match the order of nav_drawer_item_array, because the same index picks
		// the header title passed as an extra; positions outside 0 to 7 leave intent null and do
		// nothing.
		switch (position) {
		case 0:
			intent = new Intent(BaseActivity.this, AboutParkActivity.class);
			break;
		case 1:
			intent = new Intent(BaseActivity.this, CompaniesListActivity.class);
			break;
		case 2:
			intent = new Intent(BaseActivity.this,
					TripSelectorHtmlActivity.class);
			break;
		case 3:
			intent = new Intent(BaseActivity.this, NewsActivity.class);
			break;
		case 4:
			intent = new Intent(BaseActivity.this, CalendarActivity.class);
			break;
		case 5:
			intent = new Intent(BaseActivity.this,
					FloorPlanMenuAcvtivity.class);
			break;
		case 6:
			intent = new Intent(BaseActivity.this, ParkofejkaActivity.class);
			break;
		case 7:
			intent = new Intent(BaseActivity.this, ContactActivity.class);
			break;
		}
		if (intent != null) {
			intent.putExtra("headerTitle", navDrawerItems[position]);
			startActivity(intent);
			closeDrawer();
		}
	}

	/** Refreshes the counters and opens the drawer. */
	public void openDrawer() {
		setNewsCount();
		navDrawerLayout.openDrawer(navDrawerList);
	}

	/** Closes the drawer. */
	public void closeDrawer() {
		navDrawerLayout.closeDrawer(navDrawerList);
	}

	public void menuIconOnClick(View v) {
		if (navDrawerLayout.isDrawerOpen(navDrawerList)) {
			closeDrawer();
		} else {
			openDrawer();
		}
	}

	public void actionRefreshOnClick(View v) {
		Animation rotation = AnimationUtils.loadAnimation(this,
				R.anim.refresh_animation);
		actionRefresh.startAnimation(rotation);
		// Clearing sticky events first keeps the previous update's event from being replayed to
		// screens started before the new update finishes, which would stop their spinners early.
		EventBus.getDefault().removeAllStickyEvents();
		Intent intent = new Intent(BaseActivity.this, UpdateService.class);
		startService(intent);
	}

	/**
	 * EventBus calls this by name on the main thread, so views may be touched here.
	 */
	public void onEventMainThread(UpdateEvent updateEvent) {
		actionRefresh.clearAnimation();
		String lastUpdateDateText = getString(R.string.last_update_date) + UpdateService.getLastUpdateDate(this);
		toolbar.setSubtitle(lastUpdateDateText);

		onUpdateFinished(updateEvent.wasSuccessful());
	}

	protected void setupDbHelper(){
		dbHelper = new DatabaseHelper(this);

		// A failed creation is only printed; the database is opened regardless.
		try {
			dbHelper.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}

		dbHelper.openDataBase();
	}

	public abstract void onUpdateFinished(boolean status);

	@Override
	protected void onDestroy() {
		// Closed here because the helper is created in onCreate and lives as long as the activity.
		dbHelper.close();
		super.onDestroy();
	}

	public DatabaseHelper getDbHelper() {
		return dbHelper;
	}

	@Override
	protected void onResume() {
		// Counts are reread on each resume, so coming back to this screen shows current numbers.
		setNewsCount();
		super.onResume();
	}

}
