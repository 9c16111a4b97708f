// Stand-in for androidx.activity's ActivityResultCallback: hears the result of a contract.
package androidx.activity.result;

public interface ActivityResultCallback<O> {
    void onActivityResult(O result);
}
