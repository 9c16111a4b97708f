package unnamed;

import com.tencent.qqlite.app.QQInitHandler;

import java.io.File;
import java.util.Comparator;

/** Oldest file first, for the cache clean. */
public class FileTimeComparator implements Comparator<File> {
    final QQInitHandler h;

    public FileTimeComparator(QQInitHandler h) {
        this.h = h;
    }

    public int compare(File a, File b) {
        long ta = a.lastModified(), tb = b.lastModified();
        return ta < tb ? -1 : ta > tb ? 1 : 0;
    }
}
