package com.eltanix.pptp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;

/**
 * The rules the screens rest on: months and days, a day's events, storing the feed again.
 */
public class DatabaseHelperTest extends AppTestCase {

	@Test
	public void monthsAndDaysAreDistinctAndInOrder() throws Exception {
		store(feed());
		DatabaseHelper dbHelper = database();
		assertEquals(Arrays.asList(month(-1), month(0), month(1)), dbHelper.getMonthsFromEvents());
		assertEquals(Arrays.asList(month(1) + "-10", month(1) + "-20"), dbHelper.getDaysInMonthFromEvents(month(1)));
	}

	@Test
	public void dayEventsStartOnTheFirstEventOfThatDay() throws Exception {
		store(feed());
		Cursor events = database().getDayEvents(month(1) + "-10");
		assertEquals(3, events.getCount());
		assertEquals("Targi", events.getString(events.getColumnIndex("title")));
	}

	@Test
	public void storingAgainKeepsReadFlagsAndReplacesDishes() throws Exception {
		store(feed());
		DatabaseHelper dbHelper = database();
		dbHelper.setNewsRead(1);
		dbHelper.setEventRead(1);
		store(feed().replace("Nowe laboratorium", "Laboratorium otwarte").replace("Zupa pomidorowa", "Rosół"));
		assertEquals(1, dbHelper.getNewsCount());
		assertEquals(6, dbHelper.getEventsCount());
		Cursor news = dbHelper.getNews();
		news.moveToLast();
		assertEquals("Laboratorium otwarte", news.getString(news.getColumnIndex("title")));
		assertEquals(Arrays.asList("Rosół", "Pierogi"), dbHelper.getDishes(day(0)));
	}

	@Test
	public void aFeedWithoutDishesChangesNothing() throws Exception {
		DatabaseHelper dbHelper = database();
		try {
			dbHelper.storeUpdate(new JSONObject(feed().replace("dishes", "meals")));
			fail();
		} catch (JSONException e) {
			assertEquals(0, dbHelper.getNewsCount());
		}
	}
}
