/*
 * Callback that receives a newly chosen colour as an int.
 */
package unnamed;

public interface ColorChangeListener {
    void onColorChanged(int color);
}
