package unnamed;

/** Ball scale ripple multiple: three rings growing and fading one after another. */
public class BallScaleRippleMultipleIndicator extends BallScaleIndicator {
    public BallScaleRippleMultipleIndicator() {
        count = 3;
        ring = true;
    }
}
