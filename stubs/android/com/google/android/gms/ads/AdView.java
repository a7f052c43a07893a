// Stand-in for the Google Mobile Ads banner, which no package registry serves: an ad service is not
// rebuilt here. The banner is a plain empty view that takes its place in the layout.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
