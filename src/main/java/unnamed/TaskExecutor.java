package unnamed;

import android.os.AsyncTask;

/** Runs each job's onRun in the background and its onFinish (or onCancelled) on the UI thread. */
public class TaskExecutor extends AsyncTask<TaskJob, Void, TaskJob[]> {
    private TaskJob[] jobs = new TaskJob[0];

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected TaskJob[] doInBackground(TaskJob... params) {
        jobs = params;
        for (TaskJob job : params) {
            job.onPrepare();
            job.onRun();
        }
        return params;
    }

    @Override
    protected void onPostExecute(TaskJob[] done) {
        for (TaskJob job : done) {
            job.onFinish();
        }
    }

    @Override
    protected void onCancelled() {
        for (TaskJob job : jobs) {
            job.onCancelled(true);
        }
    }
}
