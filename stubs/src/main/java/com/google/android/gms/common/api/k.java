// Stand-in for the play services' obfuscated GoogleApiClient.OnConnectionFailedListener (com.google.android.gms.common.api.k).
package com.google.android.gms.common.api;

public interface k {
    /** onConnectionFailed */
    void a(com.google.android.gms.common.a result);
}
