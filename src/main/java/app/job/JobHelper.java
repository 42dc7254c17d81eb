package app.job;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

/**
 * Runs the job of a tag at once through android-job; AppJobCreator builds the job for the tag.
 */
public class JobHelper {

    public static void scheduleJob(String tag) {
        new JobRequest.Builder(tag).startNow().build().schedule();
    }

    public static void cancelJob(String tag) {
        JobManager.instance().cancelAllForTag(tag);
    }
}
