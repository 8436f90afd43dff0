package unnamed;

/** Ball scale multiple: three balls growing and fading one after another. */
public class vc4 extends uc4 {
    public vc4() {
        count = 3;
    }
}
