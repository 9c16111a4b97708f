// Stand-in for androidx.fragment's Fragment (its AAR's resources need a newer aapt than the build's):
// the platform's fragment, hosted by the platform's fragment manager.
package androidx.fragment.app;

public class Fragment extends android.app.Fragment {
}
