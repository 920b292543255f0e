/*
 * Checks storeUpdate against the app's real schema: a second store changes rows in place, and a
 * failing one rolls back.
 */
package com.eltanix.pptp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;

/**
 * Storing the feed: again over stored data, and a broken one.
 */
public class DatabaseHelperTest extends AppTestCase {

	@Test
	public void storingAgainKeepsReadFlagsAndReplacesDishes() throws Exception {
		store(feed());
		DatabaseHelper dbHelper = database();
		dbHelper.setNewsRead(1);
		dbHelper.setEventRead(1);
		store(feed().replace("Nowe laboratorium", "Laboratorium otwarte").replace("Zupa pomidorowa", "Rosół"));
		// News 1 stays read though its title changed, because storeById leaves the new column
		// alone: 2 stored, 1 unread.
		assertEquals(1, dbHelper.getNewsCount());
		assertEquals(6, dbHelper.getEventsCount());
		Cursor news = dbHelper.getNews();
		// getNews sorts newest first, so the last row is id 1.
		news.moveToLast();
		assertEquals("Laboratorium otwarte", news.getString(news.getColumnIndex("title")));
		// Today's dishes were deleted and inserted again in feed order.
		assertEquals(Arrays.asList("Rosół", "Pierogi"), dbHelper.getDishes(day(0)));
	}

	@Test
	public void aFeedWithoutDishesChangesNothing() throws Exception {
		DatabaseHelper dbHelper = database();
		try {
			// Only the key is renamed, so news and events are written before
			// getJSONArray("dishes") throws, and the rollback must undo them.
			dbHelper.storeUpdate(new JSONObject(feed().replace("dishes", "meals")));
			fail();
		} catch (JSONException e) {
			assertEquals(0, dbHelper.getNewsCount());
		}
	}
}
