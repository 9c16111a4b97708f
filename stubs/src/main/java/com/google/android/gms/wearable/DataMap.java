// Stand-in for the play services' wearable DataMap, the plain name of n (which holds the map): a message that reads or
// writes a DataMap overrides the one that Protocol declares with n.
package com.google.android.gms.wearable;

public class DataMap extends n {
}
