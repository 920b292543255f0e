/*
 * Lists one day's events from a database cursor. Each row shows the time span, the title and the
 * HTML content in a web view, and drawing a row marks that event as read through the activity's
 * database helper, so the context must be a BaseActivity. The adapter owns the cursor: setCursor
 * closes the old one and finalize closes the current one.
 */
package com.eltanix.pptp.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltanix.pptp.R;
import com.eltanix.pptp.activities.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CalendarDayListAdapter extends BaseAdapter {
	
	private Context context;
	private Cursor cursor;
	
	public CalendarDayListAdapter(Context context, Cursor cursor) {
		this.context = context;
		this.cursor = cursor;
	}
	
	public void setCursor(Cursor cursor) {
		this.cursor.close();
		this.cursor = cursor;
	}
	@Override
	public int getCount() {
		return cursor.getCount();
	}

	@Override
	public Cursor getItem(int position) {
		// Moves the shared cursor, so each value must be read right after this call, before
		// another position is requested.
		cursor.moveToPosition(position);
		return cursor;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater li = LayoutInflater.from(context);
			v = li.inflate(R.layout.calendar_day_list_item, null);
		}
		
		String dtStart = getItem(position).getString(cursor.getColumnIndex("dt_start")); 
		String dtEnd = getItem(position).getString(cursor.getColumnIndex("dt_end"));
		TextView text = (TextView) v.findViewById(R.id.textView1);
		text.setText(formatEventTime(dtStart, dtEnd));
	
		String title = getItem(position).getString(cursor.getColumnIndex("title"));
		TextView text1 = (TextView) v.findViewById(R.id.textView2);
		text1.setText(title);
		
		String content = getItem(position).getString(cursor.getColumnIndex("content"));
		WebView webText = (WebView)v.findViewById(R.id.WebView3);
		webText.getSettings().setDefaultTextEncodingName("utf-8");
		// Drops the first ten and the last four characters of the stored content. A value shorter
		// than fourteen characters throws here.
		content = content.substring(10, content.length() - 4);
		webText.loadData(content, "text/html;charset=utf-8", "utf-8");		 
				
		// Marks the event read each time its row is drawn, including redraws while scrolling.
		int eventId = getItem(position).getInt(cursor.getColumnIndex("id"));
		((BaseActivity)context).getDbHelper().setEventRead(eventId);
		
		return v;
	}
	
	@Override
	protected void finalize() throws Throwable {
		cursor.close();
		super.finalize();
	}
	
	/**
	 * Turns two database timestamps into a time range: a start of 09:30:00 and an end of 11:00:00
	 * give 09:30-11:00. If either value fails to parse, the stack trace is printed and an empty
	 * string is returned.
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

}
