package com.cyvetix.photocollage.collagemaker.photogrid;

import unnamed.TaskJob;

/**
 * Adapts a TaskListener to the executor. The work runs in onRun, and the result is reported in
 * onFinish.
 */
public class TaskCallbacks extends TaskJob {
    public final TaskLauncher launcher;

    public TaskCallbacks(TaskLauncher launcher, Object tag) {
        super(tag);
        this.launcher = launcher;
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
    }

    @Override
    public void onCancelled(boolean cancelled) {
        super.onCancelled(cancelled);
    }

    @Override
    public void onRun() {
        super.onRun();
        this.launcher.callbacks.doWork();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // This reads the activity's current executor, which a later startTask replaces.
        this.launcher.callbacks.onDone(this.launcher.compat.task.isCancelled());
    }
}
