/*
 * Stand-in for the panorama viewer (a 3D renderer that can't be had here): it shows, as a plain
 * placeholder, which panorama folder it was started with.
 */
package org.openpanodroid;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class PanoViewerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView view = new TextView(this);
		view.setGravity(Gravity.CENTER);
		view.setText("Panorama: " + getIntent().getStringExtra("picturesFolder"));
		setContentView(view);
	}
}
