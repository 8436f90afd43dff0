/*
 * Builds the pattern dialog's tab list: three groups of four drawables, in a fixed order.
 */
package unnamed;

import com.cyvetix.photocollage.collagemaker.photogrid.R;

import java.util.ArrayList;
import java.util.List;

public final class PatternRepository {
    private PatternRepository() {
    }

    /** Stripes, dots and checks; each thumbnail is named like the pattern asset it applies. */
    public static List<PatternGroup> getPatterns() {
        List<PatternGroup> groups = new ArrayList<>();
        // Each group's first thumbnail doubles as its tab icon. A new list is built on every call,
        // so callers may change it freely.
        groups.add(new PatternGroup(R.drawable.ideal1,
                new int[]{R.drawable.ideal1, R.drawable.ideal2, R.drawable.ideal3, R.drawable.ideal4}));
        groups.add(new PatternGroup(R.drawable.ideal5,
                new int[]{R.drawable.ideal5, R.drawable.ideal6, R.drawable.ideal7, R.drawable.ideal8}));
        groups.add(new PatternGroup(R.drawable.ideal9,
                new int[]{R.drawable.ideal9, R.drawable.ideal10, R.drawable.ideal11, R.drawable.ideal12}));
        return groups;
    }
}
