/*
 * Handler-posted action that starts the work passed to BaseAppCompat.startTask. It sets the new
 * executor before creating TaskCallbacks, so that job captures it for its cancellation check.
 */
package com.cyvetix.photocollage.collagemaker.photogrid;

import unnamed.TaskExecutor;
import unnamed.TaskListener;
import unnamed.UiAction;

// Replaces the activity's task with a fresh executor and starts it.
public class TaskLauncher implements UiAction {
    public final BaseAppCompat compat;
    public final TaskListener callbacks;

    public TaskLauncher(BaseAppCompat compat, TaskListener callbacks) {
        this.compat = compat;
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        this.compat.task = new TaskExecutor();
        this.compat.task.execute(new TaskCallbacks(this, null));
    }
}
