package unnamed;

/** The pieces of one layout and the index of its marked piece. */
public class CollageLayout {
    public CollagePiece[] pieces;
    private int markedIndex = -1;

    public CollageLayout(CollagePiece[] pieces) {
        this.pieces = pieces;
    }

    public void setMarkedIndex(int markedIndex) {
        this.markedIndex = markedIndex;
    }

    public int getMarkedIndex() {
        return markedIndex;
    }
}
