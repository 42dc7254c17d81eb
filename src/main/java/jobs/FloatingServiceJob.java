/*
 * AppJobCreator builds this for the floating_job tag; it reports success once startService
 * returns, without waiting for the service.
 */
package jobs;

import android.content.Intent;

import com.caltezo.emocallrecorder.service.FloatingViewService;
import com.evernote.android.job.Job;

/**
 * Starts the floating widget service.
 */
class FloatingServiceJob extends Job {

    @Override
    protected Result onRunJob(Params params) {
        getContext().startService(new Intent(getContext(), FloatingViewService.class));
        return Result.SUCCESS;
    }
}
