// Stand-in for the play services' obfuscated GoogleApiClient.ConnectionCallbacks (com.google.android.gms.common.api.j).
package com.google.android.gms.common.api;

import android.os.Bundle;

public interface j {
    /** onConnected */
    void a_(Bundle connectionHint);

    /** onConnectionSuspended */
    void a(int cause);
}
