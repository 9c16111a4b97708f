// Stand-in for the sign-in SDK's ticket: the keys issued for each asked domain.
package oicq.wlogin_sdk.request;

import java.util.Map;

public class Ticket {
    public final Map<String, String> pskeys;

    public Ticket(Map<String, String> pskeys) {
        this.pskeys = pskeys;
    }
}
