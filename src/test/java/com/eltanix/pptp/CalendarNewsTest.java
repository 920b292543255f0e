/*
 * Stores the shared feed, opens the screens the way a user reaches them, and reads the bound rows.
 * It checks order, unread styling, counters and which day a tap opens. Every check after an action
 * waits for settle, because rows and tab changes are bound on a later frame. Read flags are
 * checked through a fresh helper from database(), so the test sees what the screens wrote.
 */
package com.eltanix.pptp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.eltanix.pptp.activities.CalendarActivity;
import com.eltanix.pptp.activities.CalendarDayActivity;
import com.eltanix.pptp.activities.NewsActivity;

import de.greenrobot.event.EventBus;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * News, calendar and calendar day.
 */
public class CalendarNewsTest extends AppTestCase {

	@Test
	public void newsAreListedAndMarkedReadWhenTouched() throws Exception {
		store(feed());
		// Menu row 3 is the news row.
		NewsActivity news = openFromMenu(3);
		ExpandableListView list = (ExpandableListView) news.findViewById(R.id.expandableListView1);
		// One group per stored news item.
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		// Rows are newest first by dt_created, so row 0 is id 2 from today, not id 1 from
		// yesterday.
		View newest = list.getChildAt(0);
		TextView title = (TextView) newest.findViewById(R.id.textView2);
		assertEquals("Nabór", title.getText().toString());
		// A bold title marks an unread item.
		assertTrue(bold(title));
		// The date shows dt_created as day, full month name and year; here it is today.
		assertEquals(new SimpleDateFormat("dd MMMM yyyy").format(new Date()), text(newest, R.id.textView1));

		// A bare ACTION_DOWN is enough to mark the item read, so the unread count drops from 2 to
		// 1.
		newest.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(1, database().getNewsCount());
		list.expandGroup(0);
		settle();
		// After expanding, child 0 is the same group rebound without bold, and child 1 is its
		// content row.
		assertFalse(bold((TextView) list.getChildAt(0).findViewById(R.id.textView2)));
		WebView content = (WebView) list.getChildAt(1).findViewById(R.id.WebView1);
		// Only the inner HTML reaches the WebView; the stored CDATA wrapper is gone.
		assertEquals("<p>Nabór firm</p>", shadowOf(content).getLastLoadData().data);
	}

	@Test
	public void calendarHasAMonthTabPerMonthAndListsTheirDays() throws Exception {
		store(feed());
		// as after the update that the splash starts
		EventBus.getDefault().postSticky(new UpdateEvent(true));
		CalendarActivity calendar = openFromMenu(4);
		TabHost tabs = (TabHost) calendar.findViewById(android.R.id.tabhost);
		// One tab per month with events: last, this and next.
		assertEquals(3, tabs.getTabWidget().getTabCount());
		// the screen stops and comes back, and the update's sticky event comes again
		Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
		instrumentation.callActivityOnPause(calendar);
		instrumentation.callActivityOnStop(calendar);
		instrumentation.callActivityOnRestart(calendar);
		instrumentation.callActivityOnStart(calendar);
		instrumentation.callActivityOnResume(calendar);
		settle();
		// the first month not before this one
		assertEquals(1, tabs.getCurrentTab());
		// Tab 1 is this month, labelled without a year.
		assertEquals(monthName(calendar, 0), text(tabs.getCurrentTabView()));
		ListView days = (ListView) calendar.findViewById(android.R.id.list);
		// Row 0 of this month is today: its first event is shown, and "+1" counts today's second
		// event.
		assertEquals("Dzisiaj", text(days.getChildAt(0), R.id.textView3));
		assertEquals("10:00-12:00", text(days.getChildAt(0), R.id.textView5));
		assertEquals("Seminarium", text(days.getChildAt(0), R.id.textView6));
		assertEquals("+1", text(days.getChildAt(0), R.id.textView7));
		View today = days.getChildAt(0);

		tabs.setCurrentTab(2);
		settle();
		assertEquals(monthName(calendar, 1), text(tabs.getCurrentTabView()));
		days = (ListView) calendar.findViewById(android.R.id.list);
		// Next month has two event days, the 10th and the 20th.
		assertEquals(2, days.getCount());
		View row = days.getChildAt(0);
		// The 10th shows its first two events by start time in separate fields, and "+1" stands
		// for the third.
		assertEquals("10", text(row, R.id.textView2));
		assertEquals("09:00-10:00", text(row, R.id.textView3));
		assertEquals("Targi", text(row, R.id.textView4));
		assertEquals("Panel", text(row, R.id.textView6));
		assertEquals("+1", text(row, R.id.textView7));
		// The 20th has one event, so the second-event block is hidden.
		assertEquals(View.GONE, days.getChildAt(1).findViewById(R.id.LinearLayout01).getVisibility());
		// a row bound before the last one opens its own day
		row.performClick();
		// The extra is the full dt_start of the tapped row's first event.
		assertEquals(month(1) + "-10 09:00:00", shadowOf(calendar).getNextStartedActivity().getStringExtra("eventStartDate"));

		// today's row, reused for a day with one event, shows that event alone
		View reused = days.getAdapter().getView(1, today, days);
		// Passing today's view as the convertView for position 1 checks that the adapter resets
		// what today's binding set: the bold label and both extra event blocks.
		assertFalse(bold((TextView) reused.findViewById(R.id.textView3)));
		assertEquals(View.GONE, reused.findViewById(R.id.LinearLayout01).getVisibility());
		assertEquals(View.GONE, reused.findViewById(R.id.LinearLayout02).getVisibility());
	}

