/*
 * Shows the details of one cricket venue picked on the previous screen. onCreate reads the venue
 * name from the launching intent's "selVenue" extra and sets up a back-arrow toolbar and
 * translucent system bars. It binds the views through initUI and then matches the name, ignoring
 * case, against nine venue string resources. The matching set*Data method fills the header image
 * and the location, founding year, capacity, owner and operator texts from hard-coded values. It
 * also loads a static map image of the ground into stadium_map.
 */
package com.milaro.ipl2016.grounds;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.milaro.ipl2016.R;

public class VenuesActivity extends AppCompatActivity {

    /**
     * Venue name from the intent extra. It stays null when the intent has no extras, and it is
     * used as the toolbar title, the dispatch key and the name text.
     */
    private String selVenue;
    private CollapsingToolbarLayout collapsingToolbar;
    private ImageView backdropImageView;
    private TextView stadium_loc, stadium_name, stadium_estb, stadium_capacity,
            stadium_owner, stadium_operator;
    private ImageView stadium_map;


    /**
     * The order matters: the layout must be set before initUI looks views up, and initUI must run
     * before any set*Data method, because those methods dereference the view fields it assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venues);

        Toolbar toolbar = (Toolbar) findViewById(R.id.venuesToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation arrow just finishes this activity, so the user returns to whatever screen
        // started it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The translucent flags exist only from KitKat on, so older devices keep opaque bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            //make the status bar translucent
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Without this null check, getString would be called on a null Bundle when the activity is
        // started with no extras.
        if (getIntent().getExtras()!=null) {
            selVenue = getIntent().getExtras().getString("selVenue");
        }
        initUI();

        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // With no extra this sets a null title.
        collapsingToolbar.setTitle(selVenue);

        // A null or empty name skips all filling, leaving every view as the layout defines it.
        if (selVenue!=null && !selVenue.equals("")) {

            // VenuesFragment sends getString of these same resources, so its names match here
            // exactly. A name matching none of the nine branches still reaches the setText below,
            // but the other views stay unfilled. Adding a venue needs a branch here, a set*Data
            // method and a row case in VenuesFragment.
            if (selVenue.equalsIgnoreCase(getString(R.string.venue_bangalore))) {
                setBangaloreData();
            } else if (selVenue.equalsIgnoreCase(getString(R.string.venue_delhi))) {
                setDelhiData();
            } else if (selVenue.equalsIgnoreCase(getString(R.string.venue_hyderabad))) {
                setHyderabadData();
            } else if (selVenue.equalsIgnoreCase(getString(R.string.venue_indore))) {
                setIndoreData();
            } else if (selVenue.equalsIgnoreCase(getString(R.string.venue_chennai))) {
                setChennaiData();
            } else if (selVenue.equalsIgnoreCase(getString(R.string.venue_kolkata))) {
                setKolkataData();
            } else if (selVenue.equalsIgnoreCase(getString(R.string.venue_mohali))) {
                setMohaliData();
            } else if (selVenue.equalsIgnoreCase(getString(R.string.venue_mumbai))) {
                setMumbaiData();
            } else if (selVenue.equalsIgnoreCase(getString(R.string.venue_jaipur))) {
                setJaipurData();
            }
            // Runs for any non-empty name, matched or not.
            stadium_name.setText(selVenue);
        }

    }

    /**
     * Each of the nine setters follows this pattern: a drawable for the collapsing header, fixed
     * strings for the five text views, then a static map loaded into stadium_map.
     */
    private void setIndoreData() {
        backdropImageView.setImageResource(R.drawable.venue_indore);
        stadium_loc.setText("Indore");
        stadium_estb.setText("1990");
        stadium_capacity.setText("30,000");
        stadium_owner.setText("Madhya Pradesh Cricket Association");
        stadium_operator.setText("Madhya Pradesh Cricket Association");
        // Center and marker use the same latitude,longitude pair, so the red marker sits in the
        // middle of a 639x300 image at zoom 18. %7C is the URL-encoded '|' that separates the
        // marker style from its position.
        String mapUrl = "http://maps.googleapis.com/maps/api/staticmap?" +
                "center=22.724608, 75.879944&zoom=18&size=639x300&maptype=roadmap&markers=color:red%7C22.724608, 75.879944";
        // Glide fetches the image off the main thread and ties the request to this activity's
        // lifecycle, so leaving the screen cancels a pending load.
        Glide.with(this).load(mapUrl).into(stadium_map);
    }

    private void setChennaiData() {
        backdropImageView.setImageResource(R.drawable.venue_chennai);
        stadium_loc.setText("Chepauk, Chennai");
        stadium_estb.setText("1916");
        stadium_capacity.setText("50,000");
        stadium_owner.setText("Tamil Nadu Cricket Association");
        stadium_operator.setText("Tamil Nadu Cricket Association");
        String mapUrl = "http://maps.googleapis.com/maps/api/staticmap?" +
                "center=13.063279, 80.279225&zoom=18&size=639x300&maptype=roadmap&markers=color:red%7C13.063279, 80.279225";
        Glide.with(this).load(mapUrl).into(stadium_map);
    }

