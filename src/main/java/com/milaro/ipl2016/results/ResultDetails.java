/*
 * Shows one match's full scorecard in a WebView, keyed by the match id passed in the launching
 * intent's "selMatchId" extra. On a fresh start with a connection, it loads the remote scorecard
 * page and also hands the same URL to Utils.downloadScoreCard on a background AsyncTask. Offline,
 * it loads a stored copy from the app's files directory, or shows an alert whose OK button closes
 * the screen. When the activity is recreated, it restores the WebView state saved in
 * onSaveInstanceState instead of loading again. The WebViewClient hides the loading indicator and
 * reveals the WebView each time a page finishes.
 */
package com.milaro.ipl2016.results;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.milaro.ipl2016.BaseActivity;
import com.milaro.ipl2016.R;
import com.milaro.ipl2016.utils.Utils;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;

public class ResultDetails extends BaseActivity {

    private WebView scoreCard_webview;
    /**
     * Stays null when the intent has no extras, and string concatenation then puts the text "null"
     * into the URLs and file path built below.
     */
    private String matchId;
    private AVLoadingIndicatorView resultLiveLoadingIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results_details);

        Toolbar toolbar = (Toolbar) findViewById(R.id.resultsToolbar);
        setSupportActionBar(toolbar);

        /** Enabling back arrow button from action bar */
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The up arrow calls finish() directly, so it returns to whichever screen launched this
        // activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        scoreCard_webview = (WebView) findViewById(R.id.scoreCard_webview);
        resultLiveLoadingIcon = (AVLoadingIndicatorView) findViewById(R.id.resultLiveLoadingIcon);
        // A transparent background lets the layout behind the WebView show through until the page
        // paints.
        scoreCard_webview.setBackgroundColor(Color.TRANSPARENT);


        Bundle b = getIntent().getExtras();
        if (b != null) {
            matchId = b.getString("selMatchId");
        }

        // Wide viewport plus overview mode scale the page width to fit the screen, and the zoom
        // settings let the user enlarge the scorecard table.
        WebSettings settings = scoreCard_webview.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        // With the app cache off and LOAD_NO_CACHE, each online load fetches the page from the
        // network rather than reusing a cached copy.
        settings.setAppCacheEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        CustomWebClient myWebClient = new CustomWebClient();
        scoreCard_webview.setWebViewClient(myWebClient);
        // Loading runs only on a fresh start; a recreated activity restores the saved page.
        if (savedInstanceState == null) {

            // The WebView load and the background download use the same URL, built from matchId.
            if(Utils.checkInternetConnection(this)) {
                scoreCard_webview.loadUrl("https://scores.example/ILP2018/Services/scores/"+matchId+".html");
                // The URL and id reach the task through its constructor, so execute() is called
                // with no parameters.
                new GetScoreBoardReq("https://scores.example/ILP2018/Services/scores/"+matchId+".html", matchId).execute();
            }
            else {
                // If the utility check passes but no file exists at this exact path, nothing is
                // loaded and no alert is shown.
                if (Utils.isScoreCardExistInInternalStorage(this, matchId)) {
                    File file;
                    String path = getFilesDir().getAbsolutePath() + "/ipl/"+matchId+".html";
                    file = new File(path);
                    if (file.exists()) {
                        scoreCard_webview.loadUrl("file:///"+file);
                    }
                }
                else{
                    // OK in this dialog finishes the activity, so an offline user with no stored
                    // copy is sent back.
                    showAlert("Check network connection to view complete scoreboard");
                }
            }

        } else {
            scoreCard_webview.restoreState(savedInstanceState);
        }

    }

    /**
     * Background task whose only job is to call Utils.downloadScoreCard off the UI thread; the
     * page already shown does not depend on its outcome.
     */
    public class GetScoreBoardReq extends AsyncTask<String, Void, Boolean> {
        String req_url, matchid;

        public GetScoreBoardReq(String url, String matchid){
            req_url = url;
            this.matchid=matchid;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Stays false unless the download call runs and reports success.
            boolean responce = false;
            if(!req_url.equals("") || !req_url.equals(null))
            {
                responce = Utils.downloadScoreCard(req_url, ResultDetails.this, matchid);
            }
            return responce;
        }

        @Override
        protected void onPostExecute(Boolean responce) {
            super.onPostExecute(responce);
        }
    }

    /**
     * Overrides the BaseActivity version so that dismissing the alert with OK also finishes this
     * activity.
     */
    @Override
    public void showAlert(String MSG){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("ALERT");
        alert.setMessage(MSG);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alert.show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the WebView's history into the bundle that onCreate passes to restoreState when
        // savedInstanceState is non-null.
        scoreCard_webview.saveState(outState);
    }

    public class CustomWebClient extends WebViewClient {
        /**
         * Returning true for every URL tells the WebView the host handled it, and nothing here
         * opens it, so tapped links are ignored.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

            // Null lets the WebView fetch every resource itself, unchanged.
            return null;
        }


        @Override
        public void onPageFinished(WebView view, String url) {

            // This runs for the online page and for the offline file alike.
            scoreCard_webview.setVisibility(View.VISIBLE);
            resultLiveLoadingIcon.setVisibility(View.GONE);

        }

    }
}
