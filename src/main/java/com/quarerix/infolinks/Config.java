/*
 * Holds app-wide compile-time flags, all false, plus intent action and extra key strings;
 * NavigationHelper reads the logout key to decide whether to finish the calling activity.
 */
package com.quarerix.infolinks;

public class Config {
    
    public static final boolean DEBUG = false;
    
    public static final boolean LOCATION_DEBUG = false;
    
    public static final boolean USE_DEBUG_SERVER = false;
    
    public static final String INTENT_TAG_KEY = "tag";
    
    public static final String INTENT_NAVIGATE_TO_TAB_ACTION = "com.quarerix.infolinks.navigatetoTab";
    
    public static final String INTENT_LOGOUT_ACTION = "com.quarerix.infolinks.Logout";
    
    public static final String INTENT_IS_LOGOUT_KEY = "isLogout";
}
