// Stand-in for androidx.activity's ActivityResultLauncher: the registration of a result callback on
// its activity, until it is unregistered.
package androidx.activity.result;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.List;

public class ActivityResultLauncher<I> {
    private final List<ActivityResultLauncher<?>> registry;
    private final ActivityResultContract<I, ?> contract;
    private final ActivityResultCallback<?> callback;

    public <O> ActivityResultLauncher(List<ActivityResultLauncher<?>> registry, ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
        this.registry = registry;
        this.contract = contract;
        this.callback = callback;
    }

    /** The activity forgets the callback. */
    public void unregister() {
        registry.remove(this);
    }
}
