/*
 * Works without arguments. When they are given, it reads the month's days in ascending order
 * through the host BaseActivity's open helper. The list is built once in onCreate, so later
 * updates don't change this fragment.
 */
package com.eltanix.pptp.fragments;

import android.os.Bundle;
import android.support.v4.app.ListFragment;

import com.eltanix.pptp.activities.BaseActivity;
import com.eltanix.pptp.adapters.CalendarListAdapter;

import java.util.ArrayList;

/**
 * The days of the "chosenMonth" argument ("yyyy-MM") that have events; empty without it.
 */
public class CalendarFragment extends ListFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<String> days = new ArrayList<String>();
		if (getArguments() != null) {
			days = ((BaseActivity) getActivity()).getDbHelper().getDaysInMonthFromEvents(
					getArguments().getString("chosenMonth"));
		}
		setListAdapter(new CalendarListAdapter(getActivity(), days));
	}
}
