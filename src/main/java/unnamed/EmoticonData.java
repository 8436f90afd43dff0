package unnamed;

/** The emoticon groups, one per sticker category. */
public final class EmoticonData {
    public static final int[][] groups = new int[3][7];

    private EmoticonData() {
    }
}
