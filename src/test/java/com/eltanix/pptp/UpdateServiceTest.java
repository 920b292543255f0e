/*
 * Tests the feed refresh within the test thread: refresh taps the icon and calls the started
 * service's onHandleIntent directly, so the download, the database write and the posted
 * UpdateEvent are all done when it returns. The first test serves the feed from a local HttpServer
 * at the port and path of R.string.update_url and then checks the open screens. The second runs
 * with no server, so the read fails.
 */
package com.eltanix.pptp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TabHost;

import com.eltanix.pptp.activities.CalendarActivity;
import com.eltanix.pptp.activities.MainMenuActivity;
import com.eltanix.pptp.activities.NewsActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;

/**
 * The refresh reads the feed from its configured address (served here by the test).
 */
public class UpdateServiceTest extends AppTestCase {

	@Test
	public void refreshFillsTheDatabaseAndTheOpenScreens() throws Exception {
		// All three screens are opened before the refresh, so the update has to reach screens that
		// are already showing.
		MainMenuActivity menu = open(MainMenuActivity.class, null);
		CalendarActivity calendar = open(CalendarActivity.class, null);
		NewsActivity news = open(NewsActivity.class, null);
		URL url = new URL(news.getString(R.string.update_url));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
		server.createContext(url.getPath(), new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body = feed().getBytes("UTF-8");
				// The length given must equal the number of bytes written, since it fixes the
				// response's Content-Length.
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
		try {
			refresh(news);
		} finally {
			// stop(0) closes the server at once, and the finally block stops it even when refresh
			// throws, which frees the port.
			server.stop(0);
		}
		settle();

		// The event is sticky, so EventBus keeps the last one and it can still be read after it
		// was posted.
		assertTrue(EventBus.getDefault().getStickyEvent(UpdateEvent.class).wasSuccessful());
		assertTrue(UpdateService.getLastUpdateDate(news).startsWith(day(0) + " "));
		assertEquals("ostatnia aktualizacja: " + UpdateService.getLastUpdateDate(news),
				((Toolbar) news.findViewById(R.id.my_toolbar)).getSubtitle());
		assertNull(news.findViewById(R.id.imageViewActionRefresh).getAnimation());
		assertEquals(2, ((ExpandableListView) news.findViewById(R.id.expandableListView1)).getExpandableListAdapter().getGroupCount());
		assertEquals(3, ((TabHost) calendar.findViewById(android.R.id.tabhost)).getTabWidget().getTabCount());
		ListView rows = (ListView) menu.findViewById(R.id.listView1);
		assertEquals("2", text(rows.getChildAt(3), R.id.newsCounterTextView));
	}

	@Test
	public void unreadableFeedChangesNothing() throws Exception {
		store(feed());
		NewsActivity news = open(NewsActivity.class, null);
		refresh(news);

		assertFalse(EventBus.getDefault().getStickyEvent(UpdateEvent.class).wasSuccessful());
		assertNull(news.findViewById(R.id.imageViewActionRefresh).getAnimation());
		assertEquals("", UpdateService.getLastUpdateDate(news));
		// The two news items stored before the refresh remain after the failed read.
		assertEquals(2, database().getNewsCount());
	}

	/** Taps the refresh icon and runs the service that it starts, as Android would. */
	private static void refresh(NewsActivity news) {
		news.findViewById(R.id.imageViewActionRefresh).performClick();
		Intent update = shadowOf(news).getNextStartedService();
		Robolectric.buildService(UpdateService.class, update).create().get().onHandleIntent(update);
	}
}
