package unnamed;

/** A troop picture's server host and path, from which its download url is built. */
public class GroupPicInfo {
    public byte[] hostBytes, pathBytes;
}
