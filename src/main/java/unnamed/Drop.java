package unnamed;

/** A drop running down the steam of a SteamyView: where it is and was, its speed, bitmap and trail width. */
public class Drop {
    public float x, y, lastX, lastY, speedX, speedY;
    public int resIndex, strokeWidth;

    public Drop(Object unused) {
    }
}
