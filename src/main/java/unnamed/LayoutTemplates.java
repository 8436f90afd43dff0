package unnamed;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/** The layout templates for a photo count. */
public class LayoutTemplates {
    /** Tab icons, indexed by photo count - 1; one per template of that count. */
    public static final int[][] icons = new int[0][];

    public final List<Template> templates = new ArrayList<>();

    public static class Template {
        public final List<PointF[]> points = new ArrayList<>();
        public List<MaskInfo> masks;

        public int[] getCorners(int slot) {
            return null;
        }

        public int getMarkedIndex() {
            return -1;
        }
    }

    public static LayoutTemplates create(int count, int width, int height, boolean scrapBook) {
        return null;
    }
}
