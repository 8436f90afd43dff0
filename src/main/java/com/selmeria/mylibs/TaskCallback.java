package com.selmeria.mylibs;

import unnamed.TaskJob;

/**
 * Each hook calls the base implementation before forwarding to the owner's callback.
 */
public class TaskCallback extends TaskJob {

    public final ExecuteTask owner;

    public TaskCallback(ExecuteTask owner, Object result) {
        super(result);
        this.owner = owner;
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
    }

    @Override
    public void onCancelled(boolean flag) {
        super.onCancelled(flag);
    }

    @Override
    public void onRun() {
        super.onRun();
        owner.callback.doWork();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Reads the activity's current task, which a later executeTask may already have replaced.
        owner.callback.onDone(owner.activity.task.isCancelled());
    }
}
