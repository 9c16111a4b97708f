package com.welveno.util.image;

/**
 * How ImageCacheService decodes a file: the size wanted (0 for any), whether both sides stay at
 * least that size (keepRatio), whether a still image is enough (exactSize; false lets GIFs
 * animate), and whether the request goes first.
 */
public class Options {
    public int width;
    public int height;
    public boolean keepRatio;
    public boolean exactSize = true;
    public boolean highPriority = true;
}
