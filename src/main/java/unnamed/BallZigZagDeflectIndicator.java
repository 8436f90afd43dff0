package unnamed;

/** Ball zig-zag deflect: the zig-zag balls running forth and back along a zig-zag. */
public class BallZigZagDeflectIndicator extends BallZigZagIndicator {
    @Override
    public void animate() {
        loop(0, 1200, 0, 0, 0.5f, 1, 0.5f, 0);
        loop(1, 1200, 0, 0, 1, 0, 1, 0);
    }
}
