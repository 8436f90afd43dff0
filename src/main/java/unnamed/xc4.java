package unnamed;

/** Ball scale ripple multiple: three rings growing and fading one after another. */
public class xc4 extends uc4 {
    public xc4() {
        count = 3;
        ring = true;
    }
}
