/*
 * Holds application-wide constant values: service addresses, key names for a shared preferences
 * file, notification type codes, extra keys, a splash delay and share text. Each service address
 * is BASE_URL with a path appended, so changing BASE_URL moves all of them together. Because the
 * base and suffixes are string literals, each derived address is a compile-time constant.
 */
package com.milaro.ipl2016.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Constant variables that are used through out the application are defined here
 */

public class GlobalConstants {
    public static final String BASE_URL = "https://ipl-services.example/ILP2018/Services/";
    public static final String TEAMS_URL = BASE_URL + "fixture.json";
    public static final String POINTS_URL = BASE_URL + "points.json";
    public static final String SCHEDULES_URL = BASE_URL + "schedules.json";
    public static final String RESULTS_URL = BASE_URL + "results.json";
    public static final String APP_UPDATES_URL = BASE_URL + "updates_old.json";
    /**
     * Unlike the other addresses, this one is the bare base with no resource path, so any file
     * name has to be appended where it is used.
     */
    public static final String PLAYERS_URL = BASE_URL;
    /**
     * Ends with a slash so that a path segment can follow directly.
     */
    public static final String SCORE_URL = BASE_URL + "scores/";
    public static final String REGISTER_URL = BASE_URL + "mobile/register.php";
    public static final String LOGIN_URL = BASE_URL + "mobile/login.php";
    public static final String FORGOT_PASSWORD_URL = BASE_URL + "mobile/forgotPassword.php";
    public static final String APP_VERSION_URL = BASE_URL + "mobile/appVersion.php";
    public static final String ZIP_URL = BASE_URL + "ipl.zip";
    /**
     * Name of the preferences file; by their prefix, the SP_ constants below are key names meant
     * for it.
     */
    public static final String SHARED_PREFERENCES_NAME = "IPL_PREFERENCES";
    public static final String SP_IS_FIRST_TIME_LAUNCH = "isFirstTimeLaunch";
    public static final String SP_IS_EXISTING_USER = "isExistingUser1";
    public static final String SP_MOBILE = "mobileNumber";
    public static final String SP_PASSWORD = "password";
    public static final String SP_USER_NAME = "userName";
    public static final String SP_DEVICE_ID = "deviceId";
    public static final String SP_RATE_FLAG = "rateFlag";
    public static final String SP_ADS_FLAG = "adsCount";
    public static final String SP_USER_ID = "_id";
    public static final String SP_TOKEN = "token";
    public static final String SP_DATA_VERSION = "dataVersion";
    public static final String SP_APP_VERSION = "appVersion";
    public static final int REQUEST_READ_CONTACTS = 1000;
    public static final String KEY_USER_DETAILS = "UserDetails";
    public static final String KEY_NOTIFICATION_TYPE = "NotificationType";
    public static final String KEY_REQUIREMENT_ID = "RequirementId";
    public static final String KEY_BID_ID = "BidId";
    public static final String KEY_DIRECT_SELL_ID = "DirectSellId";

    /**
     * The codes 0 through 5 are consecutive and the last type jumps to 101; all values are
     * distinct. The NotificationType marker below has source retention, so it is absent from
     * compiled classes.
     */
    public static final int NOTIFICATION_TYPE_DEFAULT = 0;
    public static final int NOTIFICATION_TYPE_USER_APPROVED = 1;
    public static final int NOTIFICATION_TYPE_NEW_REQUIREMENT = 2;
    public static final int NOTIFICATION_TYPE_BID_APPROVED = 3;
    public static final int NOTIFICATION_TYPE_DETAILS_REQUEST_APPROVED = 4;
    public static final int NOTIFICATION_TYPE_NEW_SELL = 5;
    public static final int NOTIFICATION_TYPE_REQUIREMENT_UPDATE = 101;

    //custom constants
    public static final int SPLASH_TIME_OUT = 1000;
    /**
     * These two fields are not final, unlike the rest, so any code can reassign them at run time.
     */
    public static String SHARE_LINK = "https://play.google.com/store/apps/details?id=com.milaro.ipl2016";
    public static String TEXT_SHARE_BODY = "The game of strength \"IPL 2018\" is back. Lets Cheer up for your favorite team and make it another successful Season. Here is an app to keep yourself updated with match info, player info, history and much more.\n \n";



    // Source-only marker for notification type values
    @Retention(RetentionPolicy.SOURCE)
    public @interface NotificationType {
    }

}
