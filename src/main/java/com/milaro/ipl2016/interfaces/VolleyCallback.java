/*
 * Callback pair taking a success result string or an error string.
 */
package com.milaro.ipl2016.interfaces;

public interface VolleyCallback {
       public void onSuccessResponse(String result);
       public void onErrorResponse(String error);
}
