/*
 * Stand-in for a Google Maps marker icon: the placeholder map draws no icons.
 */
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
}
