// Stand-in for the messaging framework's per-account manager contract: released with its runtime.
package mqq.manager;

public interface Manager {
    void onDestroy();
}
