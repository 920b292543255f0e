/*
 * Shows day tabs for the month of the event passed in the eventStartDate extra, one tab per day in
 * that month that has events, each opening CalendarDayFragment with its yyyy-MM-dd day. The tab
 * whose day equals the chosenDay extra is tagged chosenDay, selected, and scrolled to the screen
 * centre after the first layout and on every tab change. The month name above the tabs comes from
 * the same event start date, and a successful update rebuilds the tabs.
 */
package com.eltanix.pptp.activities;

import android.annotation.SuppressLint;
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
import com.eltanix.pptp.fragments.CalendarDayFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalendarDayActivity extends BaseActivity implements
		TabHost.OnTabChangeListener {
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
		// Selection happens before layout, but centring needs laid-out tab views, so it is
		// repeated in the one-shot global layout listener.
		mTabHost.setCurrentTabByTag("chosenDay");
		rl.addView(v);

		mTabHost.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressLint("NewApi")
					public void onGlobalLayout() {
						mTabHost.setCurrentTabByTag("chosenDay");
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

		// Set month
		TextView tvMonth = (TextView) findViewById(R.id.textViewMonth);
		// Expected in the database's yyyy-MM-dd HH:mm:ss form; if it does not parse, the month
		// label is left empty.
		String eventStartDate = getIntent().getStringExtra("eventStartDate");
		try {
			tvMonth.setText(getMonth(eventStartDate));
		} catch (ParseException e) {
			e.printStackTrace();
			tvMonth.setText("");
		}

	}

	@Override
	public void onUpdateFinished(boolean status) {
		if (status) {
			// Rebuilds from the database with the same extras, so the chosen day is selected again
			// if it still has events.
			mTabHost.setCurrentTab(0);
			mTabHost.clearAllTabs();
			addTabs();
			mTabHost.setCurrentTabByTag("chosenDay");
			centerTabItem(mTabHost.getCurrentTab());
		}
	}

	@SuppressLint("SimpleDateFormat")
	private CharSequence getMonth(String date) throws ParseException {
		SimpleDateFormat dateFormatOfStringInDB = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date d = dateFormatOfStringInDB.parse(date);

		Calendar cal = Calendar.getInstance();
		int currentYear = cal.get(Calendar.YEAR);
		cal.setTime(d);
		int dayYear = cal.get(Calendar.YEAR);

		// Full month name in the current locale
		String monthString = cal.getDisplayName(Calendar.MONTH, Calendar.LONG,
				getResources().getConfiguration().locale);

		// Language 1 uses the polish_months array indexed from 0 for January; otherwise the
		// locale's long month name is kept, with the year added for other years.
		if (ConfigurationSingleton.getInstance().getLang() == 1) {
			String[] polishMonths = getResources().getStringArray(
					R.array.polish_months);
			monthString = polishMonths[cal.get(Calendar.MONTH)];
		}
		if (dayYear != currentYear) {
			monthString += " (" + dayYear + ")";

		}

		return monthString;
	}

	private void addTabs() {
		String eventStartDate = getIntent().getStringExtra("eventStartDate");
		// The day list is queried by the yyyy-MM form of the start date; an unparsable date gives
		// an empty string as the key.
		String month = convertFromDaytimeToMonth(eventStartDate);
		ArrayList<String> days = dbHelper.getDaysInMonthFromEvents(month);
		for (String day : days) {
			Bundle bundle = new Bundle();
			bundle.putString("day", day);
			View tabElement = getTabElementView(day);
			String currentDay = getIntent().getStringExtra("chosenDay");
			String dayTag = day;
			// Only the day equal to the chosenDay extra gets the shared tag; all other tabs are
			// tagged with their own date.
			if (day.equals(currentDay))
				dayTag = "chosenDay";

			mTabHost.addTab(mTabHost.newTabSpec(dayTag).setIndicator(
					tabElement), CalendarDayFragment.class, bundle);
		}

	}

	@SuppressLint("SimpleDateFormat")
	private String convertFromDaytimeToMonth(String day) {
		SimpleDateFormat dateFormatOfStringInDB = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat dateFormatMonth = new SimpleDateFormat("yyyy-MM");
		String month = "";
		try {
			Date d = dateFormatOfStringInDB.parse(day);

			// The time part is dropped: only year and month are formatted.
			month = dateFormatMonth.format(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return month;

	}

	public void centerTabItem(int tabNumber) {
		mTabHost.setCurrentTab(tabNumber);
		TabWidget tabWidget = mTabHost.getTabWidget();
		HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		int w = getWindowManager().getDefaultDisplay().getWidth();
		// Tab centre minus half the screen width: a tab at left 300 and 120 wide on a 480-wide
		// screen gives 300 + 60 - 240 = 120, and negative values are clamped to 0.
		int newX = tabWidget.getChildAt(tabNumber).getLeft()
				+ tabWidget.getChildAt(tabNumber).getWidth() / 2 - w / 2;
		if (newX < 0)
			newX = 0;
		scrollView.scrollTo(newX, 0);
	}

	private View getTabElementView(String day) {
		View v = getLayoutInflater()
				.inflate(R.layout.calendar_day_tab_item, null);
		TextView dayInMonthTextView = (TextView) v.findViewById(R.id.textView1);
		TextView dayInWeekTextView = (TextView) v.findViewById(R.id.textView2);

		SimpleDateFormat dateFormatOfDayString = new SimpleDateFormat(
				"yyyy-MM-dd");
		SimpleDateFormat dateFormatDayNumber = new SimpleDateFormat("dd");
		// "EEE" is the short weekday name in the default locale (the host's java.text has no "ccc").
		SimpleDateFormat dateFormatDayInWeek = new SimpleDateFormat("EEE");

		try {
			Date d = dateFormatOfDayString.parse(day);
			// The tab shows the two-digit day of month above the short weekday name.
			String dayInMonth = dateFormatDayNumber.format(d);
			String dayInWeek = dateFormatDayInWeek.format(d);

			dayInMonthTextView.setText(dayInMonth);
			dayInWeekTextView.setText(dayInWeek);
		} catch (ParseException e) {
			e.printStackTrace();
			// On a parse failure only the day number view gets the raw string; the weekday view
			// keeps its layout text.
			dayInMonthTextView.setText(day);
		}

		return v;
	}

	@Override
	public void onTabChanged(String tabId) {
		// Recentres on each tab change so the selected day stays in view.
		centerTabItem(mTabHost.getCurrentTab());
	}
}
