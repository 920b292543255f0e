/*
 * Keeps the app's SQLite data behind one helper. createDataBase builds the tables once from an
 * asset script. openDataBase then holds the writable connection in db, which every query and
 * storeUpdate use. On a fresh install the order matters: getWritableDatabase creates the file, so
 * opening first would make createDataBase skip the schema and leave no tables. Queries come back
 * either as Cursors, which the caller closes, or as string lists read and closed by getStrings.
 */
package com.eltanix.pptp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * The app's database: news, events, dishes and phone numbers. It is made from assets/schema.sql
 * and filled by UpdateService. Dates are "yyyy-MM-dd HH:mm:ss", days "yyyy-MM-dd", months
 * "yyyy-MM".
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "pptp.db";
	private static final String SCHEMA = "schema.sql";

	private Context context;
	/**
	 * Null until openDataBase; every query and write below needs it set.
	 */
	private SQLiteDatabase db;

	public DatabaseHelper(Context context) {
		// With version 1 and the empty onCreate and onUpgrade, SQLiteOpenHelper only ever creates
		// an empty file.
		super(context, DB_NAME, null, 1);
		this.context = context;
	}

	/**
	 * Makes the database from the schema in the assets when it doesn't exist yet.
	 */
	public void createDataBase() throws IOException {
		// The file's existence is the only check, so a file without tables also counts as made and
		// the schema never runs again.
		if (context.getDatabasePath(DB_NAME).exists())
			return;
		InputStream in = context.getAssets().open(SCHEMA);
		// The "\\A" delimiter makes the whole stream one token; an empty asset would make next
		// throw.
		String schema = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		// Not closed here: it is the helper's cached connection, which openDataBase later gets
		// back.
		SQLiteDatabase newDb = getWritableDatabase();
		// Splitting on ";" cuts at every semicolon, including one inside a string literal; blank
		// pieces, such as the text after the last ";", are skipped.
		for (String statement : schema.split(";")) {
			if (statement.trim().length() > 0)
				newDb.execSQL(statement);
		}
	}

	public void openDataBase() {
		db = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The tables come from the schema in createDataBase.
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public Cursor getNews() {
		// The new column is the unread flag: 1 unread, set to 0 by setRead.
		return db.rawQuery("SELECT id, title, content, dt_created, new FROM news ORDER BY dt_created DESC", null);
	}

	public int getNewsCount() {
		// Counts unread rows, which the menu shows as counters; after one feed these are 2 and 7.
		return (int) DatabaseUtils.queryNumEntries(db, "news", "new = 1");
	}

	public int getEventsCount() {
		return (int) DatabaseUtils.queryNumEntries(db, "events", "new = 1");
	}

	public void setNewsRead(int id) {
		setRead("news", id);
	}

	public void setEventRead(int id) {
		setRead("events", id);
	}

	private void setRead(String table, int id) {
		ContentValues values = new ContentValues();
		values.put("new", 0);
		// An unknown id updates no row and raises no error.
		db.update(table, values, "id = ?", new String[] { String.valueOf(id) });
	}

	public ArrayList<String> getMonthsFromEvents() {
		// The first 7 characters are "yyyy-MM"; because the fields are zero-padded, string order
		// is also time order.
		return getStrings("SELECT DISTINCT substr(dt_start, 1, 7) FROM events ORDER BY 1", null);
	}

	public ArrayList<String> getDaysInMonthFromEvents(String month) {
		return getStrings("SELECT DISTINCT substr(dt_start, 1, 10) FROM events WHERE substr(dt_start, 1, 7) = ? ORDER BY 1",
				new String[] { month });
	}

	/**
	 * The day's events by start time, already on the first row.
	 */
	public Cursor getDayEvents(String day) {
		// Characters 1 to 10 are the day. On an empty day moveToFirst fails and the cursor stays
		// off any row. A caller that calls moveToNext first skips the first event.
		Cursor c = db.rawQuery("SELECT id, title, content, dt_start, dt_end FROM events WHERE substr(dt_start, 1, 10) = ? ORDER BY dt_start",
				new String[] { day });
		c.moveToFirst();
		return c;
	}

	public ArrayList<String> getDishDays() {
		return getStrings("SELECT DISTINCT day FROM dishes ORDER BY day", null);
	}

	public ArrayList<String> getDishes(String day) {
		// Rowid order is the feed's order, since storeUpdate inserts the dishes in array order.
		return getStrings("SELECT name FROM dishes WHERE day = ? ORDER BY rowid", new String[] { day });
	}

	public String getReceptionPhone() {
		return getPhone("reception");
	}

	public String getParkofejkaPhone() {
		return getPhone("parkofejka");
	}

	private String getPhone(String name) {
		ArrayList<String> numbers = getStrings("SELECT number FROM phones WHERE name = ?", new String[] { name });
		// Gives "" when the name is missing and the first match when there are several.
		return numbers.isEmpty() ? "" : numbers.get(0);
	}

	private ArrayList<String> getStrings(String sql, String[] args) {
		ArrayList<String> strings = new ArrayList<String>();
		Cursor c = db.rawQuery(sql, args);
		// A new cursor sits before the first row, so moveToNext visits every row; only column 0 is
		// read.
		while (c.moveToNext()) {
			strings.add(c.getString(0));
		}
		c.close();
		return strings;
	}

	/**
	 * Stores the update feed in one transaction: news and events by id (those already stored keep
	 * their read flag), dishes replaced. A feed that lacks a field changes nothing.
	 */
	public void storeUpdate(JSONObject feed) throws JSONException {
		// Any JSONException escapes before setTransactionSuccessful, so endTransaction in finally
		// rolls back all the writes.
		db.beginTransaction();
		try {
			storeById("news", feed.getJSONArray("news"), new String[] { "title", "content", "dt_created" });
			storeById("events", feed.getJSONArray("events"), new String[] { "title", "content", "dt_start", "dt_end" });
			// Dishes are deleted before the feed's dishes array is read; on a failure the rollback
			// restores them.
			db.delete("dishes", null, null);
			JSONArray dishes = feed.getJSONArray("dishes");
			for (int i = 0; i < dishes.length(); i++) {
				ContentValues values = new ContentValues();
				values.put("day", dishes.getJSONObject(i).getString("day"));
				values.put("name", dishes.getJSONObject(i).getString("name"));
				db.insert("dishes", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	private void storeById(String table, JSONArray items, String[] columns) throws JSONException {
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			// getInt requires a numeric id; it is passed on as a string argument.
			String id = String.valueOf(item.getInt("id"));
			ContentValues values = new ContentValues();
			for (String column : columns) {
				// A missing column in any item throws and rolls back the whole feed.
				values.put(column, item.getString(column));
			}
			// Updating first leaves the new column untouched, so a row already marked read stays
			// read; only ids not yet stored are inserted, with the schema's defaults for other
			// columns.
			if (db.update(table, values, "id = ?", new String[] { id }) == 0) {
				values.put("id", id);
				db.insert(table, null, values);
			}
		}
	}
}
