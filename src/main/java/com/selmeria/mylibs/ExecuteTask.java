package com.selmeria.mylibs;

import unnamed.fc4;
import unnamed.gc4;
import unnamed.hc4;
import unnamed.ic4;

/**
 * Posted through BaseFragmentActivity.postAction, so a() runs on the handler's thread.
 */
public class ExecuteTask implements ic4 {
    public final BaseFragmentActivity activity;
    public final hc4 callback;

    public ExecuteTask(BaseFragmentActivity activity, hc4 callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void a() {
        // A fresh gc4 replaces activity.task on every run, so the field always holds the latest
        // task.
        activity.task = new gc4();
        activity.task.execute(new fc4[]{new TaskCallback(this, null)});
    }
}
