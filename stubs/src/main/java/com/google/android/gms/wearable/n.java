// Stand-in for the play services' obfuscated DataMap (com.google.android.gms.wearable.n): the maps that the data layer hands out.
package com.google.android.gms.wearable;

public class n extends DataMap {
}
