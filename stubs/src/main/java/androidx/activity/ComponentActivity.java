// Stand-in for androidx.activity's ComponentActivity (its AAR's resources need a newer aapt than the
// build's): an activity that owns a lifecycle (its coroutine scope ends when it is destroyed) and
// keeps the result callbacks registered on it.
package androidx.activity;

import android.app.Activity;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

public class ComponentActivity extends Activity implements LifecycleOwner {
    private final Lifecycle lifecycle = new Lifecycle();
    private final List<ActivityResultLauncher<?>> launchers = new ArrayList<>();

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    /** Registers callback for the results of contract; the launcher unregisters it. */
    public final <I, O> ActivityResultLauncher<I> registerForActivityResult(ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
        ActivityResultLauncher<I> launcher = new ActivityResultLauncher<>(launchers, contract, callback);
        launchers.add(launcher);
        return launcher;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lifecycle.destroy();
    }
}
