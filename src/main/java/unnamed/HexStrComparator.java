package unnamed;

import java.util.Comparator;

/** Orders hex digest strings alphabetically, ignoring case. */
public class HexStrComparator implements Comparator<String> {
    @Override
    public int compare(String a, String b) {
        return a.compareToIgnoreCase(b);
    }
}
