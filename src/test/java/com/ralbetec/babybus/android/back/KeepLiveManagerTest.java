/*
 * Boots TestMainApplication under Robolectric and reads the job scheduler's first pending job.
 * That job must target MyJobServiceApi26, and the package manager must list that service with the
 * job-bind permission.
 */
package com.ralbetec.babybus.android.back;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import com.ralbetec.babybus.android.back.service.MyJobServiceApi26;
import com.ralbetec.babybus.android.main.TestMainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Keep-alive: the app's start hands the keep-alive job service to the job scheduler. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class KeepLiveManagerTest {

    @Test
    public void appStartSchedulesTheKeepAliveJob() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The test schedules nothing itself, so the job must come from the application's start;
        // get(0) throws when no job is pending.
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().get(0);

        assertEquals(MyJobServiceApi26.class.getName(), job.getService().getClassName());
        // the scheduler binds only a job service that asks for its bind permission
        assertEquals(Manifest.permission.BIND_JOB_SERVICE, app.getPackageManager().getServiceInfo(job.getService(), 0).permission);
    }
}
