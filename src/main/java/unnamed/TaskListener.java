package unnamed;

/** doWork runs in the background step; onDone runs on the UI thread afterwards. */
public interface TaskListener {
    void doWork();

    void onDone(boolean cancelled);
}
