/*
 * Inflates a fixed layout; false is passed because the fragment manager adds the returned view to
 * the container itself.
 */
package com.eltanix.pptp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltanix.pptp.R;

/**
 * The park's mission text.
 */
public class AboutParkMissionFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_about_park_mission, container, false);
	}
}
