package com.cyvetix.photocollage.collagemaker.photogrid;

import unnamed.TaskExecutor;
import unnamed.TaskJob;

/**
 * Adapts a TaskListener to the executor. The work runs in onRun, and the result is reported in
 * onFinish.
 */
public class TaskCallbacks extends TaskJob {
    public final TaskLauncher launcher;
    // The executor this job runs on: the launcher sets the activity's task just before.
    public final TaskExecutor task;

    public TaskCallbacks(TaskLauncher launcher, Object tag) {
        super(tag);
        this.launcher = launcher;
        this.task = launcher.compat.task;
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
        // This reads its own executor, not the activity's, which a later startTask replaces.
        this.launcher.callbacks.onDone(this.task.isCancelled());
    }
}
