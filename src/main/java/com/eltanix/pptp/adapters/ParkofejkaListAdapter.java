/*
 * Shows a menu list, one row per day string in yyyy-MM-dd form. The title becomes a today,
 * tomorrow or day-after-tomorrow label when the day matches, and that day's dishes from the
 * database helper are added below it as text views. Today's row also gets an order button that
 * dials the phone number stored in the database. The context must be a BaseActivity.
 */
package com.eltanix.pptp.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltanix.pptp.R;
import com.eltanix.pptp.activities.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ParkofejkaListAdapter extends ArrayAdapter<String> {
	
	/**
	 * Set only as a side effect of getTitleFromDay and read right after it in the same getView
	 * call.
	 */
	private boolean isToday = false;

	public ParkofejkaListAdapter(Context context, ArrayList<String> items) {
		super(context, R.layout.parkofejka_list_item, R.id.textView1, items);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		
		// Reset for each row, because getTitleFromDay only ever sets it to true.
		isToday = false;
		
		LinearLayout items = (LinearLayout) v.findViewById(R.id.linLayout1);
		
		// Rows are recycled, so dishes and the button left from another day are removed first.
		if(items.getChildCount() > 0) {
			items.removeAllViews();
		}
		
		String day = getItem(position);
		
		TextView title = (TextView) v.findViewById(R.id.textView1);
		// Must run before the isToday check below, which depends on the flag this call sets.
		title.setText(getTitleFromDay(day));

		ArrayList<String> dishes = ((BaseActivity) getContext()).getDbHelper().getDishes(day);
		
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		for (String dish : dishes) {
			View child = inflater.inflate(R.layout.parkofejka_dish_text_view, null);
			TextView dishName = (TextView) child;
			dishName.setText(dish);
			items.addView(child);
		}
		
		if (isToday) {
			View child = inflater.inflate(R.layout.parkofejka_order_button, null);
			child.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String phoneNumber = ((BaseActivity) getContext()).getDbHelper().getParkofejkaPhone();
					
					Intent callIntent = new Intent(Intent.ACTION_CALL);
						  
					callIntent.setData(Uri.parse("tel:" + phoneNumber));
						  
					// ACTION_CALL starts the call directly. If no activity can handle it, a short
					// toast is shown instead.
					try {
						getContext().startActivity(callIntent);
					} catch (ActivityNotFoundException ex) {
						Toast.makeText(getContext(), 
								R.string.noGSM, Toast.LENGTH_SHORT).show();
					}
				}
			});
			items.addView(child);
		}
		
		return v;
	}
	
	/**
	 * Compares the day with today, today plus one and today plus two. A match returns the
	 * localized label; any other day is returned unchanged.
	 */
	private String getTitleFromDay(String day) {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String formattedDate1 = df.format(c.getTime());
		c.add(Calendar.DATE, 1);
		String formattedDate2 = df.format(c.getTime());
		c.add(Calendar.DATE, 1);
		String formattedDate3 = df.format(c.getTime());
		
		if (formattedDate1.equals(day)) {
			isToday = true;
			day = getContext().getResources().getString(R.string.today);
		} else if (formattedDate2.equals(day)) {
			day = getContext().getResources().getString(R.string.tomorrow);
		} else if (formattedDate3.equals(day)) {
			day = getContext().getResources().getString(R.string.day_after_tomorrow);
		}
		
		return day;
	}

}
