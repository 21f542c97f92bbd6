// Stand-in for the ad SDK's banner view: no ad server here, so the view stays empty.
package com.google.android.gms.ads;

import a.e.b.c.a.d_2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads a banner: nothing to load, so nothing happens. */
    public void a(d_2 request) {
    }
}
