// Stand-in for androidx.activity's ActivityResultContracts: the contract of one runtime permission
// request (the permission's name in, whether it was granted out).
package androidx.activity.result.contract;

public final class ActivityResultContracts {
    private ActivityResultContracts() {
    }

    public static final class RequestPermission extends ActivityResultContract<String, Boolean> {
    }
}
