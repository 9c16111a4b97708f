package cooperation.qzone;

/** Limits of the feeds module's media. */
public class QZoneHelper {
    /** Videos this long (ms) or longer are uploaded without compressing; the post screen takes at most 20 s. */
    public static long getCompressLimit() {
        return 20000L;
    }
}
