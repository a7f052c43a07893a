/*
 * Drives MainActivity under Robolectric and checks what the user sees as screens change: the
 * fragment in container_body, the window title, the bottom bar, the banner, the drawer actions,
 * the back-button sequence, the ad counter kept in preferences and the analytics logs. Each test
 * calls start() first, sometimes after seeding preferences or going offline, because the activity
 * reads that state when it is created. Helpers that change screen idle the main looper afterwards,
 * so fragment transactions and posted work have run before a test asserts.
 */
package com.milaro.ipl2016;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milaro.ipl2016.bottomnavigation.BottomNavigationView;
import com.milaro.ipl2016.fragments.AboutUsFragment;
import com.milaro.ipl2016.fragments.ContactUsFragment;
import com.milaro.ipl2016.fragments.HomeFragment;
import com.milaro.ipl2016.fragments.PrivacyPolicyFragment;
import com.milaro.ipl2016.history.HistoryViewPager;
import com.milaro.ipl2016.schedules.SchedulesFragment;
import com.milaro.ipl2016.sharedpreferences.AppPreferences;
import com.milaro.ipl2016.utils.GlobalConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Replaced by each start(); the back-button test calls start() twice, so assertions after the
     * second call see the new activity.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // Runs before every test so each activity built afterwards uses AppTestSupport's services;
        // tests that need another setting change it after this and before start().
        AppTestSupport.useServices();
    }

    private void start() {
        // setup() takes the activity through create, start, resume and visible, so the first
        // screen has been chosen by the time it returns.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Fragment transactions committed during setup run only when the main looper is idled;
        // without this, screen() could still be null.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment screen() {
        // Looks the current screen up in the container by id, so it returns whatever fragment was
        // last committed there, or null before any commit.
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    private Menu drawerMenu() {
        return ((NavigationView) main.findViewById(R.id.menu_drawer)).getMenu();
    }

    private void chooseInDrawer(int id) {
        // Calls the activity's listener directly with the drawer's own menu item instead of
        // clicking in the drawer, so the drawer need not be open.
        main.onNavigationItemSelected(drawerMenu().findItem(id));
        idle();
    }

    /**
     * Clicks the bottom bar's child at the given position; in these tests index 0 leads to Home, 2
     * to Schedules and 3 to History.
     */
    private void tapTab(int index) {
        ((ViewGroup) main.findViewById(R.id.bottomNavigation)).getChildAt(index).performClick();
        idle();
    }

    private int savedAdsCount() {
        // Reads the counter the activity persists under "adsCount", which lets the tests follow it
        // across restarts and screen switches.
        return AppPreferences.getIntPreference(main, "adsCount");
    }

    @Test
    public void mainWindowOpensHomeWithBottomBarCountdownAndBannerOnline() {
        start();
        // With no preference seeded, the activity opens Home and titles the window with the app
        // name.
        assertTrue(screen() instanceof HomeFragment);
        assertEquals(main.getString(R.string.app_name), main.getTitle().toString());
        BottomNavigationView bar = (BottomNavigationView) main.findViewById(R.id.bottomNavigation);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The bar holds four tabs as direct children, which is what tapTab indexes into.
        assertEquals(4, bar.getChildCount());
        // Online, the banner view is shown; offlineTheBannerIsHidden checks the opposite case.
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
        // The countdown is a bundled asset page loaded into the WebView inside Home's view.
        View webView = screen().getView().findViewById(R.id.countDownWebView);
        assertEquals("file:///android_asset/countdown_timer.html",
                shadowOf((android.webkit.WebView) webView).getLastLoadedUrl());
    }

    @Test
    public void offlineTheBannerIsHidden() {
        // Going offline before start() matters here, because the banner is checked straight after
        // the activity is built.
        AppTestSupport.goOffline();
        start();
        assertTrue(screen() instanceof HomeFragment);
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void drawerOpensAboutContactPrivacyAndSharesThroughAChooser() {
        start();
        // Each drawer entry both replaces the screen and sets a matching window title.
        chooseInDrawer(R.id.navAboutUs);
        assertTrue(screen() instanceof AboutUsFragment);
        assertEquals(main.getString(R.string.title_about_us), main.getTitle().toString());
        chooseInDrawer(R.id.navContactUs);
        assertTrue(screen() instanceof ContactUsFragment);
        assertEquals(main.getString(R.string.title_contact_us), main.getTitle().toString());
        chooseInDrawer(R.id.navPrivacyPolicy);
        assertTrue(screen() instanceof PrivacyPolicyFragment);
        assertEquals(main.getString(R.string.title_privacy_policy), main.getTitle().toString());

        // Share commits no fragment; it starts an activity whose intent is a chooser wrapping the
        // plain-text send intent, read back from EXTRA_INTENT.
        chooseInDrawer(R.id.nav_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text is the two constants joined with no separator.
        assertEquals(GlobalConstants.TEXT_SHARE_BODY + GlobalConstants.SHARE_LINK,
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void bottomBarTabsAndDrawerHistorySwitchScreens() {
        start();
        // Tab 3 shows the history pager; tab 0 brings Home back.
        tapTab(3);
        assertTrue(screen() instanceof HistoryViewPager);
        tapTab(0);
        assertTrue(screen() instanceof HomeFragment);
        // Choosing History from the drawer also marks tab 3 as selected, so the two menus stay in
        // step.
        chooseInDrawer(R.id.nav_item_history);
        assertTrue(screen() instanceof HistoryViewPager);
        assertTrue(((ViewGroup) main.findViewById(R.id.bottomNavigation)).getChildAt(3).isSelected());
    }

    @Test
    public void backClosesDrawerThenReturnsHomeThenAsksForRatingAndRateOpensStore() {
        start();
        // Starting from History gives the second back press a screen other than Home to return
        // from.
        tapTab(3);
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // Opened without animation so the drawer is fully open at once; closing it is animated,
        // hence the timed idle below.
        drawer.openDrawer(Gravity.START, false);
        idle();
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // The first press only closes the drawer; the screen under it is unchanged.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // the frame that ends the closing slide
        idle();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertTrue(screen() instanceof HistoryViewPager);

        // The second press, away from Home, goes back to Home without any dialog.
        main.onBackPressed();
        idle();
        assertTrue(screen() instanceof HomeFragment);
        assertNull(ShadowDialog.getLatestDialog());

        // The third press, on Home with no "rateFlag" saved, shows the rating dialog instead of
        // finishing the activity.
        main.onBackPressed();
        idle();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertFalse(main.isFinishing());
        TextView title = (TextView) rate.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals(main.getString(R.string.app_name), title.getText().toString());
        assertEquals("LATER", rate.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // The positive button saves "rateFlag" as true and opens the store page over the web,
        // since no store app is installed yet.
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(AppPreferences.getBooleanPreference(main, "rateFlag"));
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.milaro.ipl2016", store.getDataString());

        // Installing a package named com.android.vending makes the same button open the market
        // scheme instead.
        PackageInfo storeApp = new PackageInfo();
        storeApp.packageName = "com.android.vending";
        storeApp.applicationInfo = new ApplicationInfo();
        storeApp.applicationInfo.packageName = storeApp.packageName;
        shadowOf(main.getPackageManager()).installPackage(storeApp);
        // showRateDialog() is called directly because "rateFlag" is now true, and with it set a
        // back press no longer shows the dialog.
        start();
        main.showRateDialog();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=com.milaro.ipl2016", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void afterRatingBackExitsOnlyOnASecondPressWithinThreeSeconds() {
        // With "rateFlag" saved as true, the rating dialog is skipped and back goes to the
        // double-press exit.
        AppPreferences.savePreference(RuntimeEnvironment.getApplication(), "rateFlag", Boolean.TRUE);
        start();
        // The first press on Home only shows the toast and keeps the activity.
        main.onBackPressed();
        assertEquals(main.getString(R.string.msg_doble_back_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());

        // 3.1 s of idle time lets the three-second window lapse, so the next press counts as a
        // first press again and only the one after it finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void everyFifthCountedSwitchShowsTheAdAndRestartsTheCount() throws Exception {
        // Seeding the stored count at 4 puts the counter one short of showing the ad before the
        // activity exists.
        AppPreferences.savePreference(RuntimeEnvironment.getApplication(), "adsCount", 4);
        start();
        // Opening Home at start is the fifth counted switch.
        assertEquals(0, savedAdsCount());
        // Both the field and the stored value are reset to 0, not just one of them.
        assertEquals(0, main.adsCount);

        // Trace from 0: History makes 1, Privacy Policy is not counted and leaves 1, Results makes
        // 2, Venues 3, Home 4, and History again is the fifth, which shows the ad and resets to 0.
        tapTab(3);
        assertEquals(1, savedAdsCount());
        chooseInDrawer(R.id.navPrivacyPolicy);
        assertEquals(1, savedAdsCount());
        chooseInDrawer(R.id.nav_item_results);
        assertEquals(2, savedAdsCount());
        // Let Results finish its download before leaving it.
        AppTestSupport.idleUntil(() -> ((RecyclerView) main.findViewById(R.id.resultsRecycleView))
                .getAdapter() != null);
        chooseInDrawer(R.id.nav_item_venues);
        assertEquals(3, savedAdsCount());
        tapTab(0);
        assertEquals(4, savedAdsCount());
        tapTab(3);
        assertEquals(0, savedAdsCount());
        assertEquals(0, main.adsCount);
    }

    @Test
    public void choosingHomeAndSchedulesLogsSelectContent() throws Exception {
        start();
        // Tapping Schedules after the start-up Home gives exactly two select_content events, in
        // that order, each naming the fragment's class name as item_id.
        tapTab(2);
        // idleUntil keeps idling until the condition holds, since a single idle may not be enough
        // for the Schedules screen to appear.
        AppTestSupport.idleUntil(() -> screen() instanceof SchedulesFragment);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAnalytics");
        assertEquals(2, logs.size());
        assertTrue(logs.get(0).msg.startsWith("select_content"));
        assertTrue(logs.get(0).msg.contains("item_id=HomeFragment"));
        assertTrue(logs.get(1).msg.startsWith("select_content"));
        assertTrue(logs.get(1).msg.contains("item_id=SchedulesFragment"));
    }
}
