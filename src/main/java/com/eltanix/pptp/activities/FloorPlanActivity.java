/*
 * Shows one floor-plan image of a building and lets the user switch floors with radio buttons. The
 * intent must carry the floorName, buildingImagesArrayId and floorNumber extras. The array id
 * gives asset file names indexed by floor. The index of the active floor drives the button ids,
 * the image loaded and the saved state.
 */
package com.eltanix.pptp.activities;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltanix.pptp.R;
import com.eltanix.pptp.TouchImageView;

import java.io.IOException;
import java.io.InputStream;

import junit.framework.Assert;

public class FloorPlanActivity extends BaseActivity {
	
	/**
	 * Asset file names for the building, indexed by floor number, with 0 as the lowest floor.
	 */
	private String[] floors;
	private int activeFloor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflate your custom layout

		RelativeLayout item = (RelativeLayout) findViewById(R.id.container);
		View child = getLayoutInflater().inflate(R.layout.activity_floor_plan,
				item, false);
		item.addView(child);
		
		// When the extra is missing this branch runs with floorName null, so the JUnit assertion
		// always fails there and stops onCreate.
		String floorName;
		if((floorName = getIntent().getStringExtra("floorName")) != null) {
			TextView floorNameTextView = (TextView) findViewById(R.id.textView1);
			floorNameTextView.setText(floorName);
		} else {
			Assert.assertNotNull("floorName is null. Probably no intent with floor name was received.", floorName);
		}
	
		int floorTableId;
		if((floorTableId = getIntent().getIntExtra("buildingImagesArrayId", -1)) != -1) {
			floors = getResources().getStringArray(floorTableId);			
		} else {
			Assert.assertTrue("No intent with id of array of images names was received.", floorTableId != -1);
		}
		RadioGroup buttons = (RadioGroup) findViewById(R.id.radioGroup);
		LayoutInflater inflater = getLayoutInflater();
		buttons.removeAllViews();
		// Each button's id is set to its index, and index 0 is labelled "P". For a three-entry
		// array this gives buttons P, 1 and 2 with ids 0, 1 and 2. The click handler and
		// findViewById(activeFloor) rely on those ids.
		for (int i = 0; i < floors.length; i++) {
			RadioButton button = (RadioButton) inflater.inflate(R.layout.floor_plan_radio_button, buttons, false);
			if(i == 0) {
				button.setText("P");
			} else {
				button.setText(""+i);
			}
			button.setId(i);
			buttons.addView(button);
		}
		
		// The image is loaded before the matching button is checked, and the button is found by
		// using the floor index as its view id.
		if((activeFloor = getIntent().getIntExtra("floorNumber", -1)) != -1) {
			loadFloorImage(activeFloor);
		} else {
			Assert.assertTrue("No intent with floorNumber  was received.", activeFloor != -1);
		}
		((RadioButton) findViewById(activeFloor)).setChecked(true);
		
	}

	@Override
	public void onUpdateFinished(boolean result) {

	}

	/**
	 * The clicked button's id is the floor index, so it is used both to store the floor and to
	 * pick the file in floors.
	 */
	public void onRadioButtonClicked(View view) {
		activeFloor = view.getId();
		loadFloorImage(view.getId());
	}
	
	/**
	 * Finds the bitmap for floors[id] in assets and resets the view's scale to 1 for each new
	 * floor.
	 */
	private void loadFloorImage(int id) {
		TouchImageView imgDisplay = (TouchImageView) findViewById(R.id.webView1);
		Bitmap myBitmap = getBitmapFromAsset(FloorPlanActivity.this, floors[id]);
		imgDisplay.setImageBitmap(myBitmap);
		imgDisplay.setScale(1);
		imgDisplay.requestLayout();
	}
	
	/**
	 * Returns null if the asset cannot be opened or read; the caller passes that null straight to
	 * the image view.
	 */
	public static Bitmap getBitmapFromAsset(Context context, String strName)
	{
	    AssetManager assetManager = context.getAssets();

	    Bitmap bitmap = null;
	    try {
	        InputStream istr = assetManager.open(strName);
	        bitmap = BitmapFactory.decodeStream(istr);
	        istr.close();
	    } catch (IOException e) {
	        return null;
	    }

	    return bitmap;
	}
	
	@Override
	  public void onSaveInstanceState(Bundle savedInstanceState) {
	      super.onSaveInstanceState(savedInstanceState);
	      // Uses the same key as the intent extra, so the floor the user last picked outlives a
	      // recreation.
	      savedInstanceState.putInt("floorNumber", activeFloor);
	  }
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	
		// Runs after onCreate has loaded the intent's floor and overrides it. The radio check set
		// in onCreate is not moved here.
		activeFloor = savedInstanceState.getInt("floorNumber");
		loadFloorImage(activeFloor);
		
	}

}
