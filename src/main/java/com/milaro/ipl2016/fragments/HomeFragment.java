/*
 * Builds the home screen. onCreateView inflates the layout, loads a bundled countdown page into a
 * WebView with JavaScript on, and starts loading a full-screen ad. Helper paths fill a result card
 * from the first entry of a results list and page upcoming fixtures through SchedulesPagerAdapter.
 * Another helper shows a live score page whose visibility a timer matches to connectivity. A link
 * tap in the live page, or a successful GetScoreBoardReq, reaches showResults, which opens the
 * result detail screen for a match id.
 */
package com.milaro.ipl2016.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.milaro.ipl2016.R;
import com.milaro.ipl2016.models.Results;
import com.milaro.ipl2016.models.Schedules;
import com.milaro.ipl2016.results.ResultDetails;
import com.milaro.ipl2016.schedules.CustomHorizontalSwipe;
import com.milaro.ipl2016.utils.Utils;
import com.milaro.ipl2016.views.CustomDialog;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HomeFragment extends BaseFragment {

    View rootView;
    /**
     * Backs SchedulesPagerAdapter: its size is the page count and each position indexes one entry,
     * so it must be set before updateViewPager installs the adapter.
     */
    private ArrayList<Schedules> upcomingMatchesList;
    private ArrayList<Results> resultsList;
    private TextView homeLastMatchTxtView, homeUpcomingMatchTxtView;
    private LinearLayout countDownTimerLayout;
    private WebView countDownWebView;
    private RelativeLayout homeScoreContainer, homeCustomHorizontalSwipeParent;
    private CardView homeResultCardView;
    private TextView homeResultDateTxtView, homeResultVenueTxtView, homeResultStatusTxtView;
    private TextView homeResultTeam1TxtView, homeResultTeam1ScoreTxtView;
    private TextView homeResultTeam2TxtView, homeResultTeam2ScoreTxtView, homeResultMomTxtView;
    private Button homeResultFullScoreBoard;
    private CustomHorizontalSwipe homeCustomHorizontalSwipe;
    private WebView liveScoreWebView;
    private AVLoadingIndicatorView liveLoadingIcon;
    /**
     * Match id opened when the live page is tapped; the value "0" means a tap opens nothing.
     */
    private String matchId;
    private TextView noInternetConnection;
    private InterstitialAd mInterstitialAd;
    /**
     * Set by the connectivity timer while offline, so the live page reloads once when the network
     * returns rather than on every tick.
     */
    private boolean needReload = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // initUI must run before the settings calls below, since it is what assigns
        // countDownWebView.
        initUI();
        countDownWebView.getSettings().setLoadsImagesAutomatically(true);
        countDownWebView.getSettings().setJavaScriptEnabled(true);
        countDownWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // Giving the WebView a plain WebViewClient keeps link navigation inside it instead of
        // handing links to an external browser.
        countDownWebView.setWebViewClient(new WebViewClient());
        String file = "file:///android_asset/countdown_timer.html";
        countDownWebView.loadUrl(file);
        // Ad loading starts here so an interstitial may already be ready when displayFullScreenAds
        // checks isLoaded.
        setupInterstitialAd();
        return rootView;
    }

    private void showResults(String matchid) {
        // Reached from both the live page's link handler and the scoreboard download's success
        // path, so either route lands on the same detail screen.
        Intent result = new Intent(getActivity(), ResultDetails.class);
        result.putExtra("selMatchId", matchid);
        startActivity(result);
    }

    private void loadResultDetails(ArrayList<Results> resultsList) {
        // Only index 0 is shown, so the caller decides which result comes first; an empty list
        // throws IndexOutOfBoundsException here.
        Results results = resultsList.get(0);
        homeResultDateTxtView.setText(results.date);
        homeResultVenueTxtView.setText(results.place);
        homeResultStatusTxtView.setText(results.status);
        homeResultTeam1TxtView.setText(results.team1);
        homeResultTeam1ScoreTxtView.setText(results.team1Score);
        homeResultTeam2TxtView.setText(results.team2);
        homeResultTeam2ScoreTxtView.setText(results.team2Score);
        homeResultMomTxtView.setText(results.mom);
    }

    private void loadLiveScore() {

        // Connectivity is checked once up front; when offline, no timer is scheduled and only the
        // no-internet message shows.
        if (Utils.checkInternetConnection(getActivity())) {
            noInternetConnection.setVisibility(View.GONE);
            liveScoreWebView.setVisibility(View.VISIBLE);

            liveScoreWebView.getSettings().setJavaScriptEnabled(true);
            liveScoreWebView.getSettings().setAppCacheEnabled(false);
            liveScoreWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            liveScoreWebView.getSettings().setLoadsImagesAutomatically(true);
            CustomWebClient myWebClient = new CustomWebClient();
            liveScoreWebView.setWebViewClient(myWebClient);
            liveScoreWebView.getSettings().setLoadWithOverviewMode(true);

            // Sized for the two headers added next.
            Map<String, String> noCacheHeaders = new HashMap<String, String>(2);
            noCacheHeaders.put("Pragma", "no-cache");
            noCacheHeaders.put("Cache-Control", "no-cache");
            liveScoreWebView.loadUrl("http://www.brightapps.example/IPL2017/test.html", noCacheHeaders);

            // Periodically re-check connectivity and reload the live score when it comes back
            Timer timer = new Timer();
            // Delay 0 runs the first tick at once, and the period of 9000 ms repeats it every 9
            // seconds.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on a background thread, so it checks the fragment is still
                    // attached and posts all view work to the UI thread.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Scrolls the page to vertical offset 240 in its own try, so a
                                    // failure here does not skip the connectivity check that
                                    // follows.
                                    liveScoreWebView.scrollTo(0, 240);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {

                                    if (Utils.checkInternetConnection(getActivity())) {
                                        noInternetConnection.setVisibility(View.GONE);
                                        liveScoreWebView.setVisibility(View.VISIBLE);

                                        // needReload is true only after an offline tick, so the
                                        // page reloads once on the first online tick after a
                                        // dropout; both writes happen on the UI thread, so the
                                        // flag needs no locking.
                                        if (needReload) {
                                            needReload = false;
                                            liveScoreWebView.reload();
                                        }
                                    } else {
                                        needReload = true;
                                        liveScoreWebView.setVisibility(View.GONE);
                                        noInternetConnection.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }, 0, 9000);
        } else {
            // The offline branch mirrors the timer's offline case: the web content is hidden and
            // the message shown.
            liveScoreWebView.setVisibility(View.GONE);
            noInternetConnection.setVisibility(View.VISIBLE);
        }
    }

    private void initUI() {
        countDownWebView = (WebView) rootView.findViewById(R.id.countDownWebView);
    }

    private void updateViewPager() {
        homeCustomHorizontalSwipeParent.setVisibility(View.VISIBLE);
        final ViewPager pager = homeCustomHorizontalSwipe.getViewPager();
        PagerAdapter adapter = new SchedulesPagerAdapter();
        pager.setAdapter(adapter);
        // The offscreen limit equals the match count, so every page is created once and kept; with
        // 5 matches, all 5 pages stay alive and instantiateItem does not rerun while swiping.
        pager.setOffscreenPageLimit(adapter.getCount());
        // Pages are 15 pixels apart, and child clipping is turned off so page content is not cut
        // at the pager's edges.
        pager.setPageMargin(15);
        pager.setClipChildren(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.app_name);
    }

    /*****************************
     * ViewPager Adapter for upcoming match schedules
     *****************************/
    private class SchedulesPagerAdapter extends PagerAdapter {


        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            LayoutInflater layoutInflater =
                    (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent and then added by hand through container.addView,
            // because a PagerAdapter must add its own pages to the container.
            View view = layoutInflater.inflate(R.layout.fragment_home_schedule, null);
            TextView homeDateTimeTxtView = (TextView) view.findViewById(R.id.homeDateTxtView);
            TextView homeVenueTxtView = (TextView) view.findViewById(R.id.homeVenueTxtView);
            TextView homeMatchTxtView = (TextView) view.findViewById(R.id.homeMatchTxtView);
            ImageView homeTeam2ImgView = (ImageView) view.findViewById(R.id.homeTeam2ImgView);
            ImageView homeTeam1ImgView = (ImageView) view.findViewById(R.id.homeTeam1ImgView);

            // Date and time are joined with one space, e.g. date "10 Apr" and time "8:00 PM" give
            // "10 Apr 8:00 PM".
            homeDateTimeTxtView.setText(upcomingMatchesList.get(position).date + " " + upcomingMatchesList.get(position).time);
            homeVenueTxtView.setText(upcomingMatchesList.get(position).place);
            homeMatchTxtView.setText(upcomingMatchesList.get(position).fixture);
            // Logo loading is wrapped so a failed image fetch still leaves the page added with its
            // text.
            try {
                Utils.setBitmapFromServer(homeTeam1ImgView, upcomingMatchesList.get(position).team1Img, upcomingMatchesList.get(position).team1);
                Utils.setBitmapFromServer(homeTeam2ImgView, upcomingMatchesList.get(position).team2Img, upcomingMatchesList.get(position).team2);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The view itself is the page key, which is why isViewFromObject compares by identity
            // and destroyItem casts the key back to View.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public int getCount() {
            return upcomingMatchesList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Downloads a match scorecard off the UI thread. onPreExecute shows the shared progress
     * dialog, and doInBackground calls the download helper. onPostExecute dismisses the dialog,
     * then either opens the result screen or shows an alert.
     */
    public class GetScoreBoardReq extends AsyncTask<String, Void, Boolean> {
        String req_url;
        String matchid;

        /**
         * Both values come in through the constructor; the varargs passed to execute are not read.
         */
        public GetScoreBoardReq(String url, String matchid) {
            req_url = url;
            this.matchid = matchid;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new CustomDialog(getActivity());
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean responce = false;
            // A null or empty URL skips the download and reports false, which leads to the network
            // alert in onPostExecute.
            if (req_url != null && !req_url.equals("")) {
                responce = Utils.downloadScoreCard(req_url, getActivity(), matchid);
            }
            return responce;
        }

        @Override
        protected void onPostExecute(Boolean responce) {
            super.onPostExecute(responce);
            // Dismissed before branching so the dialog is gone whether the result screen opens or
            // the alert shows.
            if (dialog.isShowing())
                dialog.dismiss();

            if (responce) {
                showResults(matchid);
            } else {
                showAlert("Check network connection to view complete scoreboard");
            }

        }
    }

    /**
     * Client for the live score page. Every link tap is consumed and can open the result screen.
     * One known remote image is answered from local assets. Each finished load runs page script
     * and then reveals the WebView.
     */
    public class CustomWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                if (url.length() < 0) {
                    view.loadUrl(url);
                }

                // Returning true below tells the WebView not to navigate, so the live page stays
                // in place whether or not a result screen opens.
                if (!matchId.equalsIgnoreCase("0")) {
                    showResults(matchId);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Matching by prefix swaps one remote image for the bundled logo.png; returning null
            // for every other URL lets the WebView fetch it normally.
            if (url.startsWith("http://i.imgci.com/espncricinfo/dsktpScrBxLogo.gif")) {
                return loadFromAssets();
            }
            return null;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Map<String, String> noCacheHeaders = new HashMap<String, String>(2);
            noCacheHeaders.put("Pragma", "no-cache");
            noCacheHeaders.put("Cache-Control", "no-cache");
            String surveyId = "chromePrompt";
            // Runs after every load, including reloads from the connectivity timer, so the
            // page-side script is reapplied each time.
            view.loadUrl("javascript:disableSection('" + surveyId + "');", noCacheHeaders);

            liveScoreWebView.loadUrl("javascript:(function() {document.getElementById('chromePrompt').style.display='none';})", noCacheHeaders);
            // The WebView is revealed and the loading indicator hidden only after the page has
            // finished loading.
            liveScoreWebView.setVisibility(View.VISIBLE);
            liveLoadingIcon.setVisibility(View.GONE);
        }

        private WebResourceResponse loadFromAssets() {
            try {
                // Returns null when detached or when opening the asset fails, which makes the
                // WebView fall back to fetching the original URL.
                if (getActivity() != null) {
                    InputStream input = getActivity().getAssets().open("logo.png");
                    return new WebResourceResponse("image/png", "", input);
                }
            } catch (IOException e) {
                Log.e("WEB-APP", "Error loading from assets: " + e.getMessage(), e);
            }

            return null;
        }
    }

    /**
     * Delay 0 makes the first check run at once, usually before an ad has loaded; later checks
     * repeat every 500000 ms, about 8.3 minutes.
     */
    public void startAdsTimer() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            displayFullScreenAds();
                        }
                    });
                }
            }
        }, 0, 500000);
    }

    public void displayFullScreenAds() {
        // Nothing is shown while no ad is loaded, so early or overlapping timer ticks do nothing.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Must run before displayFullScreenAds, which uses mInterstitialAd without a null check;
     * onCreateView calls it for that reason.
     */
    public void setupInterstitialAd() {
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.full_banner_ad_unit_id));
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                // Each closed ad triggers a new request, so a later timer tick can find a fresh ad
                // loaded.
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        // Loading is asynchronous; the ad is not ready when loadAd returns, and isLoaded reports
        // when it is.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }
}
