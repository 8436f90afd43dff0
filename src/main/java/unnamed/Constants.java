/*
 * Holds the intent extra key that CreationAdapter uses to pass an image path.
 */
package unnamed;

public final class Constants {
    public static final String imagePathExtra = "image_path";

    private Constants() {
    }
}
