// Stand-in for the messaging framework's sign-in SDK manager; the in-process sign-in keeps no SDK state.
package mqq.manager;

public class WtloginManager implements Manager {
    @Override
    public void onDestroy() {
        // holds nothing to release
    }
}
