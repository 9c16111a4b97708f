// Stand-in for the messaging framework's activity base: hands the lifecycle to the doOn* hooks and gives the screen its runtime.
package mqq.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AppActivity extends Activity {

    public AppRuntime getAppRuntime() {
        return waitAppRuntime();
    }

    public AppRuntime waitAppRuntime() {
        return MobileQQ.sMobileQQ.waitAppRuntime();
    }

    /** Creates the screen without asking for the runtime first. */
    protected void onCreateNoRuntime(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobileQQ.sMobileQQ.onActivityCreate(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreateNoRuntime(savedInstanceState);
        waitAppRuntime();
        doOnCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        MobileQQ.sMobileQQ.onActivityStarted(true);
        doOnStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        doOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        doOnPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        MobileQQ.sMobileQQ.onActivityStarted(false);
        doOnStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MobileQQ.sMobileQQ.onActivityDestroy(this);
        doOnDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        doOnNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        doOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        doOnBackPressed();
    }

    /** Returns whether the screen goes on after its creation. */
    protected boolean doOnCreate(Bundle savedInstanceState) {
        return !isFinishing();
    }

    // The hooks below are where subclasses do their work; the base has none of its own.
    protected void doOnStart() {}
    protected void doOnResume() {}
    protected void doOnPause() {}
    protected void doOnStop() {}
    protected void doOnDestroy() {}
    protected void doOnNewIntent(Intent intent) {}
    protected void doOnActivityResult(int requestCode, int resultCode, Intent data) {}
    /** Told after the process signed in to another account. */
    protected void onAccountChanged() {}
    /** Told after a sign-in failed. */
    protected void onAccoutChangeFailed() {}

    public void doOnBackPressed() {
        super.onBackPressed();
    }

    /** Finishes the screen past any finish() that a subclass overrides. */
    public void superFinish() {
        super.finish();
    }

    /** Told after the account logged out: the screen closes. */
    protected void onLogout(Constants.LogoutReason reason) {
        finish();
    }
}
