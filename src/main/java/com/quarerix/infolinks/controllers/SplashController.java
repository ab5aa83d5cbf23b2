/*
 * Shows the splash layout for one second, then opens the login screen through NavigationHelper,
 * which also finishes this activity; leaving earlier cancels the pending step.
 */
package com.quarerix.infolinks.controllers;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.quarerix.infolinks.R;

public class SplashController extends Activity {
	
	private Activity baseActivity;
	private Handler handler;
	
	/**
	 * Keeps a reference to this activity so the delayed runnable can pass it as the navigation
	 * source.
	 */
	public SplashController() {
		baseActivity = this;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash_view);
		
		handler = new Handler();
		
		// Delay before moving to login page
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				NavigationHelper.getInstance().showNewScreen(baseActivity, LoginController.class, null);				
			}
		}, 1000);		
	}
	
	@Override
	protected void onDestroy() {
		// Leaving the splash before the delay ends cancels the move to login.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
