/*
 * Shows news items from a database cursor as an expandable list. Each cursor row is a group with a
 * title and a creation date, and its single child renders the item's HTML content in a web view. A
 * title stays bold while the database marks the item new and it has not been touched here.
 * Touching a group marks it read in the database through the BaseActivity context's helper. The
 * adapter owns the cursor and closes it in finalize.
 */
package com.eltanix.pptp.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.eltanix.pptp.R;
import com.eltanix.pptp.activities.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class NewsListAdapter extends BaseExpandableListAdapter {
	
	Context context;
	Cursor cursor;
	/**
	 * Local read flags by group position. The array is sized once from the cursor count and starts
	 * all true, so the database flag alone decides boldness until a row is touched.
	 */
	private boolean[] isNew;
	
	public NewsListAdapter(Context context, Cursor cursor) {
		super();
		this.context = context;
		this.cursor = cursor;
		this.isNew = new boolean[cursor.getCount()]; 
		Arrays.fill(this.isNew, true);
	}
	
	@Override
	public Cursor getChild(int groupPosition, int childPosition) {
		// childPosition is ignored, so each child reads the same row as its group.
		cursor.moveToPosition(groupPosition);
		return cursor;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child whenever the cursor has any rows.
		return (cursor.getCount() > 0) ? 1 : 0;
	}

	@Override
	public Cursor getGroup(int groupPosition) {
		cursor.moveToPosition(groupPosition);
		return cursor;
	}

	@Override
	public int getGroupCount() {
		return cursor.getCount();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null)
		{
			LayoutInflater li = (LayoutInflater)   context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);				
			v = li.inflate(R.layout.news_item_content_layout, parent, false);
		}	
				
		String content = getChild(groupPosition, childPosition).getString(cursor.getColumnIndex("content"));
		WebView text = (WebView)v.findViewById(R.id.WebView1);
		text.getSettings().setDefaultTextEncodingName("utf-8");
		// Same trimming as in the day list: the first ten and the last four characters are removed
		// before loading.
		content = content.substring(10, content.length() - 4);
		text.loadData(content, "text/html;charset=utf-8", "utf-8");		
		
		return v;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		
		View v = convertView;
		if (v == null)
		{
			LayoutInflater li = (LayoutInflater)  context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);				
			v = li.inflate(R.layout.news_item_layout, parent, false);
		}	
		
		TextView text = (TextView)v.findViewById(R.id.textView2);
		text.setText(getGroup(groupPosition).getString(cursor.getColumnIndex("title")));
		// Both conditions must hold. A row already read in the database stays normal, and a
		// touched row turns normal without waiting for a new cursor.
		if (getGroup(groupPosition).getInt(cursor.getColumnIndex("new")) == 1 && isNew[groupPosition]) {
			text.setTypeface(null, Typeface.BOLD);
		} else {
			text.setTypeface(null, Typeface.NORMAL);
		}	
			
		String dbDate = getGroup(groupPosition).getString(cursor.getColumnIndex("dt_created"));
		SimpleDateFormat dateFormatOfStringInDB = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Reformats the stored timestamp as day, full month name and year in the default locale.
		SimpleDateFormat dateFormatYouWant = new SimpleDateFormat("dd MMMM yyyy");
		    
		TextView dateTextView = (TextView)v.findViewById(R.id.textView1);
		try {
			Date d1 = dateFormatOfStringInDB.parse(dbDate);
			String newsDate = dateFormatYouWant.format(d1);
			dateTextView.setText(newsDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// Binding a recycled view replaces its listener, so the listener always matches this group
		// position. It runs on every touch event, not only on a click.
		v.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				int newsId = getGroup(groupPosition).getInt(cursor.getColumnIndex("id"));
				((BaseActivity) context).getDbHelper().setNewsRead(newsId);
				isNew[groupPosition] = false;
				view.invalidate();
				// Returning false leaves the touch unconsumed, so the list still handles the tap
				// and expands the group.
				return false;
			}
		});

		return v;
		
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	
	@Override
	protected void finalize() throws Throwable {
		cursor.close();
		super.finalize();
	}

}
