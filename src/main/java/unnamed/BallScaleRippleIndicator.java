package unnamed;

/** Ball scale ripple: a ring that grows while fading out. */
public class BallScaleRippleIndicator extends BallScaleIndicator {
    public BallScaleRippleIndicator() {
        ring = true;
    }
}
