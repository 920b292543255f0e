/*
 * Checks each screen reached from the main menu: a test opens the activity through openFromMenu
 * with a menu index, then reads its views and what it started through Robolectric shadows. Clicks
 * are driven directly, with performClick, performItemClick, onKeyDown or a click handler called
 * with a null view. The intents that follow are read from the shadow's queue rather than launched,
 * except where the test builds the next activity itself.
 */
package com.eltanix.pptp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.eltanix.pptp.activities.AboutParkActivity;
import com.eltanix.pptp.activities.CompaniesListActivity;
import com.eltanix.pptp.activities.ContactActivity;
import com.eltanix.pptp.activities.FloorPlanActivity;
import com.eltanix.pptp.activities.FloorPlanMenuAcvtivity;
import com.eltanix.pptp.activities.ParkofejkaActivity;
import com.eltanix.pptp.activities.TripSelectorHtmlActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * About the park, companies, virtual trip, floor plans, lunch menu and contact, each opened from the
 * main menu.
 */
public class ScreensTest extends AppTestCase {

	@Test
	public void aboutParkShowsTheMission() throws Exception {
		AboutParkActivity about = openFromMenu(0);
		TabHost tabs = (TabHost) about.findViewById(android.R.id.tabhost);
		// A count of 1 shows that the indicator really went into the TabWidget, which RealTabHost
		// lets the framework do; with one tab, that tab is also the current one.
		assertEquals(1, tabs.getTabWidget().getTabCount());
		assertEquals("Misja", text(tabs.getCurrentTabView()));
		assertEquals(about.getString(R.string.mission), text(about.findViewById(R.id.realtabcontent)));
	}

	@Test
	public void companiesAreListed() throws Exception {
		CompaniesListActivity companies = openFromMenu(1);
		ListView rows = (ListView) companies.findViewById(R.id.listView1);
		String[] names = companies.getResources().getStringArray(R.array.companies);
		// getCount comes from the adapter and covers every company, while getChildAt reaches only
		// rows already laid out, so just the first row is compared.
		assertEquals(names.length, rows.getCount());
		assertEquals(names[0], text(rows.getChildAt(0)));
	}

	@Test
	public void tripOpensPanoramasAndBackStepsThroughThePage() throws Exception {
		TripSelectorHtmlActivity trip = openFromMenu(2);
		WebView page = (WebView) trip.findViewById(R.id.webView1);
		assertEquals("file:///android_asset/TripSelector.html", shadowOf(page).getLastLoadedUrl());
		String html = new java.util.Scanner(trip.getAssets().open("TripSelector.html"), "UTF-8").useDelimiter("\\A").next();
		// The page calls startPanorama through the interface named JSInterface, so calling that
		// object directly below does what a tap on the page would.
		assertTrue(html.contains("JSInterface.startPanorama('2')"));

		((TripSelectorHtmlActivity.JavaScriptInterface) shadowOf(page).getJavascriptInterface("JSInterface")).startPanorama("2");
		Activity viewer = follow(trip);
		assertEquals("org.openpanodroid.PanoViewerActivity", viewer.getClass().getName());
		assertEquals("2", viewer.getIntent().getStringExtra("picturesFolder"));

		// The client's onPageFinished is called by hand with the loaded URL, as a finished load
		// would call it, and the page must be visible afterwards.
		shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
		assertEquals(View.VISIBLE, page.getVisibility());
		// the page and one step inside it
		shadowOf(page).pushEntryToHistory(shadowOf(page).getLastLoadedUrl());
		shadowOf(page).pushEntryToHistory("file:///android_asset/TripSelector.html#2");
		// With two history entries the WebView can go back, so the first Back stays inside the
		// page; the second finds only the page itself left, and the activity finishes.
		trip.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(trip.isFinishing());
		trip.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(trip.isFinishing());
	}

