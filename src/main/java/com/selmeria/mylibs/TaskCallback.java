package com.selmeria.mylibs;

import unnamed.TaskExecutor;
import unnamed.TaskJob;

/**
 * Each hook calls the base implementation before forwarding to the owner's callback.
 */
public class TaskCallback extends TaskJob {

    public final ExecuteTask owner;
    // The executor this job runs on: the owner sets the activity's task just before.
    public final TaskExecutor task;

    public TaskCallback(ExecuteTask owner, Object tag) {
        super(tag);
        this.owner = owner;
        this.task = owner.activity.task;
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
        owner.callback.doWork();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Reads its own task, not the activity's, which a later executeTask may already have replaced.
        owner.callback.onDone(task.isCancelled());
    }
}
