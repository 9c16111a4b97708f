// Stand-in for the support library's obfuscated LruCache (android.support.v4.b.f): the framework's android.util.LruCache does the work.
package android.support.v4.b;

public class f<K, V> extends android.util.LruCache<K, V> {
    public f(int maxSize) {
        super(maxSize);
    }
}
