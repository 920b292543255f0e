/*
 * Builds the calendar overview, one row per day string in yyyy-MM-dd form. Each row shows the day
 * number and weekday, queries that day's events from the activity's database helper, and fills up
 * to two event slots plus a count of the remaining events. For today the first slot holds a today
 * label instead of an event. A click starts CalendarDayActivity with the hosting activity's extras
 * plus the chosen day and the first event's start. The context must be an Activity that is a
 * BaseActivity.
 */
package com.eltanix.pptp.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.eltanix.pptp.R;
import com.eltanix.pptp.activities.BaseActivity;
import com.eltanix.pptp.activities.CalendarDayActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalendarListAdapter extends ArrayAdapter<String> {

	public CalendarListAdapter(Context context, ArrayList<String> items) {
		super(context, R.layout.calendar_list_item, R.id.textView1, items);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		
		TextView dateTextView = (TextView) v.findViewById(R.id.textView2);
		TextView weekTextView = (TextView) v.findViewById(R.id.textView1);
		TextView firstEventDate = (TextView) v.findViewById(R.id.textView3);
		TextView firstEventTitle = (TextView) v.findViewById(R.id.textView4);
		TextView secondEventDate = (TextView) v.findViewById(R.id.textView5);
		TextView secondEventTitle = (TextView) v.findViewById(R.id.textView6);
		TextView moreEvents = (TextView) v.findViewById(R.id.textView7);
		View divider1 = v.findViewById(R.id.divider1);
		View divider2 = v.findViewById(R.id.divider2);
		View secondEvent = v.findViewById(R.id.LinearLayout01);
		View moreEvent = v.findViewById(R.id.LinearLayout02);
		
		// The item is the day string itself. It goes unchanged into the database query and is
		// compared as text with today's date.
		String day = getItem(position);
		String dayOfMonth = getDayNumber(day);
		String week = getWeek(day);
		dateTextView.setText(dayOfMonth);
		weekTextView.setText(week);

		Cursor c = ((BaseActivity)getContext()).getDbHelper().getDayEvents(day);
		// Starts as the number of the day's events. For today it is raised by one for the label,
		// so it then counts filled slots rather than events.
		int eventsCounter = c.getCount();
		
		// Reads without moving, so the cursor must already be on its first row and contain at
		// least one row. Each row's click handler keeps its own value.
		final String firstEventStartDate = c.getString(c.getColumnIndex("dt_start"));
		
		if(isToday(day)) {
			String today = getContext().getResources().getString(R.string.today);
			firstEventDate.setText(today);
			firstEventDate.setTypeface(null, Typeface.BOLD);
			firstEventTitle.setText("");
			
			// The cursor is not advanced here, so the second slot shows the first event. For
			// example, today with three events gives a counter of four, the first event in slot
			// two, and a more line for two.
			eventsCounter += 1;
		} else {
			String start = c.getString(c.getColumnIndex("dt_start"));
			String end = c.getString(c.getColumnIndex("dt_end"));
			String title = c.getString(c.getColumnIndex("title"));
			firstEventDate.setText(formatEventTime(start, end));
			firstEventDate.setTypeface(null, Typeface.NORMAL);
			firstEventTitle.setText(title);
			// Advances to the second event for the second slot. With a single event the cursor
			// moves past its end, but it is not read again because the counter stays at 1.
			c.moveToNext();
		}
		
		if(eventsCounter > 1) {
			String start = c.getString(c.getColumnIndex("dt_start"));
			String end = c.getString(c.getColumnIndex("dt_end"));
			String title = c.getString(c.getColumnIndex("title"));
			secondEventDate.setText(formatEventTime(start, end));
			secondEventTitle.setText(title);
			divider1.setVisibility(View.VISIBLE);
			secondEvent.setVisibility(View.VISIBLE);
		} else {
			// A recycled row may still show another day's second event.
			divider1.setVisibility(View.GONE);
			secondEvent.setVisibility(View.GONE);
		}

		if(eventsCounter > 2) {
			// Counts the events beyond the two slots: five events on another day give three.
			moreEvents.setText(getMoreEventsText(eventsCounter - 2));
			divider2.setVisibility(View.VISIBLE);
			moreEvent.setVisibility(View.VISIBLE);
		} else {
			divider2.setVisibility(View.GONE);
			moreEvent.setVisibility(View.GONE);
		}

		// Closed before the listener runs. The click uses only getItem and firstEventStartDate.
		c.close();
		
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), CalendarDayActivity.class);
				// Copies the extras of the activity hosting the list, so values it received carry
				// on to the day screen.
				intent.putExtras(((Activity)getContext()).getIntent());
				intent.putExtra("chosenDay", getItem(position));
				intent.putExtra("eventStartDate", firstEventStartDate);
				getContext().startActivity(intent);
			}
		});
		
		return v;
	}

	/**
	 * Formats the localized more string with the count as its argument.
	 */
	private String getMoreEventsText(int i) {
		String more = getContext().getResources().getString(R.string.more);
		return String.format(more, i);
	}

	/**
	 * Returns the two-digit day of month of a yyyy-MM-dd string, or the input unchanged if it does
	 * not parse.
	 */
	private String getDayNumber(String day) {
		SimpleDateFormat dateFormatOfDayString = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat dateFormatDayNumber = new SimpleDateFormat("dd");
		String s = "";
		try {
			Date date = dateFormatOfDayString.parse(day);
			s = dateFormatDayNumber.format(date);
		} catch (ParseException e) {
			s = day;
		}

		return s;
	}
	
	/**
	 * Same parsing as getDayNumber but yields the weekday. Input that does not parse is returned
	 * as is.
	 */
	private String getWeek(String day) {
		SimpleDateFormat dateFormatOfDayString = new SimpleDateFormat("yyyy-MM-dd");
		// "EEE" gives the abbreviated weekday name in the default locale (the host's java.text has no "ccc").
		SimpleDateFormat dateFormatDayInWeek = new SimpleDateFormat("EEE");
		String s = "";
		try {
			Date date = dateFormatOfDayString.parse(day);
			s = dateFormatDayInWeek.format(date);
		} catch (ParseException e) {
			s = day;
		}

		return s;
	}
	
	/**
	 * Same formatting as in the day list: the start and end timestamps become HH:mm-HH:mm. If
	 * either fails to parse, the result is an empty string.
	 */
	private String formatEventTime(String dtStart, String dtEnd) {
		SimpleDateFormat dateFormatOfStringInDB = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat dateFormatYouWant = new SimpleDateFormat("HH:mm");
		
		String s = "";
		try {
			Date d1 = dateFormatOfStringInDB.parse(dtStart);
			Date d2 = dateFormatOfStringInDB.parse(dtEnd);
			
			String startDate = dateFormatYouWant.format(d1);
			String endDate = dateFormatYouWant.format(d2);
			
			s = startDate + "-" + endDate;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * Formats the current date as yyyy-MM-dd in the default time zone and compares the strings, so
	 * only exactly matching text counts as today.
	 */
	private boolean isToday(String day) {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String formattedDate = df.format(c.getTime());
		return formattedDate.equals(day);
	}
	
}
