/*
 * Adds a number badge to each row of the icon list. getView lets the parent build the row, then
 * shows the count stored for that position in the counter view. setCounter fills the
 * position-to-count map and also sets the counter view id used by every row, so it must be called
 * before rows are drawn.
 */
package com.eltanix.pptp.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class AdapterWithNewsCount extends ArrayWithImageAdapter {
	
	/**
	 * Counts keyed by row position. A later setCounter for the same position replaces the earlier
	 * value.
	 */
	private Map<Integer, Integer> itemsWithCounterValues = new HashMap<Integer, Integer>();
	private int textViewId;
	
	public AdapterWithNewsCount(Context context, int resource, int textViewResourceId, int imageViewResourceId, String[] values, TypedArray icons) {
		super(context, resource, textViewResourceId, imageViewResourceId, values, icons);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		TextView counter = (TextView) v.findViewById(textViewId);
		
		// A missing or non-positive count hides the badge with INVISIBLE, which keeps its space.
		// For example, setCounter(2, 5, id) makes row 2 show 5, and setCounter(2, 0, id) hides it
		// again.
		if(itemsWithCounterValues.containsKey(position) && itemsWithCounterValues.get(position) > 0) {
			counter.setText(String.valueOf(itemsWithCounterValues.get(position)));
			counter.setVisibility(View.VISIBLE);
		} else {
			counter.setVisibility(View.INVISIBLE);
		}
		
		return v;
	}

	public void setCounter(int itemPosition, int newsCount, int textViewId) {
		itemsWithCounterValues.put(itemPosition, newsCount);	
		this.textViewId = textViewId;
	}

}
