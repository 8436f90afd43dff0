/*
 * Builds collage layouts for a photo count from the compact slot strings in GRIDS, scaled to the
 * given width and height in pixels. create parses each spec into a Template: one polygon per slot,
 * a parallel list of corner radii, an optional list of masks and the index of the starred slot. In
 * scrapbook mode create skips GRIDS and returns a single template of turned squares made by
 * scatter. Each row of icons has as many entries as the matching row of GRIDS, so a template's
 * index also picks its tab icon.
 */
package unnamed;

import android.graphics.PointF;

import com.cyvetix.photocollage.collagemaker.photogrid.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The layout templates for a photo count. */
public class LayoutTemplates {
    /**
     * Grid templates per photo count. A slot is four hex digits x0 y0 x1 y1 (a rectangle) or
     * pairs of digits x y (a polygon), in twelfths of the collage. "*" marks the slot drawn
     * last that cuts its outline out of the others; ":rN" rounds its corners by N percent of
     * its smaller side; ":mN" shapes it with mask MASKS[N].
     */
    private static final String[][] GRIDS = {
            {"00CC", "11BB:r50", "00CC:m13", "00CC:m12"},
            {"006C 60CC", "00C6 06CC", "00C00C C0CC0C", "008C 80CC", "00CC *3399:r50", "00CC *22AA:m13"},
            {"006C 60C6 66CC", "0066 60C6 06CC", "004C 408C 80CC", "00C4 04C8 08CC", "00C6 066C 66CC",
                    "0066 066C 60CC", "006C 60CC *3399:m11"},
            {"0066 60C6 066C 66CC", "003C 306C 609C 90CC", "008C 80C4 84C8 88CC", "00C8 084C 488C 88CC",
                    "00C3 03C6 06C9 09CC", "00C066 C0CC66 CC0C66 0C0066"},
            {"0066 60C6 064C 468C 86CC", "0066 60C6 066C 66CC *3399:r50", "0066 066C 60C4 64C8 68CC",
                    "0046 4086 80C6 066C 66CC", "00C3 0339 3399 93C9 09CC"},
            {"0046 4086 80C6 064C 468C 86CC", "0064 60C4 0468 64C8 086C 68CC", "0088 80C4 84C8 088C 488C 88CC",
                    "002C 204C 406C 608C 80AC A0CC"},
            {"0046 4086 80C6 063C 366C 669C 96CC", "006C 6094 90C4 6498 94C8 689C 98CC",
                    "0043 4083 80C3 03C9 094C 498C 89CC"},
            {"0036 3066 6096 90C6 063C 366C 669C 96CC", "0063 60C3 0366 63C6 0669 66C9 096C 69CC",
                    "0044 4084 80C4 0468 64C8 084C 488C 88CC"},
            {"0044 4084 80C4 0448 4488 84C8 084C 488C 88CC", "0044 4084 80C4 0448 84C8 084C 488C 88CC *4488:r50",
                    "0034 3064 6094 90C4 04C8 083C 386C 689C 98CC"}};

    /** The mask art, in the order of CollageView.templateResIds. */
    private static final int[] MASKS = {R.mipmap.ahihi_mask_butterfly, R.mipmap.ahihi_mask_cloud,
            R.mipmap.ahihi_mask_clover, R.mipmap.ahihi_mask_leaf, R.mipmap.ahihi_mask_left_foot,
            R.mipmap.ahihi_mask_diamond, R.mipmap.ahihi_mask_santa, R.mipmap.ahihi_mask_snowman,
            R.mipmap.ahihi_mask_paw, R.mipmap.ahihi_mask_egg, R.mipmap.ahihi_mask_twitter,
            R.mipmap.ahihi_mask_circle, R.mipmap.ahihi_mask_hexagon, R.mipmap.ahihi_mask_heart};

    /** Tab icons, indexed by photo count - 1; one per template of that count. */
    public static final int[][] icons = {
            {R.drawable.layout_1_0, R.drawable.layout_1_1, R.drawable.layout_1_2, R.drawable.layout_1_3},
            {R.drawable.layout_2_0, R.drawable.layout_2_1, R.drawable.layout_2_2, R.drawable.layout_2_3,
                    R.drawable.layout_2_4, R.drawable.layout_2_5},
            {R.drawable.layout_3_0, R.drawable.layout_3_1, R.drawable.layout_3_2, R.drawable.layout_3_3,
                    R.drawable.layout_3_4, R.drawable.layout_3_5, R.drawable.layout_3_6},
            {R.drawable.layout_4_0, R.drawable.layout_4_1, R.drawable.layout_4_2, R.drawable.layout_4_3,
                    R.drawable.layout_4_4, R.drawable.layout_4_5},
            {R.drawable.layout_5_0, R.drawable.layout_5_1, R.drawable.layout_5_2, R.drawable.layout_5_3,
                    R.drawable.layout_5_4},
            {R.drawable.layout_6_0, R.drawable.layout_6_1, R.drawable.layout_6_2, R.drawable.layout_6_3},
            {R.drawable.layout_7_0, R.drawable.layout_7_1, R.drawable.layout_7_2},
            {R.drawable.layout_8_0, R.drawable.layout_8_1, R.drawable.layout_8_2},
            {R.drawable.layout_9_0, R.drawable.layout_9_1, R.drawable.layout_9_2}};

    /**
     * Filled by create in spec order, or with the one scrapbook template.
     */
    public final List<Template> templates = new ArrayList<>();

