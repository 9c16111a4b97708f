package com.syteria.util.image;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** A picture of a post: its path, description, tags and the fields its upload carries. */
public class ImageInfo {
    public String path;
    public String description;
    public long size;
    public Map tagInfo;
    public HashMap uploadParams = new HashMap();

    public ImageInfo() {
    }

    /** A local picture: its size is read from the file. */
    public ImageInfo(String path) {
        this.path = path;
        this.size = path == null ? 0 : new File(path).length();
    }

    /** Null for an empty path. */
    public static ImageInfo fromPath(String path) {
        return path == null || path.length() == 0 ? null : new ImageInfo(path);
    }
}
