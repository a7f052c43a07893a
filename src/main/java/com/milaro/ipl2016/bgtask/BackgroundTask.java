package com.milaro.ipl2016.bgtask;

import android.content.Context;
import android.os.AsyncTask;

import com.milaro.ipl2016.views.CustomDialog;

/**
 * Shows a progress dialog, runs the thread's task off the main thread and hands its result to
 * taskCompleted on the main thread.
 */
public class BackgroundTask extends AsyncTask<Void, Void, Object> {

    private final Context context;
    private final BackgroundThread backgroundThread;
    private CustomDialog dialog;

    public BackgroundTask(Context context, BackgroundThread backgroundThread, String message) {
        this.context = context;
        this.backgroundThread = backgroundThread;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = new CustomDialog(context);
        dialog.show();
    }

    @Override
    protected Object doInBackground(Void... params) {
        return backgroundThread.runTask();
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        backgroundThread.taskCompleted(result);
    }
}
