package unnamed;

/** Ball scale ripple: a ring that grows while fading out. */
public class wc4 extends uc4 {
    public wc4() {
        ring = true;
    }
}
