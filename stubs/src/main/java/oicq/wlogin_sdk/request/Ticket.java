// Stand-in for the sign-in SDK's ticket: the keys the in-process sign-in issued, by web domain.
package oicq.wlogin_sdk.request;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Ticket {
    public final Map<String, String> _pskey_map;

    public Ticket(Map<String, String> pskeys) {
        _pskey_map = Collections.unmodifiableMap(new HashMap<String, String>(pskeys));
    }
}
