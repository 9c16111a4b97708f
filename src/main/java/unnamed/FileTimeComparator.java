package unnamed;

import com.tencent.qqlite.app.QQInitHandler;

import java.io.File;
import java.util.Comparator;

/** Oldest file first, for the cache clean. */
public class FileTimeComparator implements Comparator<File> {
    final QQInitHandler initHandler;

    public FileTimeComparator(QQInitHandler initHandler) {
        this.initHandler = initHandler;
    }

    public int compare(File a, File b) {
        long ta = a.lastModified(), tb = b.lastModified();
        return ta < tb ? -1 : ta > tb ? 1 : 0;
    }
}
