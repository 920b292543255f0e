/*
 * Stand-in for the Google Maps map: it keeps the marker and the camera that the app sets and shows
 * them in words on the placeholder view of SupportMapFragment.
 */
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

	private TextView view;
	private UiSettings uiSettings = new UiSettings();
	private String marker = "";
	private String camera = "";

	GoogleMap(TextView view) {
		this.view = view;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/**
	 * Keeps only the latest marker and returns nothing; the real addMarker returns a Marker.
	 */
	public void addMarker(MarkerOptions options) {
		marker = "Znacznik: " + describe(options.getPosition()) + "\n";
		view.setText(marker + camera);
	}

	public void moveCamera(CameraUpdate update) {
		camera = "Kamera: " + describe(update.target) + ", zoom " + update.zoom;
		view.setText(marker + camera);
	}

	private static String describe(LatLng position) {
		return position.latitude + ", " + position.longitude;
	}
}
