package unnamed;

import java.io.File;

/**
 * The key of the decoded-bounds cache: a path with the size and time of its file, so that a
 * changed file is decoded again.
 */
public class DecodeKey {
    private final String path;
    private final long length;
    private final long modified;

    public DecodeKey(String path) {
        File f = new File(path);
        this.path = path;
        this.length = f.length();
        this.modified = f.lastModified();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DecodeKey)) {
            return false;
        }
        DecodeKey k = (DecodeKey) o;
        return path.equals(k.path) && length == k.length && modified == k.modified;
    }

    @Override
    public int hashCode() {
        return path.hashCode() * 31 + (int) (length ^ modified);
    }
}
