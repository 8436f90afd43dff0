package unnamed;

/** An action posted to an activity's handler. */
public interface UiAction {
    void run();
}
