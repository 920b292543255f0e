/*
 * Starts the update service and spins the logo. After two seconds in the foreground it opens the
 * main menu and finishes. Its radio buttons read and set the language in ConfigurationSingleton.
 */
package com.eltanix.pptp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.eltanix.pptp.ConfigurationSingleton;
import com.eltanix.pptp.R;
import com.eltanix.pptp.UpdateService;

public class SplashScreenActivity extends Activity {
	private RadioButton buttonEn;
	private RadioButton buttonPl;
	private ImageView rotateImageView;
	private Handler handler;
	private Runnable runnable;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash_screen);
		rotateImageView = (ImageView) findViewById(R.id.imageViewRotateLogo);

		Intent intent = new Intent(this, UpdateService.class);
		startService(intent);

		buttonPl = (RadioButton) findViewById(R.id.imageView2);
		buttonEn = (RadioButton) findViewById(R.id.imageView3);

		int lang = ConfigurationSingleton.getInstance().getLang();

		// Code 1 checks Polish and 2 checks English; any other value leaves both unchecked.
		if (lang == 1)
			buttonPl.setChecked(true);
		else if (lang == 2)
			buttonEn.setChecked(true);

		showProgressBar();
		handler = new Handler();

		// Built once and then posted and removed by onResume and onPause.
		runnable = new Runnable() {
			public void run() {
				startMainMenuActivity();
			}
		};

	}

	public void onResume() {
		super.onResume();
		// Posted on every return, since onPause removes it.
		handler.postDelayed(runnable, 2000);
	}

	public void onPause() {
		// Removing the callback stops the menu from opening while the splash is hidden; coming
		// back starts a full two-second wait again.
		handler.removeCallbacks(runnable);
		super.onPause();
	}

	/**
	 * The splash finishes itself, so back from the menu does not return here.
	 */
	private void startMainMenuActivity() {
		Intent i = new Intent(this, MainMenuActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
		finish();
	}

	/**
	 * Both buttons are set by hand so only one stays checked.
	 */
	public void buttonEngOnClick(View v) {
		buttonPl.setChecked(false);
		buttonEn.setChecked(true);
		ConfigurationSingleton.getInstance().setLang("en");

	}

	public void buttonPlOnClick(View v) {
		buttonEn.setChecked(false);
		buttonPl.setChecked(true);
		ConfigurationSingleton.getInstance().setLang("pl");
	}

	private void showProgressBar() {

		Animation rotationAnimation = AnimationUtils.loadAnimation(this,
				R.anim.rotate_loading);
		rotateImageView.startAnimation(rotationAnimation);
	}
}
