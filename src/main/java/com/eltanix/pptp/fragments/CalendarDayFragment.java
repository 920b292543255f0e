/*
 * Reads the cursor through the host's open helper, so the host must be a BaseActivity, and the
 * arguments must be present and hold "day"; the list is built once in onCreate.
 */
package com.eltanix.pptp.fragments;

import android.os.Bundle;
import android.support.v4.app.ListFragment;

import com.eltanix.pptp.activities.BaseActivity;
import com.eltanix.pptp.adapters.CalendarDayListAdapter;

/**
 * The events of the "day" argument ("yyyy-MM-dd").
 */
public class CalendarDayFragment extends ListFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new CalendarDayListAdapter(getActivity(), ((BaseActivity) getActivity())
				.getDbHelper().getDayEvents(getArguments().getString("day"))));
	}
}
