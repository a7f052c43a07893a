/*
 * Shared base for the app's fragments. It keeps the host activity from onAttach and holds one
 * progress dialog field that subclasses assign. It also turns Volley request failures into alert
 * dialogs. The listener from createMyReqErrorListener first dismisses that dialog, then picks a
 * message by error type and shows it through showAlert. dismissDialog offers the same guarded
 * dismiss for other paths.
 */
package com.milaro.ipl2016.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.milaro.ipl2016.R;
import com.milaro.ipl2016.views.CustomDialog;

/* *
 *  Common methods shared by the fragments
 * */

public abstract class
        BaseFragment extends Fragment {

    /**
     * Computed per instance from the runtime class, so each subclass gets its own simple name as a
     * log tag.
     */
    public final String TAG = getClass().getSimpleName();
    protected FragmentActivity mActivity;
    public CustomDialog dialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not a FragmentActivity; mActivity is
        // only set from attach onward.
        mActivity = (FragmentActivity) activity;
    }

    public Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog belongs to whatever request is in flight, so it is closed before the
                // alert appears; the null check covers requests started without one.
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

                // Checks run in order: no connection and timeout get localized texts, then any raw
                // message is shown, and a null message falls back to the server-down text, so the
                // alert never has an empty body.
                if (error instanceof NoConnectionError) {
                    showAlert(getString(R.string.err_network_fail_alert));
                } else if (error instanceof TimeoutError) {
                    showAlert(getString(R.string.err_server_down));
                } else if (error.getMessage() != null) {
                    showAlert("" + error.getMessage());
                } else {
                    showAlert(getString(R.string.err_server_down));
                }
            }
        };
    }

    public void showAlert(String MSG) {
        // The OK listener below does nothing, and AlertDialog dismisses itself on a button click,
        // so the alert simply closes when tapped.
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle("ALERT");
        alert.setMessage(MSG);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert.show();

    }


    public void dismissDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

}
