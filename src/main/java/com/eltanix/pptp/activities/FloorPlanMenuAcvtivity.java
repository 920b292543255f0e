/*
 * Lists the floors of one of three buildings picked by radio buttons and opens FloorPlanActivity
 * for the tapped floor. The fields floorTableId and floorName hold the current building's image
 * array and button label. The click handlers keep these two fields in step and rebuild the list
 * through setBuilding.
 */
package com.eltanix.pptp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.eltanix.pptp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import junit.framework.Assert;

public class FloorPlanMenuAcvtivity extends BaseActivity {

	private ListView floorsList;
	private ArrayAdapter<String> floorListAdapter;
	/**
	 * Shared floor names; each building shows a slice of this list sized by its own image array.
	 */
	private ArrayList<String> floors;
	/**
	 * Starts as building A, which matches the label read from radioButtonA in onCreate.
	 */
	private int floorTableId = R.array.building_A_floors;
	private String floorName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflate your custom layout

		RelativeLayout item = (RelativeLayout) findViewById(R.id.container);
		View child = getLayoutInflater().inflate(
				R.layout.activity_floor_plan_menu, null);
		item.addView(child);
		floors = new ArrayList<String>(Arrays.asList(getResources()
				.getStringArray(R.array.buildings_floors_names)));
		Assert.assertNotNull(floors);
		floorsList = (ListView) findViewById(R.id.listView1);
		floorListAdapter = new ArrayAdapter<String>(this,
				R.layout.companies_list_item, R.id.textView1);
		floorsList.setAdapter(floorListAdapter);
		// The adapter must already be attached, because setBuilding fills it through the field.
		setBuilding();
		floorName = ((RadioButton) findViewById(R.id.radioButtonA)).getText()
				.toString();

		floorsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				selectFloor(position);

			}

		});

	}


	@Override
	public void onUpdateFinished(boolean result) {

	}

	public void onRadioButtonClick(View v) {
		switch (v.getId()) {
		case R.id.radioButtonA:
			// The other two buttons are unchecked here by hand so that only the tapped one stays
			// checked.
			floorTableId = R.array.building_A_floors;
			((RadioButton) findViewById(R.id.radioButtonB)).setChecked(false);
			((RadioButton) findViewById(R.id.radioButtonC)).setChecked(false);
			break;
		case R.id.radioButtonB:
			floorTableId = R.array.building_B_floors;
			((RadioButton) findViewById(R.id.radioButtonA)).setChecked(false);
			((RadioButton) findViewById(R.id.radioButtonC)).setChecked(false);
			break;
		case R.id.radioButtonC:
			floorTableId = R.array.building_C_floors;
			((RadioButton) findViewById(R.id.radioButtonA)).setChecked(false);
			((RadioButton) findViewById(R.id.radioButtonB)).setChecked(false);
			break;
		}

		// The clicked button's own label becomes the name shown later on the plan screen.
		floorName = ((RadioButton) findViewById(v.getId())).getText()
				.toString();
		setBuilding();
	}

	/**
	 * The image array's length sets how many names appear. For a two-image building A this shows
	 * names 0 and 1. Building C starts one name later, so with three images it shows names 1, 2
	 * and 3.
	 */
	private void setBuilding() {
		int floorsCount = getResources().getStringArray(floorTableId).length;
		Assert.assertTrue(
				"Buildings_floors_names resource array doesnt have enough items",
				floors.size() >= floorsCount);
		floorListAdapter.clear();
		if (floorTableId == R.array.building_C_floors)
			ArrayAdapterAddAll(floorListAdapter,
					floors.subList(1, floorsCount + 1));
		else
			ArrayAdapterAddAll(floorListAdapter, floors.subList(0, floorsCount));
		floorListAdapter.notifyDataSetChanged();

	}
	/**
	 * The list position is passed as the floor index, so position 0 always opens the first image
	 * of the chosen building, even for C, whose labels are shifted.
	 */
	private void selectFloor(int position) {
		Intent intent = new Intent(this, FloorPlanActivity.class);
		intent.putExtra("buildingImagesArrayId", floorTableId);
		intent.putExtra("floorNumber", position);
		intent.putExtra("floorName", floorName);
		startActivity(intent);
		
	}
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, MainMenuActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(0, 0);
	}

	/**
	 * Adds the items one by one, in the collection's iteration order.
	 */
	private <T> void ArrayAdapterAddAll(ArrayAdapter<T> arrayAdapter,
			Collection<T> array) {
		for (T item : array) {
			arrayAdapter.add(item);
		}
	}

}
