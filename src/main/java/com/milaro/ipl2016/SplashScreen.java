/*
 * Shows a full-screen splash and uses a remote updates document to decide whether to offer an app
 * update, refresh the local data bundle, or go straight to MainActivity. Without connectivity it
 * skips all checks. With a connection, checkForUpdates fetches an Updates object through a Volley
 * GsonRequest. An appUpdate above the installed versionCode opens a non-cancellable update dialog;
 * otherwise checkDataUpdate compares dataUpdate with the stored "dataVersion" preference and runs
 * DownloadAppDataReqTask when they differ. Network errors, response handling errors and finished
 * downloads all end in launchNextActivity, which dismisses the shared progress dialog and finishes
 * this screen.
 */
package com.milaro.ipl2016;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.milaro.ipl2016.models.Updates;
import com.milaro.ipl2016.sharedpreferences.AppPreferences;
import com.milaro.ipl2016.utils.GsonRequest;
import com.milaro.ipl2016.utils.Utils;
import com.milaro.ipl2016.utils.VolleyUtils;
import com.milaro.ipl2016.views.CustomDialog;

public class SplashScreen extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, which is why it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);
        if (Utils.checkInternetConnection(this)) {
            checkForUpdates();
        } else {
            launchNextActivity();
        }
    }

    /**
     * Function is used to check for updates status
     */
    public void checkForUpdates() {
        try {
            dialog = new CustomDialog(this);
            dialog.show();
            GsonRequest<Updates> request = new GsonRequest<>(
                    "http://quiz-host.example/ILP2018/Services/updates_old.json",
                    Updates.class,
                    new Response.Listener<Updates>() {
                        @Override
                        public void onResponse(Updates updatesData) {
                            // The progress dialog is dismissed before deciding, since an update
                            // dialog or a new download dialog may follow.
                            dismissDialog();
                            try {
                                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                                // With installed versionCode 5, an appUpdate of 6 shows the update
                                // dialog, while 5 or lower goes on to the data check.
                                if (pInfo.versionCode < updatesData.appUpdate) {
                                    showAppUpdateDialog(updatesData);
                                } else {
                                    checkDataUpdate(updatesData);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                launchNextActivity();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Volley errors, such as no response or a server error, skip every
                            // update step and move on.
                            launchNextActivity();
                        }
                    });
            // Caching is turned off so each launch reads the current update values, not an earlier
            // response.
            request.setShouldCache(false);
            VolleyUtils.getInstance(IPLApplication.getInstance()).addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This function is used to check for data version.
     * If the version changed, the data zip file is downloaded
     */
    private void checkDataUpdate(Updates updatesData) {
        // The comparison uses !=, so any difference triggers a download: a stored 3 against a
        // remote 3 skips it, and a remote 2 or 4 downloads.
        if(AppPreferences.getIntPreference(this,"dataVersion") != updatesData.dataUpdate) {
            new DownloadAppDataReqTask(updatesData.dataUpdate).execute();
        } else {
            launchNextActivity();
        }
    }


    /**
     * This function is used to show app update alert
     */
    private void showAppUpdateDialog(final Updates updatesData) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.app_update_dialog, null);
        alertDialogBuilder.setView(view);
        // Not cancellable, so the user has to choose one of the two buttons.
        alertDialogBuilder.setCancelable(false);
        final AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();

        Button appUpdateBtn = (Button) view.findViewById(R.id.appUpdateBtn);
        Button appUpdateDismiss = (Button) view.findViewById(R.id.appUpdateDismiss);

        appUpdateDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // Declining the app update still runs the data check, so a pending data download
                // is not skipped.
                checkDataUpdate(updatesData);
            }
        });

        appUpdateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String link = "market://details?id=";
                try {
                    // Probes for the Play Store package; if it is absent, the link switches to the
                    // store's web page.
                    getApplicationContext().getPackageManager().getPackageInfo("com.android.vending", 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    link = "https://play.google.com/store/apps/details?id=";
                }
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link + getApplicationContext().getPackageName())));
                // Finishing here leaves for the store without ever opening MainActivity.
                finish();
            }
        });
    }

    /**
     * This is used to launch next activity
     */
    private void launchNextActivity() {
        dismissDialog();
        Intent i = new Intent(SplashScreen.this, MainActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Holds the remote data version so it can be saved only after the download reports success.
     */
    public class DownloadAppDataReqTask extends AsyncTask<String, Void, Boolean>{
        int dataVersion = 0;

        public DownloadAppDataReqTask(int dataUpdate) {
            this.dataVersion = dataUpdate;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new CustomDialog(SplashScreen.this);
            // The download dialog can't be dismissed by Back or by a touch outside it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return IPLApplication.downloadAppDataZip();
        }

        @Override
        protected void onPostExecute(Boolean responce) {
            super.onPostExecute(responce);
            // A failed download leaves the stored version unchanged, so the next launch with a
            // connection tries again.
            if (responce) {
                AppPreferences.savePreference(SplashScreen.this, "dataVersion", dataVersion);
            }
            // The app moves on whether or not the download succeeded.
            launchNextActivity();
        }
    }
}
