/*
 * Drives the splash language buttons, the main menu and the navigation drawer, and checks the
 * counters, labels and intents they produce. The language is read when a calendar opens, so each
 * choice is followed by a new CalendarActivity. Counter checks read the new flags stored by the
 * feed and changed through a separate helper, then refresh through App.listener.
 */
package com.eltanix.pptp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.eltanix.pptp.activities.CalendarActivity;
import com.eltanix.pptp.activities.MainMenuActivity;
import com.eltanix.pptp.activities.NewsActivity;
import com.eltanix.pptp.activities.ParkofejkaActivity;
import com.eltanix.pptp.activities.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/**
 * Language, main menu, drawer and back.
 */
public class MenuTest extends AppTestCase {

	@Test
	public void languageChoiceNamesTheMonths() throws Exception {
		store(feed());
		SplashScreenActivity splash = open(SplashScreenActivity.class, null);
		RadioButton pl = (RadioButton) splash.findViewById(R.id.imageView2);
		RadioButton en = (RadioButton) splash.findViewById(R.id.imageView3);
		en.performClick();
		// Tapping English sets code 2 and unchecks the Polish button, so the two act as one
		// choice.
		assertEquals(2, ConfigurationSingleton.getInstance().getLang());
		assertFalse(pl.isChecked());
		Calendar now = Calendar.getInstance();
		// In English the label is Calendar's month name in the resources' locale. This month is
		// current because the feed has events today, and no year is added.
		assertEquals(now.getDisplayName(Calendar.MONTH, Calendar.LONG, RuntimeEnvironment.getApplication().getResources()
				.getConfiguration().locale), currentTabLabel(open(CalendarActivity.class, null)));

		pl.performClick();
		assertEquals(1, ConfigurationSingleton.getInstance().getLang());
		assertFalse(en.isChecked());
		// In Polish the label comes from the polish_months array, indexed from 0 by
		// Calendar.MONTH.
		assertEquals(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.polish_months)[now
				.get(Calendar.MONTH)], currentTabLabel(open(CalendarActivity.class, null)));
	}

	private static String currentTabLabel(CalendarActivity calendar) {
		return text(((TabHost) calendar.findViewById(android.R.id.tabhost)).getCurrentTabView());
	}

	@Test
	public void mainMenuShowsRowsAndCountersAndOpensTheRow() throws Exception {
		store(feed());
		MainMenuActivity menu = open(MainMenuActivity.class, null);
		ListView rows = (ListView) menu.findViewById(R.id.listView1);
		// Eight rows: row 3 counts unread news and row 4 unread events.
		assertEquals(8, rows.getCount());
		assertEquals("O parku", text(rows.getChildAt(0), R.id.textView1));
		// A row with no counter keeps it invisible.
		assertEquals(View.INVISIBLE, rows.getChildAt(0).findViewById(R.id.newsCounterTextView).getVisibility());
		assertEquals("2", counter(rows, 3));
		// All seven feed events are unread.
		assertEquals("7", counter(rows, 4));

		DatabaseHelper dbHelper = database();
		dbHelper.setNewsRead(1);
		dbHelper.close();
		// a menu that is gone (recreated by CLEAR_TOP) is no longer told
		Robolectric.buildActivity(MainMenuActivity.class).setup().destroy();
		((App) RuntimeEnvironment.getApplication()).listener.dataChanged();
		// settle lets the rows that the notified menu rebinds be drawn, so row 3 shows 1.
		settle();
		assertEquals("1", counter(rows, 3));

		// After the refresh, row 3 still opens news; the toolbar title is that screen's name.
		rows.performItemClick(rows.getChildAt(3), 3, 0);
		NewsActivity news = follow(menu);
		assertEquals("Aktualności", ((Toolbar) news.findViewById(R.id.my_toolbar)).getTitle());
	}

	private static String counter(ListView rows, int row) {
		TextView counter = (TextView) rows.getChildAt(row).findViewById(R.id.newsCounterTextView);
		// Fails on a hidden counter, so callers only get the text of a shown one.
		assertEquals(View.VISIBLE, counter.getVisibility());
		return counter.getText().toString();
	}

	@Test
	public void drawerShowsCountersAndOpensTheRow() throws Exception {
		store(feed());
		NewsActivity news = open(NewsActivity.class, null);
		DrawerLayout drawer = (DrawerLayout) news.findViewById(R.id.drawer_layout);
		ListView rows = (ListView) news.findViewById(R.id.left_drawer);
		Toolbar toolbar = (Toolbar) news.findViewById(R.id.my_toolbar);
		// The drawer toggle has no id here, so it is found as the toolbar's ImageButton.
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			if (toolbar.getChildAt(i) instanceof ImageButton)
				toolbar.getChildAt(i).performClick();
		}
		// The drawer opens with an animation; animate lets it finish before its state is read.
		animate(news);
		assertTrue(drawer.isDrawerOpen(rows));
		assertEquals("2", counter(rows, 3));

		// Row 6 starts the lunch screen and closes the drawer; the intent carries the title as
		// "headerTitle".
		rows.performItemClick(rows.getChildAt(6), 6, 0);
		animate(news);
		assertFalse(drawer.isDrawerOpen(rows));
		Intent started = shadowOf(news).getNextStartedActivity();
		assertEquals(ParkofejkaActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("Parkofejka", started.getStringExtra("headerTitle"));
	}

	@Test
	public void backReturnsToTheMainMenu() throws Exception {
		NewsActivity news = open(NewsActivity.class, null);
		news.onBackPressed();
		Intent started = shadowOf(news).getNextStartedActivity();
		assertEquals(MainMenuActivity.class.getName(), started.getComponent().getClassName());
		// Checked by equality, so no flag other than CLEAR_TOP may be set.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
	}
}
