/*
 * Robolectric tests that drive MainActivity and ResultDetails against the services that
 * AppTestSupport starts and routes requests to through the proxy settings. They cover the history
 * tabs and season pages, downloading and refreshing points online and offline, the results list
 * opening a scoreboard that keeps a local copy, leaving results during a download, and the offline
 * scoreboard path. idleUntil runs the main looper so that Volley deliveries and posted work reach
 * the views.
 */
package com.milaro.ipl2016;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.milaro.ipl2016.points.PointsArrayAdapter;
import com.milaro.ipl2016.points.PointsFragment;
import com.milaro.ipl2016.results.ResultDetails;
import com.milaro.ipl2016.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import services.ServicesStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryPointsResultsTest {

    /**
     * One CSK row, unlike the eight-row table the server returns, so a test can tell whether the
     * stored copy or a fresh download is shown.
     */
    private static final String ONE_ROW =
            "{\"points\":[{\"teamName\":\"CSK\",\"matchesPlayed\":\"1\",\"won\":\"1\",\"loss\":\"0\",\"tied\":\"0\",\"pts\":\"2\",\"rr\":\"+1\"}]}";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The services start only once per run, so all tests share the same server and proxy
        // settings.
        AppTestSupport.useServices();
    }

    private MainActivity openMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.idleUntil(() -> true);
        return main;
    }

    private Fragment shown(MainActivity main) {
        // The fragment in container_body is the screen the drawer last selected.
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    private MenuItem item(MainActivity main, int id) {
        return ((NavigationView) main.findViewById(R.id.menu_drawer)).getMenu().findItem(id);
    }

    private ListView pointsList(MainActivity main) {
        return shown(main).getView().findViewById(R.id.pointstable);
    }

    @Test
    public void historyHasTenSeasonTabsAndASeasonPageShowsItsAssetAndStats() throws Exception {
        MainActivity main = openMain();
        main.onNavigationItemSelected(item(main, R.id.nav_item_history));
        AppTestSupport.idleUntil(() -> main.findViewById(R.id.history_tabs) != null);
        TabLayout tabs = main.findViewById(R.id.history_tabs);
        // The tabs are set up in a posted Runnable, so the test waits for all ten of them.
        AppTestSupport.idleUntil(() -> tabs.getTabCount() == 10);
        ViewPager pager = main.findViewById(R.id.history_viewpager);
        for (int i = 0; i < 10; i++) {
            // Tab i is labelled with season 2017 - i, from "2017" at tab 0 to "2008" at tab 9;
            // open throws if that season's HTML asset is missing.
            assertEquals(String.valueOf(2017 - i), tabs.getTabAt(i).getText().toString());
            app.getAssets().open("history/" + (2017 - i) + ".html").close();
        }
        pager.setCurrentItem(1);
        AppTestSupport.idleUntil(() -> true);
        // FragmentPagerAdapter tags pages "android:switcher:<pager id>:<position>", so position 1
        // is the 2016 season page.
        Fragment page = shown(main).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.history_viewpager + ":1");
        WebView web = page.getView().findViewById(R.id.history_webview);
        assertEquals("file:///android_asset/history/2016.html", shadowOf(web).getLastLoadedUrl());
        // The three text views are joined with spaces and compared against a single expected
        // string.
        assertEquals("973 Virat Kohli RCB", text(page, R.id.orange_cap_runs_txt) + " "
                + text(page, R.id.orange_cap_name_txt) + " " + text(page, R.id.orange_cap_team_txt));
    }

    @Test
    public void pointsAreDownloadedWhenMissingAndPullToRefreshDownloadsAgain() throws Exception {
        MainActivity main = openMain();
        // No points file is stored yet, so this selection triggers the download.
        main.selectPoints(item(main, R.id.nav_item_points));
        AppTestSupport.idleUntil(() -> shown(main) instanceof PointsFragment
                && pointsList(main).getAdapter() != null);
        assertTrue(pointsList(main).getAdapter() instanceof PointsArrayAdapter);
        assertEquals(8, pointsList(main).getAdapter().getCount());
        // The download also leaves a stored copy under the name "points".
        assertTrue(Utils.isFileExistInInternalStorage(app, "points"));

        // Replaces the stored copy with one row; the refresh should download again and bring back
        // all eight rows.
        Utils.saveInInternalStorage(app, ONE_ROW, "points");
        Object before = pointsList(main).getAdapter();
        ((PointsFragment) shown(main)).getLatestPoints();
        // Waits on adapter identity, because each load sets a new adapter on the list.
        AppTestSupport.idleUntil(() -> pointsList(main).getAdapter() != before);
        assertEquals(8, pointsList(main).getAdapter().getCount());
    }

    @Test
    public void pointsOfflineRefreshUsesTheStoredCopyWithoutAlert() throws Exception {
        // The one-row copy is stored before going offline, so a refresh must fall back to it.
        Utils.saveInInternalStorage(app, ONE_ROW, "points");
        AppTestSupport.goOffline();
        MainActivity main = openMain();
        main.selectPoints(item(main, R.id.nav_item_points));
        AppTestSupport.idleUntil(() -> shown(main) instanceof PointsFragment);
        SwipeRefreshLayout pull = shown(main).getView().findViewById(R.id.pointsTableSwipeRefreshLayout);
        pull.setRefreshing(true);
        ((PointsFragment) shown(main)).getLatestPoints();
        AppTestSupport.idleUntil(() -> true);
        assertFalse(pull.isRefreshing());
        assertEquals("CSK", ((PointsArrayAdapter) pointsList(main).getAdapter()).getItem(0).teamName);
        // getShownDialogs lists every dialog shown during the test, so this checks that no alert
        // appeared at any point.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof AlertDialog);
        }
    }

    @Test
    public void resultsAreDownloadedAndFullScoreboardOpensDetailsThatKeepACopy() throws Exception {
        MainActivity main = openMain();
        main.selectResults(item(main, R.id.nav_item_results));
        AppTestSupport.idleUntil(() -> main.findViewById(R.id.resultsRecycleView) != null);
        RecyclerView list = main.findViewById(R.id.resultsRecycleView);
        AppTestSupport.idleUntil(() -> list.getAdapter() != null);
        assertEquals(5, list.getAdapter().getItemCount());
        // Measuring and laying out the list makes the RecyclerView bind view holders; without this
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.resultFullScoreBoard).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ResultDetails.class.getName(), next.getComponent().getClassName());
        // The second row opens the details screen for match id "2".
        assertEquals("2", next.getStringExtra("selMatchId"));

        ActivityController<ResultDetails> details = Robolectric.buildActivity(ResultDetails.class, next).setup();
        WebView web = details.get().findViewById(R.id.scoreCard_webview);
        // An https address, so the load goes through the https proxy and the trusted certificate
        // that AppTestSupport set up.
        String page = "https://scores.example/ILP2018/Services/scores/2.html";
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // Besides loading the page, ResultDetails saves a copy as ipl/2.html in internal storage.
        AppTestSupport.idleUntil(() -> new File(app.getFilesDir(), "ipl/2.html").exists());
        shadowOf(web).pushEntryToHistory(page); // what a real WebView records for the load
        // Recreating the activity checks that the restored WebView shows the same page.
        details.recreate();
        assertEquals(page, ((WebView) details.get().findViewById(R.id.scoreCard_webview)).getUrl());
    }

    @Test
    public void resultsLeftDuringTheDownloadDoNotCrashAndAnEmptyDownloadIsNotRepeated() throws Exception {
        MainActivity main = openMain();
        main.selectResults(item(main, R.id.nav_item_results));
        main.getSupportFragmentManager().executePendingTransactions();
        main.selectHome(item(main, R.id.nav_item_home));
        main.getSupportFragmentManager().executePendingTransactions();
        // The results fragment is left while its download runs; waiting for the progress dialog to
        // close checks that nothing fails afterwards.
        AppTestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        Path data = Files.createTempDirectory("services");
        Files.write(data.resolve("results.json"), "{\"count\":0,\"resultsList\":[]}".getBytes());
        System.setProperty("services.data", data.toString());
        // services.data is read at start, so this second server answers with an empty results
        // list; the property is cleared so that later starts use the default data.
        ServicesStandIn empty = ServicesStandIn.start(0);
        System.clearProperty("services.data");
        String port = System.getProperty("http.proxyPort");
        // Only the http proxy port is switched, so only http requests reach the empty server; the
        // finally block restores the port and stops the server.
        System.setProperty("http.proxyPort", String.valueOf(empty.port()));
        try {
            // The delete succeeds only if the first visit stored results.json, and it forces the
            // next visit to download again.
            assertTrue(new File(app.getFilesDir(), "ipl/results.json").delete());
            main.selectResults(item(main, R.id.nav_item_results));
            AppTestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            // Runs the looper for a full second so that any repeated download would have time to
            // show another dialog.
            long end = System.currentTimeMillis() + 1000;
            AppTestSupport.idleUntil(() -> System.currentTimeMillis() > end);
            // Two progress dialogs, one per visit: the empty download was not started again.
            assertEquals(2, ShadowDialog.getShownDialogs().size());
        } finally {
            System.setProperty("http.proxyPort", port);
            empty.stop();
        }
    }

    @Test
    public void scoreboardOfflineShowsTheStoredCopyOrAnAlertWhoseOkClosesTheScreen() throws Exception {
        // Stores a copy of match 3's scoreboard while still online; true means it was saved.
        assertTrue(Utils.downloadScoreCard("http://scores.example/ILP2018/Services/scores/3.html", app, "3"));
        AppTestSupport.goOffline();
        ResultDetails withCopy = Robolectric.buildActivity(ResultDetails.class,
                new Intent(app, ResultDetails.class).putExtra("selMatchId", "3")).setup().get();
        String url = shadowOf((WebView) withCopy.findViewById(R.id.scoreCard_webview)).getLastLoadedUrl();
        // Offline with a stored copy, the WebView loads the file: URL of ipl/3.html.
        assertTrue(url, url.startsWith("file:") && url.endsWith("/ipl/3.html"));

        ResultDetails noCopy = Robolectric.buildActivity(ResultDetails.class,
                new Intent(app, ResultDetails.class).putExtra("selMatchId", "4")).setup().get();
        // Match 4 has no stored copy, so an alert with the connection message is shown instead.
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("Check network connection to view complete scoreboard",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing OK finishes the details screen.
        AppTestSupport.idleUntil(noCopy::isFinishing);
    }
}
