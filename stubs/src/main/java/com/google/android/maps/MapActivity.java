// Stand-in for the Maps add-on's MapActivity: the activity that hosts a MapView. The add-on is not
// served by any registry; this plain activity lets a map screen run.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {
    protected abstract boolean isRouteDisplayed();
}
