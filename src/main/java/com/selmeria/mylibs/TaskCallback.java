package com.selmeria.mylibs;

import unnamed.fc4;

/**
 * Each hook calls the base implementation before forwarding to the owner's callback.
 */
public class TaskCallback extends fc4 {

    public final ExecuteTask owner;

    public TaskCallback(ExecuteTask owner, Object result) {
        super(result);
        this.owner = owner;
    }

    @Override
    public void a() {
        super.a();
    }

    @Override
    public void b(boolean flag) {
        super.b(flag);
    }

    @Override
    public void c() {
        super.c();
        owner.callback.b();
    }

    @Override
    public void d() {
        super.d();
        // Reads the activity's current task, which a later executeTask may already have replaced.
        owner.callback.a(owner.activity.task.isCancelled());
    }
}
