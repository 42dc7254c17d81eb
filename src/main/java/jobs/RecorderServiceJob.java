/*
 * AppJobCreator builds this for cleaner_service_job_tag, and it reports success once the start
 * request is made.
 */
package jobs;

import android.content.Intent;
import android.os.Build;

import com.caltezo.emocallrecorder.service.VideoCallRecorderService;
import com.evernote.android.job.Job;

/**
 * Starts the recorder service, as a foreground service from API 26.
 */
class RecorderServiceJob extends Job {

    @Override
    protected Result onRunJob(Params params) {
        Intent intent = new Intent(getContext(), VideoCallRecorderService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 a background start has to be a foreground start, and the service must
            // then call startForeground quickly or the system stops it.
            getContext().startForegroundService(intent);
        } else {
            getContext().startService(intent);
        }
        return Result.SUCCESS;
    }
}
