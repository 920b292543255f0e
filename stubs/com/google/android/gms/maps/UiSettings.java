/*
 * Stand-in for the Google Maps UI settings: the placeholder map has no controls to switch.
 */
package com.google.android.gms.maps;

public class UiSettings {

	public void setZoomControlsEnabled(boolean enabled) {
	}
}
