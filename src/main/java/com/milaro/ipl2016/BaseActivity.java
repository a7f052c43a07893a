/*
 * Base class for the activities: it shares one progress dialog slot and a one-button alert helper,
 * so that every screen shows and closes these the same way.
 */
package com.milaro.ipl2016;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.milaro.ipl2016.views.CustomDialog;

/* *
 *  Common methods shared by the activities, as BaseFragment has them for the fragments
 * */

public class BaseActivity extends AppCompatActivity {

    /**
     * Set by subclasses while they load; dismissDialog accepts it being null or already hidden, so
     * it can be called on any path.
     */
    public CustomDialog dialog;

    /**
     * The OK listener is empty, so the button only closes the alert and the screen stays open.
     */
    public void showAlert(String MSG) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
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
