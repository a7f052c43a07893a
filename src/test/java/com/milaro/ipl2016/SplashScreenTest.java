/*
 * Runs SplashScreen against the services prepared by AppTestSupport and checks where it leads: to
 * MainActivity in each test, after downloading the data archive when no data version is saved,
 * after an update dialog when a newer app version is offered, and at once when offline. Tests wait
 * with idleUntil for the next started activity, since the splash screen moves on only after its
 * background work.
 */
package com.milaro.ipl2016;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;

import com.milaro.ipl2016.sharedpreferences.AppPreferences;
import com.milaro.ipl2016.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import services.ServicesStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Before
    public void setUp() {
        // Each test then alters one input: a saved preference, the services' data or connectivity.
        AppTestSupport.useServices();
    }

    @Test
    public void newDataVersionDownloadsTheArchiveThenOpensMain() throws Exception {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        final ShadowActivity shadow = shadowOf(splash);
        final Intent[] next = new Intent[1];
        // The one-element array keeps the intent the lambda found.
        AppTestSupport.idleUntil(() -> (next[0] = shadow.getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // The downloaded archive's version is saved as 1, and its files, including "teams" and
        // "CSK", are written to internal storage.
        assertEquals(1, AppPreferences.getIntPreference(splash, "dataVersion"));
        assertTrue(Utils.isFileExistInInternalStorage(splash, "teams"));
        assertTrue(Utils.isFileExistInInternalStorage(splash, "CSK"));
    }

    @Test
    public void savedDataVersionGoesStraightToMain() throws Exception {
        // With version 1 already saved, nothing is downloaded, as the missing "teams" file shows.
        AppPreferences.savePreference(RuntimeEnvironment.getApplication(), "dataVersion", 1);
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        final ShadowActivity shadow = shadowOf(splash);
        final Intent[] next = new Intent[1];
        AppTestSupport.idleUntil(() -> (next[0] = shadow.getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(!Utils.isFileExistInInternalStorage(splash, "teams"));
    }

    @Test
    public void newerAppVersionAsksToUpdateAndItsOtherButtonGoesOn() throws Exception {
        // Copies the JSON files under stubs/services/data into a temp directory, then overwrites
        // updates_old.json there so appUpdate is 2 while dataUpdate stays 1.
        Path data = Files.createTempDirectory("services");
        for (Path file : Files.newDirectoryStream(Paths.get("stubs/services/data"), "*.json")) {
            Files.copy(file, data.resolve(file.getFileName()));
        }
        Files.write(data.resolve("updates_old.json"), "{\"appUpdate\":2,\"dataUpdate\":1}".getBytes());
        // The services.data property points the ServicesStandIn started next at the altered copy;
        // the http proxy port is then aimed at the port that instance reports.
        System.setProperty("services.data", data.toString());
        ServicesStandIn newer = ServicesStandIn.start(0);
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(newer.port()));
        try {
            SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
            final ShadowActivity shadow = shadowOf(splash);
            // Waits for a dialog that contains the update button, not just any dialog.
            AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.appUpdateBtn) != null);
            Dialog update = ShadowDialog.getLatestDialog();
            ((Button) update.findViewById(R.id.appUpdateBtn)).performClick();
            // The update button opens the store page for this package and leaves the dialog in
            // place for the next click.
            Intent store = shadow.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertTrue(store.getDataString().endsWith("details?id=com.milaro.ipl2016"));

            ((Button) update.findViewById(R.id.appUpdateDismiss)).performClick();
            // Dismissing goes on to MainActivity, with dataVersion stored as 1.
            final Intent[] next = new Intent[1];
            AppTestSupport.idleUntil(() -> (next[0] = shadow.getNextStartedActivity()) != null);
            assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
            assertEquals(1, AppPreferences.getIntPreference(splash, "dataVersion"));
        } finally {
            // Stops the server and restores both properties even when an assertion fails, so later
            // tests are not pointed at this server.
            newer.stop();
            System.clearProperty("services.data");
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void offlineGoesStraightToMain() {
        // Offline, the splash starts MainActivity during setup itself: no idling is done before
        // reading the intent, and no dialog appears.
        AppTestSupport.goOffline();
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