	/** The month's tab label: its Polish name, with the year when that isn't this one. */
	private static String monthName(Activity activity, int months) {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		c.add(Calendar.MONTH, months);
		// Calendar.MONTH counts from 0, and that index is used into the array.
		String name = activity.getResources().getStringArray(R.array.polish_months)[c.get(Calendar.MONTH)];
		// For example, months 1 in December gives January, with the next year in parentheses.
		return c.get(Calendar.YEAR) == year ? name : name + " (" + c.get(Calendar.YEAR) + ")";
	}

	@Test
	public void calendarWithoutACurrentMonth() throws Exception {
		CalendarActivity empty = open(CalendarActivity.class, null);
		TabHost tabs = (TabHost) empty.findViewById(android.R.id.tabhost);
		// With no stored data there is a single placeholder tab.
		assertEquals(1, tabs.getTabWidget().getTabCount());
		assertEquals("Brak wydarzeń", text(tabs.getCurrentTabView()));

		// storeUpdate needs all three arrays, so news and dishes are given empty.
		store("{news: [], dishes: [], events: [" + event(1, "Targi", month(-2) + "-03 10:00", month(-2) + "-03 11:00") + ", "
				+ event(2, "Gala", month(-1) + "-03 10:00", month(-1) + "-03 11:00") + "]}");
		CalendarActivity past = open(CalendarActivity.class, null);
		tabs = (TabHost) past.findViewById(android.R.id.tabhost);
		// all months are past: the last
		assertEquals(1, tabs.getCurrentTab());
		// Tab 1 is the later of the two past months, last month.
		assertEquals(monthName(past, -1), text(tabs.getCurrentTabView()));
	}

	@Test
	public void calendarDayShowsTheTappedDayAndMarksItsEventsRead() throws Exception {
		store(feed());
		CalendarActivity calendar = open(CalendarActivity.class, null);
		TabHost tabs = (TabHost) calendar.findViewById(android.R.id.tabhost);
		// Tab 2 is next month.
		tabs.setCurrentTab(2);
		settle();
		((ListView) calendar.findViewById(android.R.id.list)).getChildAt(1).performClick();
		// Row 1, the 20th, was tapped, so the day screen opens on next month.
		CalendarDayActivity day = follow(calendar);
		assertEquals(monthName(day, 1), text(day.findViewById(android.R.id.content), R.id.textViewMonth));
		tabs = (TabHost) day.findViewById(android.R.id.tabhost);
		// One tab per event day of that month; tab 1 is the tapped 20th.
		assertEquals(2, tabs.getTabWidget().getTabCount());
		assertEquals(1, tabs.getCurrentTab());
		assertEquals("20", text(tabs.getCurrentTabView(), R.id.textView1));

		View event = ((ListView) day.findViewById(android.R.id.list)).getChildAt(0);
		assertEquals("09:00-21:00", text(event, R.id.textView1));
		assertEquals("Hackathon", text(event, R.id.textView2));
		assertEquals("<p>Hackathon</p>", shadowOf((WebView) event.findViewById(R.id.WebView3)).getLastLoadData().data);
		// Showing the day's only event marked it read: of 7 stored events, 6 are still new.
		assertEquals(6, database().getEventsCount());
	}

	private static boolean bold(TextView view) {
		// A null typeface counts as not bold.
		return view.getTypeface() != null && view.getTypeface().isBold();
	}
}
