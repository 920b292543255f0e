/*
 * Stand-in for the Google Maps marker options: position, anchor and icon of a marker.
 */
package com.google.android.gms.maps.model;

public class MarkerOptions {

	private LatLng position;
	private float anchorU;
	private float anchorV;
	private BitmapDescriptor icon;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions anchor(float u, float v) {
		anchorU = u;
		anchorV = v;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}
}
