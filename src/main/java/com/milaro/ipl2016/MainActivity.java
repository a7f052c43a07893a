/*
 * Hosts one content container and switches the fragment shown in it from two menus: a side drawer
 * and a four-tab bottom bar. Drawer items that match a bottom tab only select that tab, while the
 * other drawer items call a select method or launch a fragment directly. Most select methods first
 * bump a persisted counter that tries a full-screen ad on every fifth counted selection, and some
 * check for a cached data file and download it before launching. With an empty back stack, back
 * goes home, then offers a rating until the user rates, then needs a second press within three
 * seconds to exit.
 */
package com.milaro.ipl2016;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.milaro.ipl2016.bottomnavigation.BottomNavigationItem;
import com.milaro.ipl2016.bottomnavigation.BottomNavigationView;
import com.milaro.ipl2016.bottomnavigation.OnBottomNavigationItemClickListener;
import com.milaro.ipl2016.fragments.AboutUsFragment;
import com.milaro.ipl2016.fragments.ContactUsFragment;
import com.milaro.ipl2016.fragments.HomeFragment;
import com.milaro.ipl2016.fragments.PrivacyPolicyFragment;
import com.milaro.ipl2016.grounds.VenuesFragment;
import com.milaro.ipl2016.history.HistoryViewPager;
import com.milaro.ipl2016.interfaces.VolleyCallback;
import com.milaro.ipl2016.points.PointsFragment;
import com.milaro.ipl2016.pushnotifications.AnalyticsHelper;
import com.milaro.ipl2016.results.ResultsFragment;
import com.milaro.ipl2016.schedules.SchedulesFragment;
import com.milaro.ipl2016.sharedpreferences.AppPreferences;
import com.milaro.ipl2016.teams.TeamsFragment;
import com.milaro.ipl2016.utils.GlobalConstants;
import com.milaro.ipl2016.utils.Utils;
import com.milaro.ipl2016.views.CustomDialog;

