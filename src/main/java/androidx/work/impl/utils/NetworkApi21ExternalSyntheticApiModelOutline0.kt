/*
 * Static pass-through helpers on a SystemJobService: one reports a finished job to the platform
 * job scheduler, and two return the service's Application or its application Context.
 */
package androidx.work.impl.utils

import android.app.Application
import android.app.job.JobParameters
import android.content.Context
import androidx.work.impl.background.systemjob.SystemJobService

object NetworkApi21ExternalSyntheticApiModelOutline0 {
    @JvmStatic
    fun jobFinished(systemJobService: SystemJobService, jobParameters: JobParameters, wantsReschedule: Boolean) {
        // Passing true for wantsReschedule asks JobScheduler to run the job again under its
        // backoff policy.
        systemJobService.jobFinished(jobParameters, wantsReschedule)
    }

    @JvmStatic
    fun getApplication(systemJobService: SystemJobService): Application {
        return systemJobService.application
    }

    @JvmStatic
    fun getApplicationContext(systemJobService: SystemJobService): Context {
        return systemJobService.applicationContext
    }
}
