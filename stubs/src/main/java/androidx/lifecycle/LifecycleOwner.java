// Stand-in for androidx.lifecycle's LifecycleOwner: what has a lifecycle (a screen).
package androidx.lifecycle;

public interface LifecycleOwner {
    Lifecycle getLifecycle();
}
