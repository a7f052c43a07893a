package com.milaro.ipl2016;

import android.content.Intent;

import com.milaro.ipl2016.sharedpreferences.AppPreferences;
import com.milaro.ipl2016.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Before
    public void setUp() {
        AppTestSupport.useServices();
    }

    @Test
    public void newDataVersionDownloadsTheArchiveThenOpensMain() throws Exception {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        final ShadowActivity shadow = shadowOf(splash);
        final Intent[] next = new Intent[1];
        AppTestSupport.idleUntil(() -> (next[0] = shadow.getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(1, AppPreferences.getIntPreference(splash, "dataVersion"));
        assertTrue(Utils.isFileExistInInternalStorage(splash, "teams"));
        assertTrue(Utils.isFileExistInInternalStorage(splash, "CSK"));
    }

    @Test
    public void savedDataVersionGoesStraightToMain() throws Exception {
        AppPreferences.savePreference(RuntimeEnvironment.getApplication(), "dataVersion", 1);
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        final ShadowActivity shadow = shadowOf(splash);
        final Intent[] next = new Intent[1];
        AppTestSupport.idleUntil(() -> (next[0] = shadow.getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(!Utils.isFileExistInInternalStorage(splash, "teams"));
    }
}