    private void setBangaloreData() {
        // The drawable name is shortened here, so it does not follow the venue string.
        backdropImageView.setImageResource(R.drawable.venue_bang);
        stadium_loc.setText("Bangalore");
        stadium_estb.setText("1969");
        stadium_capacity.setText("35,000");
        stadium_owner.setText("Government of Karnataka");
        stadium_operator.setText("Karnataka State Cricket Association");
        String mapUrl = "http://maps.googleapis.com/maps/api/staticmap?" +
                "center=12.979011, 77.599403&zoom=18&size=639x300&maptype=roadmap&markers=color:red%7C12.979011, 77.599403";
        Glide.with(this).load(mapUrl).into(stadium_map);
    }

    private void setDelhiData() {
        backdropImageView.setImageResource(R.drawable.venue_delhi);
        stadium_loc.setText("Bahadur Shah Zafar Marg, Delhi");
        stadium_estb.setText("1883");
        stadium_capacity.setText("45,000");
        stadium_owner.setText("Delhi District Cricket Association");
        stadium_operator.setText("Delhi District Cricket Association");
        String mapUrl = "http://maps.googleapis.com/maps/api/staticmap?" +
                "center=28.635762, 77.245383&zoom=18&size=639x300&maptype=roadmap&markers=color:red%7C28.635762, 77.245383";
        Glide.with(this).load(mapUrl).into(stadium_map);
    }

    private void setHyderabadData() {
        // This drawable is named after the ground, not the city.
        backdropImageView.setImageResource(R.drawable.venue_uppal);
        stadium_loc.setText("Hyderabad");
        stadium_estb.setText("2003");
        stadium_capacity.setText("65,000");
        stadium_owner.setText("Hyderabad Cricket Association");
        stadium_operator.setText("Hyderabad Cricket Association");
        String mapUrl = "http://maps.googleapis.com/maps/api/staticmap?" +
                "center=17.406623, 78.550461&zoom=18&size=639x300&maptype=roadmap&markers=color:red%7C17.406623, 78.550461";
        Glide.with(this).load(mapUrl).into(stadium_map);
    }

    private void setKolkataData() {
        backdropImageView.setImageResource(R.drawable.venue_kolkata);
        stadium_loc.setText("Kolkata");
        stadium_estb.setText("1864");
        stadium_capacity.setText("68,000");
        // Owner and operator differ here, as for Bangalore and Jaipur.
        stadium_owner.setText("Indian Army");
        stadium_operator.setText("Cricket Association of Bengal");
        String mapUrl = "http://maps.googleapis.com/maps/api/staticmap?" +
                "center=22.564593, 88.343251&zoom=18&size=639x300&maptype=roadmap&markers=color:red%7C22.564593, 88.343251";
        Glide.with(this).load(mapUrl).into(stadium_map);

    }

    private void setMohaliData() {
        backdropImageView.setImageResource(R.drawable.venue_mohali);
        stadium_loc.setText("Mohali, Chandigarh");
        stadium_estb.setText("1993");
        stadium_capacity.setText("26,000");
        stadium_owner.setText("Punjab Cricket Association");
        stadium_operator.setText("Punjab Cricket Association");
        String mapUrl = "http://maps.googleapis.com/maps/api/staticmap?" +
                "center=30.690894, 76.737510&zoom=18&size=639x300&maptype=roadmap&markers=color:red%7C30.690894, 76.737510";
        Glide.with(this).load(mapUrl).into(stadium_map);
    }

    private void setMumbaiData() {
        backdropImageView.setImageResource(R.drawable.venue_mumbai);
        stadium_loc.setText("Mumbai");
        stadium_estb.setText("1974");
        stadium_capacity.setText("33,108");
        stadium_owner.setText("Mumbai Cricket Association");
        stadium_operator.setText("Mumbai Cricket Association");
        String mapUrl = "http://maps.googleapis.com/maps/api/staticmap?" +
                "center=18.938848, 72.825791&zoom=18&size=639x300&maptype=roadmap&markers=color:red%7C18.938848, 72.825791";
        Glide.with(this).load(mapUrl).into(stadium_map);

    }

    private void setJaipurData() {
        backdropImageView.setImageResource(R.drawable.venue_jaipur);
        stadium_loc.setText("Jaipur, Rajasthan");
        stadium_estb.setText("1969");
        stadium_capacity.setText("23,185");
        stadium_owner.setText("Rajasthan State Sports Council");
        stadium_operator.setText("Rajasthan Cricket Association");
        String mapUrl = "http://maps.googleapis.com/maps/api/staticmap?" +
                "center=26.895165, 75.803275&zoom=18&size=639x300&maptype=roadmap&markers=color:red%7C26.895165, 75.803275";
        Glide.with(this).load(mapUrl).into(stadium_map);
    }

    /**
     * Looks up all eight views once and keeps them in fields for the set*Data methods. It depends
     * on setContentView having already run.
     */
    private void initUI() {
        stadium_loc = (TextView) findViewById(R.id.stadium_loc);
        stadium_name = (TextView) findViewById(R.id.stadium_name);
        stadium_estb = (TextView) findViewById(R.id.stadium_estb);
        stadium_capacity = (TextView) findViewById(R.id.stadium_capacity);
        stadium_owner = (TextView) findViewById(R.id.stadium_owner);
        stadium_operator = (TextView) findViewById(R.id.stadium_operator);
        backdropImageView = (ImageView) findViewById(R.id.header_image);
        stadium_map = (ImageView) findViewById(R.id.stadium_map);
    }

}