import java.util.List;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navDrawer;
    private AnalyticsHelper mAnalyticsHelper;
    private BottomNavigationView bottomNavigationView;
    /**
     * Created once in setupInterstitialAd during onCreate and shared by displayFullScreenAds and
     * the privacy policy drawer item.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Selection counter, restored from preferences at the end of onCreate and saved on each
     * change; once getAdsCount returns more than adsMaxCount, the interstitial is tried and the
     * count goes back to zero.
     */
    public int adsCount = 0;
    public int adsMaxCount = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Set here and consumed once in onPostResume, so home is selected on the first resume
        // after each onCreate only, not on later resumes.
        isPageLoad = true;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottomNavigation);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Ties the toolbar's home icon to the drawer, so tapping it opens or closes the drawer.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        drawerLayout.addDrawerListener(drawerToggle);
        // Matches the icon to the drawer's current open or closed state.
        drawerToggle.syncState();

        mAnalyticsHelper = new AnalyticsHelper(this);
        navDrawer = (NavigationView) findViewById(R.id.menu_drawer);
        navDrawer.setNavigationItemSelectedListener(this);

        int[] image = {R.drawable.nav_home_icon, R.drawable.nav_teams_icon, R.drawable.nav_points_icon,
                R.drawable.nav_results_icon};
        int[] color = {ContextCompat.getColor(this, R.color.blue_400), ContextCompat.getColor(this, R.color.blue_500),
                ContextCompat.getColor(this, R.color.blue_600), ContextCompat.getColor(this, R.color.blue_700)};
        // While any back-stack entry exists, the toolbar shows an up arrow whose click pops one
        // entry instead of opening the drawer; at zero entries the drawer indicator comes back.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                int count = getSupportFragmentManager().getBackStackEntryCount();
                if (count > 0) {
                    drawerToggle.setDrawerIndicatorEnabled(false);
                    drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getSupportFragmentManager().popBackStack();
                        }
                    });
                } else {
                    try {
                        drawerToggle.setDrawerIndicatorEnabled(true);
                        drawerToggle.setToolbarNavigationClickListener(drawerToggle.getToolbarNavigationClickListener());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The banner is requested before the connection check, which only decides visibility; an
        // exception from the check hides the banner as well.
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        setupInterstitialAd();
        try {
            if (Utils.checkInternetConnection(this)){
                mAdView.setVisibility(View.VISIBLE);
            }else {
                mAdView.setVisibility(View.GONE);
            }
        }catch (Exception e){
            mAdView.setVisibility(View.GONE);
        }
        if (bottomNavigationView != null) {
            bottomNavigationView.isWithText(true);
            bottomNavigationView.isColoredBackground(true);
            bottomNavigationView.setTextActiveSize(getResources().getDimension(R.dimen.text_active));
            bottomNavigationView.setTextInactiveSize(getResources().getDimension(R.dimen.text_inactive));
            bottomNavigationView.setItemActiveColorWithoutColoredBackground(ContextCompat.getColor(this, R.color.yellow));
            bottomNavigationView.setItemActiveColorWithoutColoredBackground(ContextCompat.getColor(this, R.color.yellow));
        }
        // Tab order fixes the indices the click listener below maps (0 home, 1 teams, 2 schedules,
        // 3 history), each paired with the same position in image and color.
        BottomNavigationItem homeItem = new BottomNavigationItem("Home", color[0], image[0]);
        BottomNavigationItem teamsItem = new BottomNavigationItem("Teams", color[1], image[1]);
        BottomNavigationItem schedulesItem = new BottomNavigationItem("Schedules", color[2], image[2]);
        BottomNavigationItem historyItem = new BottomNavigationItem("History", color[3], image[3]);
        bottomNavigationView.addTab(homeItem);
        bottomNavigationView.addTab(teamsItem);
        bottomNavigationView.addTab(schedulesItem);
        bottomNavigationView.addTab(historyItem);
        // Each tab index calls its select method with the matching drawer item, so the drawer's
        // checked entry follows the bottom bar.
        bottomNavigationView.setOnBottomNavigationItemClickListener(new OnBottomNavigationItemClickListener() {
            @Override
            public void onNavigationItemClick(int index) {
                switch (index) {
                    case 0:
                        selectHome(navDrawer.getMenu().findItem(R.id.nav_item_home));
                        break;
                    case 1:
                        selectTeams(navDrawer.getMenu().findItem(R.id.nav_item_teams));
                        break;
                    case 2:
                        selectSchedules(navDrawer.getMenu().findItem(R.id.nav_item_schedules));
                        break;
                    case 3:
                        selectHistory(navDrawer.getMenu().findItem(R.id.nav_item_history));
                        break;
                }
            }
        });
        // Restores the counter persisted by getAdsCount and displayFullScreenAds so the ad cadence
        // carries across launches; it runs before onPostResume's first home selection is counted.
        adsCount = AppPreferences.getIntPreference(this, "adsCount");
    }

    boolean isPageLoad = false;

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (isPageLoad) {
            // performIdentifierAction dispatches to onNavigationItemSelected, whose home case
            // selects bottom tab 0 rather than launching a fragment itself.
            navDrawer.getMenu().performIdentifierAction(R.id.nav_item_home, 0);
            isPageLoad = false;
        }
    }

    /**
     *
     * @return the ads count increemented
     */
    public int getAdsCount(){
        // Pre-increments and persists, so from a stored 0 the calls return 1, 2, 3, 4, 5, and only
        // the fifth exceeds adsMaxCount of 4.
        adsCount++;
        AppPreferences.savePreference(this, "adsCount", adsCount);
        return adsCount;
    }

    public void displayFullScreenAds(){
        // The counter is reset and saved before readiness is checked, so an ad that has not loaded
        // still uses up the turn, and the next try waits for five more selections.
        adsCount = 0;
        AppPreferences.savePreference(this, "adsCount", adsCount);
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Counts toward the ad cadence, then launches teams at once only when the "teams" file is in
     * internal storage; otherwise it downloads the app data archive if online, or shows the
     * update-failure alert when offline, leaving the screen unchanged.
     */
    public void selectTeams(MenuItem item){
        if (getAdsCount() > adsMaxCount){
            displayFullScreenAds();
        }
        item.setChecked(true);
        Fragment fragment = new TeamsFragment();
        bottomNavigationView.setVisibility(View.VISIBLE);
        boolean isTeamsFileExist = Utils.isFileExistInInternalStorage(IPLApplication.getInstance(), "teams");
        // The inner if/else is one statement, so the trailing else pairs with the file check: an
        // existing file launches straight away.
        if (!isTeamsFileExist)
            if (Utils.checkInternetConnection(MainActivity.this)){
            // The task launches the fragment only if the download reports success.
            new MainActivity.DownloadAppDataReqTask(fragment).execute();
        }else{
            showAlert(getString(R.string.err_update_fail_alert));
        }
        else
            launchFragment(fragment);

    }

    /**
     * Home also empties the back stack first, so returning home leaves no entries for the toolbar
     * arrow or a back press to pop.
     */
    public void selectHome(MenuItem item){
        if (getAdsCount() > adsMaxCount){
            displayFullScreenAds();
        }
        item.setChecked(true);
        clearBackStack();
        mAnalyticsHelper.logSelectScreen("HomeFragment", "HomeFragment");
        bottomNavigationView.setVisibility(View.VISIBLE);
        Fragment fragment = new HomeFragment();
        launchFragment(fragment);

    }

    /**
     * When the "schedules" file is missing, it downloads and then launches a fresh fragment on
     * both success and error, so the screen opens either way; the fragment built above is used
     * only when the file already exists.
     */
    public void selectSchedules(MenuItem item){
        if (getAdsCount() > adsMaxCount){
            displayFullScreenAds();
        }
        item.setChecked(true);
        mAnalyticsHelper.logSelectScreen("SchedulesFragment", "SchedulesFragment");
        Fragment fragment = new SchedulesFragment();
        bottomNavigationView.setVisibility(View.VISIBLE);
        boolean isSchedulesFileExist = Utils.isFileExistInInternalStorage(IPLApplication.getInstance(),
                "schedules");
        if (!isSchedulesFileExist)
            IPLApplication.downloadSchedules(new VolleyCallback() {
                @Override
                public void onSuccessResponse(String result) {
                    launchFragment(new SchedulesFragment());
                }

                @Override
                public void onErrorResponse(String result) {
                    launchFragment(new SchedulesFragment());
                }
            });
        else
            launchFragment(fragment);

    }

    /**
     * Points hides the bottom bar, which has no points tab. A missing "points" file triggers a
     * download and the fragment opens only on success; on error the current screen stays.
     */
    public void selectPoints(MenuItem item){
        if (getAdsCount() > adsMaxCount){
            displayFullScreenAds();
        }
        item.setChecked(true);
        mAnalyticsHelper.logSelectScreen("PointsFragment", "PointsFragment");
        Fragment fragment = new PointsFragment();
        bottomNavigationView.setVisibility(View.GONE);
        boolean isPointsFileExist = Utils.isFileExistInInternalStorage(IPLApplication.getInstance(),
                "points");

        if (isPointsFileExist)
            launchFragment(fragment);
        else
            IPLApplication.downloadPoints(new VolleyCallback() {
                @Override
                public void onSuccessResponse(String result) {
                    launchFragment(new PointsFragment());
                }

                @Override
                public void onErrorResponse(String result) {

                }
            });
    }

    /**
     * Results launches without any cached-file check, keeping the bottom bar visible.
     */
    public void selectResults(MenuItem item){
        if (getAdsCount() > adsMaxCount){
            displayFullScreenAds();
        }
        mAnalyticsHelper.logSelectScreen("ResultsFragment", "ResultsFragment");
        item.setChecked(true);
        bottomNavigationView.setVisibility(View.VISIBLE);
        Fragment fragment = new ResultsFragment();
        launchFragment(fragment);
    }

    /**
     * History launches without any cached-file check, keeping the bottom bar visible.
     */
    public void selectHistory(MenuItem item){
        if (getAdsCount() > adsMaxCount){
            displayFullScreenAds();
        }
        item.setChecked(true);
        mAnalyticsHelper.logSelectScreen("HistoryViewPager", "HistoryViewPager");
        bottomNavigationView.setVisibility(View.VISIBLE);
        Fragment fragment = new HistoryViewPager();
        launchFragment(fragment);
    }

    /**
     * Every case closes the drawer and returns true so the item stays checked. Items that also
     * exist as bottom tabs only select the bottom tab at the same index set up in onCreate instead
     * of launching here; the rest act directly.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        item.setChecked(true);
        drawerLayout.closeDrawer(Gravity.START);

        int selectedItem = item.getItemId();
        switch (selectedItem) {
            case R.id.navAboutUs:
                bottomNavigationView.setVisibility(View.GONE);
                Fragment fragment = new AboutUsFragment();
                launchFragment(fragment);
                break;
            case R.id.navContactUs:
                bottomNavigationView.setVisibility(View.GONE);
                fragment = new ContactUsFragment();
                launchFragment(fragment);
                break;
            case R.id.navPrivacyPolicy:
                // The privacy policy shows a ready interstitial directly, without touching the
                // counter.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                bottomNavigationView.setVisibility(View.GONE);
                fragment = new PrivacyPolicyFragment();
                launchFragment(fragment);
                break;
            case R.id.nav_item_home:
                bottomNavigationView.selectTab(0);
                break;
            case R.id.nav_item_teams:
                bottomNavigationView.selectTab(1);
                break;
            case R.id.nav_item_points:
                selectPoints(item);
                break;
            case R.id.nav_item_results:
                selectResults(item);
                break;
            case R.id.nav_item_venues:
                // Venues has no bottom tab, so it counts, logs and hides the bottom bar here.
                if (getAdsCount() > adsMaxCount){
                    displayFullScreenAds();
                }
                mAnalyticsHelper.logSelectScreen("VenuesFragment", "VenuesFragment");
                bottomNavigationView.setVisibility(View.GONE);
                fragment = new VenuesFragment();
                launchFragment(fragment);
                break;
            case R.id.nav_item_schedules:
                bottomNavigationView.selectTab(2);
                break;
            case R.id.nav_item_history:
                bottomNavigationView.selectTab(3);
                break;
            case R.id.nav_share:
                // Builds a plain-text share from the app name plus the share body and link
                // constants; a failure starting the chooser is printed and ignored.
                try {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, GlobalConstants.TEXT_SHARE_BODY + GlobalConstants.SHARE_LINK);
                    startActivity(Intent.createChooser(sharingIntent, "Share via"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return true;
    }

    /**
     * Dismisses any progress dialog left by a download task, then replaces the container's content
     * without adding to the back stack, so back presses fall to onBackPressed's home logic.
     * commitAllowingStateLoss lets the commit run from network callbacks that may arrive after the
     * activity state is saved. A null fragment only dismisses the dialog.
     */
    public void launchFragment(Fragment fragment) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (fragment != null) {
            FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
            fm.replace(R.id.container_body, fragment);
            fm.commitAllowingStateLoss();
        }
    }

    public void clearBackStack() {
        // Pops every entry, the first included, by passing a null name with the inclusive flag;
        // skipped when the stack is already empty.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count != 0)
        getSupportFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);

    }

    /**
     * True for three seconds after the first back press on the home screen; a second press within
     * that window exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer takes the press, and nothing else happens.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {

            if (getSupportFragmentManager().getBackStackEntryCount()==0) {
                Fragment topFragment = getSupportFragmentManager()
                        .findFragmentById(R.id.container_body);

                // From any other root screen, back goes home instead of exiting.
                if (!(topFragment instanceof HomeFragment)) {
                    onNavigationItemSelected(navDrawer.getMenu().findItem(R.id.nav_item_home));
                    return;
                }

                // If no rate flow
                if (!AppPreferences.getBooleanPreference(this, "rateFlag")) {
                    // rateFlag is set only by the RATE button, and both dialog buttons finish the
                    // activity, so until the user rates, every back press at home ends here.
                    showRateDialog();
                    return;
                }

                // go to back or exit (double tap)
                if (doubleBackToExitPressedOnce) {
                    super.onBackPressed();
                } else {
                    doubleBackToExitPressedOnce = true;
                    Toast.makeText(this, R.string.msg_doble_back_exit, Toast.LENGTH_SHORT).show();
                    // The Handler posts to the main thread's looper here and clears the flag after
                    // 3000 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doubleBackToExitPressedOnce = false;
                        }
                    }, 3000);
                }
            } else {
                // A non-empty back stack is unwound one entry per press.
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    /**
     * Returns the last fragment in the manager's list, or null when the list is empty.
     */
    private Fragment getCurrentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        return fragments.size() > 0 ? fragments.get(fragments.size() - 1) : null;
    }

    /**
     * Runs the archive download off the main thread between a progress dialog shown in
     * onPreExecute and dismissed in onPostExecute. The dialog goes into the activity's shared
     * field, which launchFragment also dismisses. Parameters passed to execute are not read.
     */
    public class DownloadAppDataReqTask extends AsyncTask<String, Void, Boolean> {

        Fragment fragment = null;

        public DownloadAppDataReqTask(Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new CustomDialog(MainActivity.this);
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return IPLApplication.downloadAppDataZip();
        }

        @Override
        protected void onPostExecute(Boolean response) {
            super.onPostExecute(response);
            // On a false result nothing is launched and only the dialog is closed, so the previous
            // screen stays.
            if (response) {
                launchFragment(fragment);
            }

            dismissDialog();
        }
    }

    /**
     * Either button finishes the activity; RATE first stores rateFlag so later home back presses
     * skip this dialog, then opens the app's store page built from the running package name.
     */
    public void showRateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name))
                .setMessage("Please take a moment to rate the app. Thanks for your support!")
                .setPositiveButton("RATE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppPreferences.savePreference(MainActivity.this, "rateFlag", true);
                        // The market scheme is used when the store app is installed, else the web
                        // store URL; both take the running package name.
                        String link = "market://details?id=";
                        try {
                            getApplicationContext().getPackageManager().getPackageInfo("com.android.vending", 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                            link = "https://play.google.com/store/apps/details?id=";
                        }
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link + getApplicationContext().getPackageName())));
                        finish();
                    }
                }).setNegativeButton("LATER", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        builder.show();
    }

    public void setupInterstitialAd() {
        // The listener reloads the ad each time it is closed, so a new one starts loading after
        // every showing; the first load is requested straight away.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.full_banner_ad_unit_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
    }
    private void requestNewInterstitial() {
        // Each call builds a fresh request and loads into the same InterstitialAd instance.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }
}