	@Test
	public void floorPlansShowEachBuildingsFloors() throws Exception {
		FloorPlanMenuAcvtivity menu = openFromMenu(5);
		ListView floors = (ListView) menu.findViewById(R.id.listView1);
		assertEquals(3, floors.getCount());
		assertEquals("Parter", floors.getItemAtPosition(0));
		RadioButton c = (RadioButton) menu.findViewById(R.id.radioButtonC);
		c.performClick();
		assertFalse(((RadioButton) menu.findViewById(R.id.radioButtonA)).isChecked());
		// building C's names start one later
		assertEquals("Piętro 1", floors.getItemAtPosition(0));
		// Position 2 holds Piętro 3, so building C lists three floors numbered 1 to 3 and none
		// named Parter.
		assertEquals("Piętro 3", floors.getItemAtPosition(2));

		// A null view and id 0 are passed, so the item listener must work from the position alone.
		floors.performItemClick(null, 0, 0);
		// getNextStartedActivity takes the intent off the queue; it is reused below, both for this
		// activity and for the one rebuilt from saved state.
		Intent intent = shadowOf(menu).getNextStartedActivity();
		ActivityController<FloorPlanActivity> controller = Robolectric.buildActivity(FloorPlanActivity.class, intent).setup();
		FloorPlanActivity plan = controller.get();
		assertEquals("Budynek C", text(plan.findViewById(R.id.textView1)));
		RadioGroup buttons = (RadioGroup) plan.findViewById(R.id.radioGroup);
		assertEquals(3, buttons.getChildCount());
		assertEquals("P", text(buttons.getChildAt(0)));
		// The labels are P, 1, 2 while the images are C1 to C3: button index 0 shows C1.png and
		// index 2 shows C3.png, so the asset number is the index plus one.
		assertEquals("2", text(buttons.getChildAt(2)));
		assertTrue(((RadioButton) buttons.getChildAt(0)).isChecked());
		assertShows(plan, "floors/C1.png");

		buttons.getChildAt(2).performClick();
		assertShows(plan, "floors/C3.png");
		// turning the device: a new activity from the saved state
		Bundle state = new Bundle();
		// The state is saved first, then the old activity is paused, stopped and destroyed, so the
		// new one has only the bundle to go on.
		controller.saveInstanceState(state).pause().stop().destroy();
		plan = open(FloorPlanActivity.class, intent, state);
		// The third button is found by id 2, the same number as its index, and must come back
		// checked.
		assertTrue(((RadioButton) plan.findViewById(2)).isChecked());
		assertShows(plan, "floors/C3.png");
	}

	/**
	 * Reads the ImageView with id webView1, which must hold a BitmapDrawable, and compares its
	 * pixels with sameAs against the same asset decoded by getBitmapFromAsset, so a different file
	 * or a different size fails.
	 */
	private static void assertShows(FloorPlanActivity plan, String asset) {
		ImageView image = (ImageView) plan.findViewById(R.id.webView1);
		assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().sameAs(FloorPlanActivity.getBitmapFromAsset(plan, asset)));
	}

	@Test
	public void lunchMenuListsDaysAndOrdersToday() throws Exception {
		store(feed());
		ParkofejkaActivity lunch = openFromMenu(6);
		TabHost tabs = (TabHost) lunch.findViewById(android.R.id.tabhost);
		assertEquals("Lunch dnia", text(tabs.getCurrentTabView()));
		ListView days = (ListView) lunch.findViewById(android.R.id.list);
		assertEquals(2, days.getCount());
		LinearLayout today = (LinearLayout) days.getChildAt(0).findViewById(R.id.linLayout1);
		assertEquals("Dzisiaj", text(days.getChildAt(0), R.id.textView1));
		assertEquals("Zupa pomidorowa", text(today.getChildAt(0)));
		assertEquals(3, today.getChildCount());
		assertEquals("Jutro", text(days.getChildAt(1), R.id.textView1));
		assertEquals(1, ((LinearLayout) days.getChildAt(1).findViewById(R.id.linLayout1)).getChildCount());

		today.getChildAt(2).performClick();
		Intent call = shadowOf(lunch).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+48610000001", call.getDataString());
	}

	@Test
	public void contactShowsTheMapCallsAndNavigates() throws Exception {
		ContactActivity contact = openFromMenu(7);
		// The map fragment's view is the TextView that GoogleMap fills with its marker and camera
		// lines, so text() returns both lines.
		String map = text(contact.getSupportFragmentManager().findFragmentById(R.id.map).getView());
		// The coordinates appear in both lines; zoom 15.0 is how the float 15 prints, and the
		// whole map text is the failure message.
		assertTrue(map, map.contains("52.359811, 16.904259") && map.contains("zoom 15.0"));

		contact.contactOnClick(null);
		Intent call = shadowOf(contact).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+48610000000", call.getDataString());

		contact.navigationOnClick(null);
		assertEquals("nie znaleziono nawigacji", ShadowToast.getTextOfLatestToast());
		Intent navigation = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("google.navigation:q=52.359811,16.904259"));
		// Registering a ResolveInfo lets the package manager resolve the navigation intent, so the
		// second click starts it instead of showing the toast.
		shadowOf(contact.getPackageManager()).addResolveInfoForIntent(navigation, new ResolveInfo());
		contact.navigationOnClick(null);
		assertEquals(navigation.getData(), shadowOf(contact).getNextStartedActivity().getData());
	}
}
