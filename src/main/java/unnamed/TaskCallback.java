package unnamed;

/** A TaskListener under the names the preview screen uses: onFinish is the background step. */
public abstract class TaskCallback implements TaskListener {
    public abstract void onFinish();

    public abstract void onComplete(boolean cancelled);

    @Override
    public void doWork() {
        onFinish();
    }

    @Override
    public void onDone(boolean cancelled) {
        onComplete(cancelled);
    }
}
