/*
 * Sets up process-wide state when the app starts: on a first run it broadcasts a launcher shortcut
 * request that points at the splash screen, then records the installed version name and creates
 * the web service client. Activities reach this object through the application context. They use
 * it to log in, which forwards the credentials to that client, and to log out, which drops the
 * stored token.
 */
package com.quarerix.infolinks;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.quarerix.infolinks.controllers.SplashController;
import com.quarerix.infolinks.network.WebServicesHTTP;

import java.io.File;

public class InfoLinksApplication extends Application {
    
	public static final String PACKAGE_NAME = "com.quarerix.infolinks";
	
    private static final String tag = "InfoLinks";
    
    public static final String INTENT_ACTION_LOGGED_IN = PACKAGE_NAME + ".intent.action.LOGGED_IN";
    
    public static final String INTENT_ACTION_LOGGED_OUT = PACKAGE_NAME + ".intent.action.LOGGED_OUT";    
    
    private boolean _isFirstRun;
    
    private String _version = null;
    
    private WebServicesHTTP _webServicesHTTP;
    
    @Override
    public void onCreate() {
        _isFirstRun = checkIfIsFirstRun();
        if (_isFirstRun) {
            createShortcutOnDesktop(this);
        } 
        _version = getCurrentVersion();
        
        _webServicesHTTP = new WebServicesHTTP("1.0");
        
        loadBase();
        
    }
    
    private void createShortcutOnDesktop(Application app) {
        Intent shortcutIntent = new Intent(app, SplashController.class);
        shortcutIntent.setAction(Intent.ACTION_MAIN);

        Intent installIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        installIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        installIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, app.getString(R.string.app_name));
        installIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(app, R.drawable.app_icon));
        app.sendBroadcast(installIntent);
    }



    public boolean isFirstRun() {
        return _isFirstRun;
    }

    
    private void loadBase() {
    }
    
    /**
     * Counts as a first run only when the preferences file at this fixed path is absent; if the
     * check throws, the trace is printed and the result stays false.
     */
    private boolean checkIfIsFirstRun() {
    	boolean isFirstRun = false;
        try {
			File file = new File("/data/data/com.nuvomind.base/shared_prefs/com.nuvomind.base_preferences.xml");
			if (!file.exists()) {
				isFirstRun = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isFirstRun;
    }
    
    /**
     * Returns the manifest version name, or an empty string when the package manager cannot find
     * this package.
     */
    private String getCurrentVersion() {
        PackageManager manager = getPackageManager();
        PackageInfo info;
        
        String version = "";
        try {
            info = manager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return version;
        }
        version = info.versionName;
        return version;
    }
    
    /**
     * Sends the credentials as email and password entries, and the listener receives the result;
     * LoginController calls this from a background task.
     */
    public void login(String userName, String password, WebServicesHTTP.WebServiceListener webServiceListener) {
        Bundle parameters = new Bundle();
        parameters.putString("email", userName);
        parameters.putString("password", password);

        _webServicesHTTP.login(getApplicationContext(), parameters, webServiceListener);
    }

    /**
     * Removes only the token; the saved user name stays, so the login screen can prefill it.
     */
    public void logout() {
        Preferences.clearUserToken(getApplicationContext());
	}
    
}
