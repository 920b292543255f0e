/*
 * Stand-in for the Google Maps icon factory.
 */
package com.google.android.gms.maps.model;

public class BitmapDescriptorFactory {

	/**
	 * resourceId is ignored; the real factory loads it.
	 */
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor();
	}
}
