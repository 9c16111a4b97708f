// Stand-in for the light-app (ark) engine's data codec interface: turns a light app's JSON request
// of a command into the packet the server takes, and the server's packet back into JSON.
package com.tencent.ark;

public interface ArkAppHandler$Codec {
    /** The packet for the app's JSON data of cmd; null when it can't be made. */
    byte[] encode(String cmd, String data);

    /** The JSON for the app of the server's packet of cmd; null when it can't be read. */
    String decode(String cmd, byte[] data);
}
