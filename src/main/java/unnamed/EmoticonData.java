/*
 * Holds drawable resource ids in three rows of eight (smile, animal and food images by their
 * resource names), indexed first by group and then by position.
 */
package unnamed;

import com.cyvetix.photocollage.collagemaker.photogrid.R;

/** The emoticon groups, one per sticker category; entry N shows the sticker asset N + 1. */
public final class EmoticonData {
    /**
     * Every row has eight entries, so positions 0 to 7 are valid in each of groups 0 to 2. Any
     * other index throws ArrayIndexOutOfBoundsException.
     */
    public static final int[][] groups = {
            {R.drawable.emoticon_smile1, R.drawable.emoticon_smile2, R.drawable.emoticon_smile3,
                    R.drawable.emoticon_smile4, R.drawable.emoticon_smile5, R.drawable.emoticon_smile6,
                    R.drawable.emoticon_smile7, R.drawable.emoticon_smile8},
            {R.drawable.animal_sticker1, R.drawable.animal_sticker2, R.drawable.animal_sticker3,
                    R.drawable.animal_sticker4, R.drawable.animal_sticker5, R.drawable.animal_sticker6,
                    R.drawable.animal_sticker7, R.drawable.animal_sticker8},
            {R.drawable.foods_sticker1, R.drawable.foods_sticker2, R.drawable.foods_sticker3,
                    R.drawable.foods_sticker4, R.drawable.foods_sticker5, R.drawable.foods_sticker6,
                    R.drawable.foods_sticker7, R.drawable.foods_sticker8}};

    /**
     * The private constructor stops other classes from creating instances, so the class serves
     * only as a static table.
     */
    private EmoticonData() {
    }
}
