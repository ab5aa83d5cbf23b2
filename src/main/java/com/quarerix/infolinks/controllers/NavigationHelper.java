package com.quarerix.infolinks.controllers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quarerix.infolinks.Config;
import com.quarerix.infolinks.R;

public class NavigationHelper {	
	private static NavigationHelper instance;
	
	static {
		instance = new NavigationHelper();
	}
	
	/**
	 * Get the instance
	 * 
	 * @return the instance
	 */
	public static NavigationHelper getInstance() {
		return instance;
	}	
		
	/**
	 * Starts the next activity with FLAG_ACTIVITY_CLEAR_TOP and closes the previous one,
	 * unless the previous one is the MainController and this is not a logout.
	 * @param baseActivity previous stack
	 * @param activityClass next stack
	 * @param extras params for next class
	 */
	public void showNewScreen(Activity baseActivity, Class<?> activityClass, Bundle extras ) {
		if (baseActivity != null) {
			showActivity(baseActivity, activityClass, extras);
			// Transition is set right after the new activity starts.
			baseActivity.overridePendingTransition(getCommonInTransition(), getCommonOutTransition());			
			boolean isLogout = false;
			if (extras != null) {
				isLogout = extras.getBoolean(Config.INTENT_IS_LOGOUT_KEY,false);	
			}						
			
			if (!(baseActivity instanceof MainController) || isLogout ) {				
				closePreviousActivity(baseActivity);
			}			
		}
	}
	
		
	private void showActivity(Activity baseActivity, Class<?> activityClass, Bundle extras){			
		Intent intent = new Intent(baseActivity,activityClass);
		if (extras != null) {
			intent.putExtras(extras);
		}
		// CLEAR_TOP brings an existing instance forward and drops activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		baseActivity.startActivity(intent);
	}
	
	/**
	 * Closes the previous activity from the UI thread. Used by <code>showNewScreen</code> function
	 * @param previousActivity
	 */
	private void closePreviousActivity(final Activity previousActivity) {
		// finish() is posted to the UI thread so this method may be called from any thread.
		Runnable runnableClosePreviousActivity = new Runnable() {
			@Override
			public void run() {
				previousActivity.finish();
			}
		};		
		previousActivity.runOnUiThread(runnableClosePreviousActivity);
			
	}

	public int getCommonInTransition() {			
		return R.anim.fade;
	}
		
	public int getCommonOutTransition() {
		return R.anim.hold;
	}
	
}
