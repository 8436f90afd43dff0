package unnamed;

import android.content.Context;
import android.graphics.ColorMatrix;

/** The 18 filters of the filter tabs; position n is the one thumbnail idealfilter(n + 1) shows. */
public final class FilterFactory {
    private FilterFactory() {
    }

    public static ImageFilter createFilter(Context context, int position) {
        ColorMatrix m = new ColorMatrix();
        switch (position) {
            case 0: // original
                break;
            case 1: // black and white
                m.setSaturation(0f);
                break;
            case 2: // sepia
                m.set(new float[]{.393f, .769f, .189f, 0, 0, .349f, .686f, .168f, 0, 0,
                        .272f, .534f, .131f, 0, 0, 0, 0, 0, 1, 0});
                break;
            case 3: // negative
                m.set(channels(-1f, -1f, -1f, 255f));
                break;
            case 4: // brighter
                m.set(channels(1f, 1f, 1f, 60f));
                break;
            case 5: // darker
                m.set(channels(.6f, .6f, .6f, 0f));
                break;
            case 6: // more contrast
                m.set(channels(1.6f, 1.6f, 1.6f, -77f));
                break;
            case 7: // faded
                m.set(channels(.6f, .6f, .6f, 70f));
                break;
            case 8: // vivid
                m.setSaturation(2f);
                break;
            case 9: // muted
                m.setSaturation(.35f);
                break;
            case 10: // warm
                m.set(channels(1.2f, 1.05f, .75f, 0f));
                break;
            case 11: // cool
                m.set(channels(.8f, 1f, 1.25f, 0f));
                break;
            case 12: // red tint
                m.set(channels(1f, .6f, .6f, 40f));
                break;
            case 13: // green tint
                m.set(channels(.6f, 1f, .6f, 40f));
                break;
            case 14: // blue tint
                m.set(channels(.6f, .6f, 1f, 40f));
                break;
            case 15: // vintage: sepia, faded
                m.set(new float[]{.3f, .5f, .1f, 0, 50, .25f, .45f, .1f, 0, 40,
                        .2f, .35f, .1f, 0, 30, 0, 0, 0, 1, 0});
                break;
            case 16: // black and white, hard
                m.set(new float[]{.6f, 1.2f, .2f, 0, -128, .6f, 1.2f, .2f, 0, -128,
                        .6f, 1.2f, .2f, 0, -128, 0, 0, 0, 1, 0});
                break;
            case 17: // colours turned: red to green, green to blue, blue to red
                m.set(new float[]{0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0});
                break;
            default:
                return null;
        }
        return new ImageFilter(m);
    }

    /** Each channel scaled by its factor, then the offset added. */
    private static float[] channels(float r, float g, float b, float offset) {
        return new float[]{r, 0, 0, 0, offset, 0, g, 0, 0, offset, 0, 0, b, 0, offset, 0, 0, 0, 1, 0};
    }
}
