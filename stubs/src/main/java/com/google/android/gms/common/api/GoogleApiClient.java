// Stand-in for the play services' GoogleApiClient, the name the unobfuscated callers use; the client itself is h.
package com.google.android.gms.common.api;

public interface GoogleApiClient {
}
