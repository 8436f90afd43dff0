package unnamed;

/** A TaskListener for the editor: run does the background work, onComplete follows on the UI thread. */
public abstract class BackgroundJob implements TaskListener {
    public abstract void run(boolean cancelled);

    public abstract void onComplete();

    @Override
    public void doWork() {
        run(false);
    }

    @Override
    public void onDone(boolean cancelled) {
        onComplete();
    }
}
