package unnamed;

/** Line scale pulse out rapid: the pulse out bars with a quick dip and a hold. */
public class LineScalePulseOutRapidIndicator extends LineScalePulseOutIndicator {
    @Override
    public void animate() {
        for (int i = 0; i < 5; i++) {
            loop(i, 700, Math.abs(i - 2) * 120, 1, 0.3f, 1, 1);
        }
    }
}
