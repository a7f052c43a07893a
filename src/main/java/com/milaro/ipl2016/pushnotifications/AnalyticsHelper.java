/*
 * Logs Firebase Analytics events: the three public login methods funnel into the private logLogin
 * with fixed id and name pairs under the LOGIN event, and logSelectScreen does the same for
 * SELECT_CONTENT.
 */
package com.milaro.ipl2016.pushnotifications;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHelper {

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Takes the shared FirebaseAnalytics instance for the given context.
     */
    public AnalyticsHelper(Context context){
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void logLogin(){
        logLogin("1","Login");
    }

    public void logRegister(){
        logLogin("2","Register");
    }

    public void logForgotPassword(){
        logLogin("3","ForgotPassword");
    }

    /**
     * The name fills both ITEM_NAME and CONTENT_TYPE; logRegister, for example, sends ITEM_ID 2
     * with Register in both.
     */
    private void logLogin(String loginType, String loginName){
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, loginType);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, loginName);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, loginName);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
    }

    public void logSelectScreen(String screenId, String screenName){
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, screenId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, screenName);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, screenName);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }



}
