/*
 * Reads the distinct dish days, in ascending string order, through the host BaseActivity's open
 * helper, once in onCreate; a later update needs a new fragment.
 */
package com.eltanix.pptp.fragments;

import android.os.Bundle;
import android.support.v4.app.ListFragment;

import com.eltanix.pptp.activities.BaseActivity;
import com.eltanix.pptp.adapters.ParkofejkaListAdapter;

/**
 * One row per day that has dishes.
 */
public class ParkofejkaLunchOfTheDayFragment extends ListFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ParkofejkaListAdapter(getActivity(), ((BaseActivity) getActivity())
				.getDbHelper().getDishDays()));
	}
}
