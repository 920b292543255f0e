/*
 * Handles each intent on IntentService's worker thread, one at a time. It reads the whole response
 * as one string and stores it through DatabaseHelper (create, open, store, close), then writes the
 * time to the "update" preferences. An IOException or JSONException skips every later step, so the
 * saved date only moves on success. Observers are told on the main looper, because they change
 * views.
 */
package com.eltanix.pptp;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;

/**
 * Reads the update feed (R.string.update_url), stores it and records the time of the update. Every
 * run ends with a sticky UpdateEvent; a successful one also tells App.listener's observers.
 */
public class UpdateService extends IntentService {

	private static final String PREFERENCES = "update";
	private static final String LAST_UPDATE_DATE = "lastUpdateDate";

	public UpdateService() {
		super("UpdateService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		boolean successful = false;
		try {
			InputStream in = new URL(getString(R.string.update_url)).openStream();
			Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
			// An empty response gives "", which new JSONObject rejects with a JSONException, so it
			// counts as a failed run.
			String feed = scanner.hasNext() ? scanner.next() : "";
			in.close();
			DatabaseHelper dbHelper = new DatabaseHelper(this);
			// createDataBase must run before openDataBase; opening first would create an empty
			// file that createDataBase then skips.
			dbHelper.createDataBase();
			dbHelper.openDataBase();
			dbHelper.storeUpdate(new JSONObject(feed));
			dbHelper.close();
			String date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
			// commit writes synchronously, before the event below is posted.
			getSharedPreferences(PREFERENCES, MODE_PRIVATE).edit().putString(LAST_UPDATE_DATE, date).commit();
			successful = true;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Posted for both outcomes; a sticky post replaces the previous UpdateEvent held by
		// EventBus.
		EventBus.getDefault().postSticky(new UpdateEvent(successful));
		if (successful) {
			// The service thread is not the UI thread, so the notification is moved to the main
			// looper.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					((App) getApplication()).listener.dataChanged();
				}
			});
		}
	}

	/**
	 * The time of the last successful update, "yyyy-MM-dd HH:mm", or "" before the first.
	 */
	public static String getLastUpdateDate(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(LAST_UPDATE_DATE, "");
	}
}
