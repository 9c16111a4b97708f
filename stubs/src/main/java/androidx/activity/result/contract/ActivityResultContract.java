// Stand-in for androidx.activity's ActivityResultContract: what a result request takes (I) and gives (O).
package androidx.activity.result.contract;

public abstract class ActivityResultContract<I, O> {
}
