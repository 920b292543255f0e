/*
 * Shows a map marked at the fixed point PPTP. One button dials the reception number from the
 * database helper. Another passes PPTP to an external navigation app. Back always goes to the main
 * menu, not to the previous screen.
 */
package com.eltanix.pptp.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.eltanix.pptp.R;

import java.util.List;

public class ContactActivity extends BaseActivity {

	/**
	 * Filled once in onCreate from the map fragment and used only there.
	 */
	private GoogleMap map;

	// Macierz PPTP
	final static LatLng PPTP = new LatLng(52.3598110, 16.9042590);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflate your custom layout
		RelativeLayout item = (RelativeLayout) findViewById(R.id.container);
		// The container is passed as parent with attachToRoot false, so the layout's root
		// parameters are resolved against the RelativeLayout and the view is then added by hand.
		View child = getLayoutInflater().inflate(R.layout.activity_contact,
				item, false);
		item.addView(child);

		// Zdobadz mape
		SupportMapFragment m = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);
		map = m.getMap();

		// Usun opcje powiekszania
		map.getUiSettings().setZoomControlsEnabled(false);

		// Umiesc marker w PPTP
		map.addMarker(new MarkerOptions()
				.position(PPTP)
				.anchor(0.5f, 1)
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.pptp_app_map_marker)));
		// Ustaw korek na PPTP
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(PPTP, 15));
	}

	/**
	 * The number is appended to "tel:" as returned. If no activity accepts the call intent, the
	 * noGSM toast is shown instead of a crash.
	 */
	public void contactOnClick(View v) {
		String phoneNumber = getDbHelper().getReceptionPhone();
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		callIntent.setData(Uri.parse("tel:" + phoneNumber));
		try {
			startActivity(callIntent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(ContactActivity.this, R.string.noGSM, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * The URI carries PPTP as "lat,lng". The package query is made first so that nothing is
	 * launched when no app handles the scheme; an empty result shows a toast.
	 */
	public void navigationOnClick(View v) {
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
				Uri.parse("google.navigation:q=" + PPTP.latitude + ","
						+ PPTP.longitude));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PackageManager packageManager = getPackageManager();
		List<ResolveInfo> activities = packageManager.queryIntentActivities(
				intent, 0);
		if (activities.size() > 0) {
			Log.d("nawigacja", "jest jakas nawigacja");
			startActivity(intent);
		} else {
			Log.d("nawigacja", "nie ma nawigacji");
			Toast t = Toast.makeText(ContactActivity.this,
					"nie znaleziono nawigacji", Toast.LENGTH_SHORT);
			t.show();
		}
	}

	@Override
	public void onUpdateFinished(boolean result) {

	}

	@Override
	public void onBackPressed() {
		// CLEAR_TOP brings back an existing main menu and drops the screens above it; the zero ids
		// turn off the transition animation.
		Intent intent = new Intent(this, MainMenuActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(0, 0);
	}

}