    /**
     * One layout: points, corners and the mask entries are all indexed by slot position in the
     * spec.
     */
    public static class Template {
        /**
         * One array of pixel coordinates per slot, in outline order; a rectangle gives four
         * corners.
         */
        public final List<PointF[]> points = new ArrayList<>();
        /**
         * Stays null when no slot of the template has a mask, so readers must check for null
         * rather than for an empty list.
         */
        public List<MaskInfo> masks;
        private final List<int[]> corners = new ArrayList<>();
        /**
         * -1 when no slot is starred; if several slots were starred, the last one would win.
         */
        private int markedIndex = -1;

        /** Corner radii per point, in percent of the slot's smaller side; null for sharp corners. */
        public int[] getCorners(int slot) {
            // Valid only for a slot index below the template's slot count, because create adds one
            // entry for every slot.
            return corners.get(slot);
        }

        public int getMarkedIndex() {
            return markedIndex;
        }
    }

    /** The templates for count photos in a width x height collage; null past the counts covered. */
    public static LayoutTemplates create(int count, int width, int height, boolean scrapBook) {
        // GRIDS covers 1 to 9 photos, and the check also applies to scrapbook mode, so a count of
        // 10 gets null even there.
        if (count < 1 || count > GRIDS.length) {
            return null;
        }
        LayoutTemplates result = new LayoutTemplates();
        if (scrapBook) {
            result.templates.add(scatter(count, width, height));
            return result;
        }
        for (String spec : GRIDS[count - 1]) {
            Template template = new Template();
            String[] slots = spec.split(" ");
            for (int k = 0; k < slots.length; k++) {
                String slot = slots[k];
                // The star is removed before the coordinates are parsed, so the rest of the slot
                // string reads like any other slot.
                if (slot.startsWith("*")) {
                    template.markedIndex = k;
                    slot = slot.substring(1);
                }
                String[] parts = slot.split(":");
                String c = parts[0];
                // A rectangle "x0y0x1y1" is rewritten as the polygon x0y0 x1y0 x1y1 x0y1. For
                // example, "006C" becomes "0060606C0C0C00" cut to pairs: (0,0) (6,0) (6,C) (0,C),
                // which is the left half of the collage traced clockwise.
                if (c.length() == 4) {
                    c = c.substring(0, 3) + c.charAt(1) + c.substring(2) + c.charAt(0) + c.charAt(3);
                }
                PointF[] points = new PointF[c.length() / 2];
                for (int i = 0; i < points.length; i++) {
                    // Each hex digit is a twelfth, so "C" reaches the full side. With a width of
                    // 1200, digit 6 gives x = 600.
                    points[i] = new PointF(width * Character.digit(c.charAt(2 * i), 16) / 12F,
                            height * Character.digit(c.charAt(2 * i + 1), 16) / 12F);
                }
                template.points.add(points);
                int[] corners = null;
                // An ":r" suffix gives every point the same radius. Any other suffix is read as a
                // mask index after its first letter, so ":m13" selects the last entry of MASKS.
                if (parts.length > 1 && parts[1].charAt(0) == 'r') {
                    corners = new int[points.length];
                    Arrays.fill(corners, Integer.parseInt(parts[1].substring(1)));
                } else if (parts.length > 1) {
                    if (template.masks == null) {
                        template.masks = new ArrayList<>();
                    }
                    template.masks.add(new MaskInfo(k, MASKS[Integer.parseInt(parts[1].substring(1))]));
                }
                // The entry is null when there is no rounding, but it is still added so that
                // corners stays aligned with points.
                template.corners.add(corners);
            }
            result.templates.add(template);
        }
        return result;
    }

    /** Scrapbook: one template of free pieces, scattered over a grid of cells and slightly turned. */
    private static Template scatter(int count, int width, int height) {
        Template template = new Template();
        // The grid is near square: 5 photos give 3 columns and 2 rows, and 7 photos give 3 columns
        // and 3 rows.
        int cols = (int) Math.ceil(Math.sqrt(count));
        int rows = (count + cols - 1) / cols;
        float cellW = width / (float) cols;
        float cellH = height / (float) rows;
        // A lone photo gets a smaller piece, 0.7 of the cell, which leaves room around it.
        float side = Math.min(cellW, cellH) * (count == 1 ? 0.7F : 0.85F);
        for (int k = 0; k < count; k++) {
            // The jitter (k*7%5 - 2)/25 lies in -0.08 to +0.08 of a cell. For k = 2 it is 14%5 =
            // 4, which gives +0.08.
            float cx = cellW * (k % cols + 0.5F) + cellW * ((k * 7 % 5) - 2) / 25F;
            float cy = cellH * (k / cols + 0.5F) + cellH * ((k * 3 % 5) - 2) / 25F;
            // The tilt runs from -10 to +10 degrees: k = 0 gives -10, k = 1 gives 37%21 - 10 = 6.
            double angle = Math.toRadians((k * 37 % 21) - 10);
            float cos = (float) Math.cos(angle) * side / 2;
            float sin = (float) Math.sin(angle) * side / 2;
            // These are the corners of a square of side "side" turned by the angle about (cx, cy).
            // At angle 0 they come out as top-left, top-right, bottom-right and bottom-left.
            template.points.add(new PointF[]{new PointF(cx - cos + sin, cy - sin - cos),
                    new PointF(cx + cos + sin, cy + sin - cos), new PointF(cx + cos - sin, cy + sin + cos),
                    new PointF(cx - cos - sin, cy - sin + cos)});
            // Scrapbook pieces are always sharp-cornered, and this entry keeps corners aligned
            // with points.
            template.corners.add(null);
        }
        return template;
    }
}
