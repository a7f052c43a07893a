/*
 * A title-less dialog that shows the custom_dialog layout; callers show it and dismiss it around
 * their loading work.
 */
package com.milaro.ipl2016.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.milaro.ipl2016.R;

/**
 * The progress dialog shown while something loads.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        // Must come before setContentView; Android throws if a window feature is requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
    }
}
