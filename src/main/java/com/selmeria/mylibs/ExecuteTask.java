package com.selmeria.mylibs;

import unnamed.TaskExecutor;
import unnamed.TaskJob;
import unnamed.TaskListener;
import unnamed.UiAction;

/**
 * Posted through BaseFragmentActivity.postAction, so run() runs on the handler's thread.
 */
public class ExecuteTask implements UiAction {
    public final BaseFragmentActivity activity;
    public final TaskListener callback;

    public ExecuteTask(BaseFragmentActivity activity, TaskListener callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        // A fresh TaskExecutor replaces activity.task on every run, so the field always holds the
        // latest task.
        activity.task = new TaskExecutor();
        activity.task.execute(new TaskJob[]{new TaskCallback(this, null)});
    }
}
