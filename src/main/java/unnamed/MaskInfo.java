package unnamed;

/** A mask image (a mipmap id) for one slot of a layout template. */
public class MaskInfo {
    public final int slotIndex;
    public final int resId;

    public MaskInfo(int slotIndex, int resId) {
        this.slotIndex = slotIndex;
        this.resId = resId;
    }
}
