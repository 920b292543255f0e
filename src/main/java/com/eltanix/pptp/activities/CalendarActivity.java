/*
 * Shows a scrollable row of month tabs, one per month found among stored events, each opening
 * CalendarFragment with that month as the chosenMonth argument. The tab tagged chosenMonth is the
 * first month not before the current one, or the last month when all are past. After the first
 * layout and on every tab change the selected tab is scrolled to the screen centre, and a
 * successful update rebuilds the tabs from the database.
 */
package com.eltanix.pptp.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.eltanix.pptp.ConfigurationSingleton;
import com.eltanix.pptp.R;
import com.eltanix.pptp.fragments.CalendarFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalendarActivity extends BaseActivity implements TabHost.OnTabChangeListener {
	private FragmentTabHost mTabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.container);
		View v = getLayoutInflater().inflate(R.layout.activity_calendar_day,
				rl, false);

		mTabHost = (FragmentTabHost) v.findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

		addTabs();
		// Selected before layout; the tab positions needed for centring are only known after
		// layout, which the listener below handles.
		mTabHost.setCurrentTabByTag("chosenMonth");

		rl.addView(v);

		mTabHost.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressLint("NewApi")
					public void onGlobalLayout() {
						// Tab views have no left edge or width until laid out, so centring waits
						// for the first global layout and then removes the listener so it runs
						// once; the older removal method is used below Jelly Bean.
						mTabHost.setCurrentTabByTag("chosenMonth");
						centerTabItem(mTabHost.getCurrentTab());
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
							mTabHost.getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);
						else
							mTabHost.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
					}
				});

		mTabHost.setOnTabChangedListener(this);
		// hide month on tabHost
		((TextView) findViewById(R.id.textViewMonth))
				.setVisibility(View.GONE);
	}

	@Override
	public void onUpdateFinished(boolean status) {
		if (status) {
			// The index is moved to the first tab before the tabs are cleared and rebuilt from the
			// fresh database contents.
			mTabHost.setCurrentTab(0);
			mTabHost.clearAllTabs();
			addTabs();
			// Reselects and centres the "chosenMonth" tab, as on start. The sticky event comes again
			// each time the screen starts, so this runs then too.
			mTabHost.setCurrentTabByTag("chosenMonth");
			centerTabItem(mTabHost.getCurrentTab());

		}

	}

	private void addTabs() {
		ArrayList<String> months = dbHelper.getMonthsFromEvents();
		boolean monthFound = false; // kiedy znajdziemy miesiac ktory jest
									// rowny rokowi i miesiacowi aktualnemu

		for (String month : months) {
			Bundle bundle = new Bundle();
			bundle.putString("chosenMonth", month);
			View tabElement = getTabElementView(month);
			String currentMonth = getCurrentMonth();
			String monthTag = month;
			// Months are zero-padded yyyy-MM strings, so string order is calendar order; with
			// months A, B, C and the current month after A but not after B, B is tagged and later
			// months keep their own names.
			if (!monthFound && monthTag.compareTo(currentMonth) >= 0) {
				monthTag = "chosenMonth";
				monthFound = true;
			}

			// Reached only while no month so far was current or later; when the last month is also
			// past, it takes the tag so there is still a tab to select.
			if (!monthFound && months.indexOf(monthTag) == months.size() - 1) {
				monthTag = "chosenMonth";
			}

			mTabHost.addTab(mTabHost.newTabSpec(monthTag).setIndicator(
					tabElement), CalendarFragment.class, bundle);
		}

		// With no months, a single placeholder tab with no arguments shows the no-events label.
		if (months.size() == 0) {
			TextView tv = (TextView) getLayoutInflater().inflate(
					R.layout.about_park_tab_item, null);
			tv.setText(getResources().getString(
					R.string.calendar_activity_no_events));
			mTabHost.addTab(
					mTabHost.newTabSpec("no events").setIndicator(tv),
					CalendarFragment.class, null);
		}
	}

	private String getCurrentMonth() {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat dateFormatOfMonthString = new SimpleDateFormat(
				"yyyy-MM");
		String currentMonth = dateFormatOfMonthString.format(cal.getTime());
		return currentMonth;
	}

	public void centerTabItem(int tabNumber) {
		mTabHost.setCurrentTab(tabNumber);
		TabWidget tabWidget = mTabHost.getTabWidget();
		HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		int w = getWindowManager().getDefaultDisplay().getWidth();
		// Puts the tab's centre at the screen's centre: a tab at left 500 and 200 wide on a
		// 480-wide screen gives 500 + 100 - 240 = 360; negative results for tabs near the start
		// become 0.
		int newX = tabWidget.getChildAt(tabNumber).getLeft()
				+ tabWidget.getChildAt(tabNumber).getWidth() / 2 - w / 2;
		if (newX < 0)
			newX = 0;
		scrollView.scrollTo(newX, 0);
	}

	@SuppressLint("SimpleDateFormat")
	private View getTabElementView(String month) {
		TextView tv = (TextView) getLayoutInflater().inflate(
				R.layout.about_park_tab_item, null);
		SimpleDateFormat dateFormatOfMonthString = new SimpleDateFormat(
				"yyyy-MM");
		try {
			Date d = dateFormatOfMonthString.parse(month);

			Calendar cal = Calendar.getInstance();
			int currentYear = cal.get(Calendar.YEAR);
			cal.setTime(d);
			int dayYear = cal.get(Calendar.YEAR);

			// Full month name in the current locale
			String monthString = cal.getDisplayName(Calendar.MONTH,
					Calendar.LONG, getResources().getConfiguration().locale);

			// Language 1 takes the name from polish_months, indexed by Calendar.MONTH, which
			// counts from 0 for January.
			if (ConfigurationSingleton.getInstance().getLang() == 1) {
				String[] polishMonths = getResources().getStringArray(
						R.array.polish_months);
				monthString = polishMonths[cal.get(Calendar.MONTH)];
			}
			// Months outside the current year carry the year in brackets.
			if (dayYear != currentYear) {
				monthString += " (" + dayYear + ")";

			}

			tv.setText(monthString);
		} catch (ParseException e) {
			e.printStackTrace();
			// An unparsable month shows its raw text.
			tv.setText(month);
		}

		return tv;
	}

	@Override
	public void onTabChanged(String tabId) {
		centerTabItem(mTabHost.getCurrentTab());
	}
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(CalendarActivity.this, MainMenuActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(0,0);
	}

}
