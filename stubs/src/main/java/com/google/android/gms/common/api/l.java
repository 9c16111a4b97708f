// Stand-in for the play services' obfuscated PendingResult (com.google.android.gms.common.api.l); the in-process data layer
// answers at once, so the result is already there.
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

public class l<R> {
    private final R result;

    public l(R result) {
        this.result = result;
    }

    /** await */
    public R a() {
        return result;
    }

    /** await with a timeout */
    public R a(long time, TimeUnit unit) {
        return result;
    }
}
