package jobs;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

/**
 * Builds the job for each tag that JobHelper schedules; other tags get no job.
 */
public class AppJobCreator implements JobCreator {

    @Override
    public Job create(String tag) {
        switch (tag) {
            case "cleaner_service_job_tag":
                return new RecorderServiceJob();
            case "floating_job":
                return new FloatingServiceJob();
            default:
                return null;
        }
    }
}
