package unnamed;

/** Ball scale multiple: three balls growing and fading one after another. */
public class BallScaleMultipleIndicator extends BallScaleIndicator {
    public BallScaleMultipleIndicator() {
        count = 3;
    }
}
