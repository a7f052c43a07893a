/*
 * Tests the venues screens: the drawer's venues item puts VenuesFragment in the container, each of
 * its nine tiles starts VenuesActivity with the venue name from resources as the selVenue extra,
 * and VenuesActivity fills the stadium fields from that name.
 */
package com.milaro.ipl2016;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.milaro.ipl2016.grounds.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VenuesTest {

    @Before
    public void setUp() {
        AppTestSupport.useServices();
    }

    /**
     * Builds a new VenuesActivity on every call, so each lookup runs a full setup with the venue
     * in its intent.
     */
    private static String text(String venue, int id) {
        VenuesActivity activity = Robolectric.buildActivity(VenuesActivity.class,
                new Intent().putExtra("selVenue", venue)).setup().get();
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void venuesDrawerItemShowsTilesThatEachOpenTheirVenue() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView drawer = main.findViewById(R.id.menu_drawer);
        // The menu item is handed straight to the listener, so no drawer opening or click is
        // needed.
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_item_venues));
        AppTestSupport.idleUntil(() -> main.getSupportFragmentManager()
                .findFragmentById(R.id.container_body) instanceof VenuesFragment);
        Fragment venues = main.getSupportFragmentManager().findFragmentById(R.id.container_body);
        int[][] tiles = {{R.id.bang_ll, R.string.venue_bangalore}, {R.id.chennai_ll, R.string.venue_chennai},
                {R.id.delhi_ll, R.string.venue_delhi}, {R.id.hyd_ll, R.string.venue_hyderabad},
                {R.id.indore_ll, R.string.venue_indore}, {R.id.jaipur_ll, R.string.venue_jaipur},
                {R.id.kol_ll, R.string.venue_kolkata}, {R.id.mohali_ll, R.string.venue_mohali},
                {R.id.mumbai_ll, R.string.venue_mumbai}};
        for (int[] tile : tiles) {
            venues.getView().findViewById(tile[0]).performClick();
            // Each click leaves one started intent, read and removed here before the next tile is
            // clicked.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(VenuesActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(main.getString(tile[1]), intent.getStringExtra("selVenue"));
        }
    }

    @Test
    public void venueShowsStadiumDetailsAndUnknownNameStillShowsName() {
        assertEquals("Wankhede Stadium", text("Wankhede Stadium", R.id.stadium_name));
        assertEquals("Mumbai", text("Wankhede Stadium", R.id.stadium_loc));
        assertEquals("33,108", text("Wankhede Stadium", R.id.stadium_capacity));
        assertEquals("Mumbai Cricket Association", text("Wankhede Stadium", R.id.stadium_owner));
        assertEquals("Brabourne Stadium", text("Brabourne Stadium", R.id.stadium_name));
        // Brabourne Stadium has no stored details: its name still comes from the extra, while the
        // location stays empty.
        assertEquals("", text("Brabourne Stadium", R.id.stadium_loc));
    }
}
