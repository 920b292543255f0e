/*
 * Loads TripSelector.html from assets into a WebView with JavaScript on. It exposes a bridge as
 * JSInterface, and the page calls startPanorama on it to open the panorama viewer. The back key
 * first walks the web history.
 */
package com.eltanix.pptp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.eltanix.pptp.R;

import org.openpanodroid.PanoViewerActivity;

public class TripSelectorHtmlActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflate your custom layout

		RelativeLayout item = (RelativeLayout) findViewById(R.id.container);
		View child = getLayoutInflater().inflate(R.layout.trip_selector_html,
				null);

		item.addView(child);

		WebView wv = (WebView) findViewById(R.id.webView1);
		wv.getSettings().setAllowFileAccess(true);
		wv.getSettings().setJavaScriptEnabled(true);

		JavaScriptInterface jsInterface = new JavaScriptInterface(this);
		wv.addJavascriptInterface(jsInterface, "JSInterface");

		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// The web view is made visible once any page finishes loading.
				findViewById(R.id.webView1).setVisibility(View.VISIBLE);
			}
		});
		wv.loadUrl("file:///android_asset/TripSelector.html");

	}

	@Override
	public void onUpdateFinished(boolean result) {

	}

	/**
	 * The back key is consumed here. It goes back in web history if there is any, otherwise it
	 * finishes the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				WebView wv = (WebView) findViewById(R.id.webView1);
				if (wv.canGoBack()) {
					wv.goBack();
				} else {
					finish();
				}
				return true;
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	public class JavaScriptInterface {

		private Activity activity;

		public JavaScriptInterface(Activity activity) {
			this.activity = activity;
		}

		/**
		 * Only annotated methods can be called from the page. The page's string goes as is into
		 * the picturesFolder extra.
		 */
		@JavascriptInterface
		public void startPanorama(String panoramaNumber) {
			Intent intent = new Intent(getApplicationContext(),
					PanoViewerActivity.class);
			intent.putExtra("picturesFolder", panoramaNumber);
			startActivity(intent);
		}
	}

	/**
	 * Returns to an existing main menu with no transition animation.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, MainMenuActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(0, 0);
	}

}
