package unnamed;

/** One job for a TaskExecutor; subclasses override the hooks and call super. */
public class TaskJob {
    public final Object tag;

    public TaskJob(Object tag) {
        this.tag = tag;
    }

    public void onPrepare() {
    }

    public void onCancelled(boolean cancelled) {
    }

    public void onRun() {
    }

    public void onFinish() {
    }
}
