/*
 * Uploads the app's log files to the server from a WorkManager worker and then removes them.
 * startJob enqueues one unique one-time request that needs a network connection and, unless
 * immediate, waits syncIntervalMillis. When the worker runs, doWork calls fetchLogAndSync, which
 * checks connectivity and the stored login token. It then runs syncLogs on the logger's
 * single-thread executor and waits for it up to five minutes. syncLogs posts the files in batches
 * of two through uploadLog and deletes the log directory only if every batch was accepted.
 */
package com.callevik.android.services.worker;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import api.ApiClient;
import api.AuthHeaderInterceptor;
import api.LoggerApi;

import app.util.Checks;
import app.util3.AppUtils;
import app.util3.FileUtilities;

import com.callevik.android.analytics.logger.CallevikLogger;
import com.callevik.android.ApplicationFile;

import logging.Logger;

import retrofit2.converter.jackson.JacksonConverterFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import com.callevik.android.Jackson.SPResult;
import retrofit2.Response;
import retrofit2.Retrofit;

public class JobSyncWorker extends Worker {

    /**
     * Fifteen minutes, 15 * 60 * 1000 = 900000 ms, used by startJob as the initial delay of a
     * non-immediate request; as a mutable static, a new value affects only requests built
     * afterwards.
     */
    public static long syncIntervalMillis = 15 * 60 * 1000;

    public JobSyncWorker(Context context, WorkerParameters params) {
        super(context, params);
        Logger.log("CALLEVIK_TAG", "JobSyncWorker constructor called");
    }

    /**
     * Returns a boxed Boolean so that this::syncLogs fits Callable for the executor in
     * fetchLogAndSync. When any batch fails nothing is deleted, so the next run reads and posts
     * every file again, including batches that had already gone up.
     */
    private Boolean syncLogs() {
        Logger.log("CALLEVIK_TAG", "Logs sync start!");
        boolean syncResult = uploadLogBatches();
        if (syncResult) {
            deleteLogs();
        }
        Logger.log("CALLEVIK_TAG", "Logs sync end! " + syncResult);
        return syncResult;
    }

    /**
     * Swaps the first length elements end for end in place; with length 5, slots 0 and 4 and then
     * 1 and 3 trade places and slot 2 stays, while a length of 0 or 1 changes nothing.
     */
    private static void reverseArray(Object[] arr, int length) {
        for (int i = 0; i < length / 2; i++) {
            Object temp = arr[i];
            arr[i] = arr[length - i - 1];
            arr[length - i - 1] = temp;
        }
    }


    /**
     * KEEP under the unique name "CALLEVIK_TAG" makes this a no-op while a request is still
     * pending, so an immediate call does not shorten a delayed run that is already queued.
     */
    public static void startJob(boolean isImmediate) {
        try {
            OneTimeWorkRequest.Builder uploadWorkBuilder = new OneTimeWorkRequest.Builder(JobSyncWorker.class).addTag("CALLEVIK_TAG")
                    .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build());
            if (Checks.not(isImmediate)) {
                uploadWorkBuilder.setInitialDelay(syncIntervalMillis, TimeUnit.MILLISECONDS);
            }
            Logger.log("CALLEVIK_TAG", "JobSyncWorker startJob called is immediate " + isImmediate);
            WorkManager.getInstance(ApplicationFile.getInstance().getApplicationContext())
                    .enqueueUniqueWork("CALLEVIK_TAG", ExistingWorkPolicy.KEEP, uploadWorkBuilder.build());
        } catch (Exception exception) {
            exception.printStackTrace();
            AppUtils.logException(exception);
        }
    }

    /**
     * Returns false without a request when the buffer is empty or no user id is stored, and an
     * empty buffer here stops the whole batch loop. Otherwise it builds a new Retrofit client with
     * the auth header interceptor, sends the text through postClientLogs, and returns true once
     * the call has returned, whatever ApiClient.isSuccessful reports.
     */
    private boolean uploadLog(StringBuilder stringBuilder) {
        Logger.log("CALLEVIK_TAG", "syncLog called");
        if (stringBuilder.toString().isEmpty()) {
            Logger.log("CALLEVIK_TAG", "syncLog called log is empty");
            return false;
        }
        if (Checks.isNull(ApplicationFile.getInstance().getPreferences().getLoggedInUserId())) {
            Logger.log("CALLEVIK_TAG", "syncLog called user not logged in");
            return false;
        }
        Response<SPResult> response = ApiClient.executeOrThrow(
                new Retrofit.Builder()
                        .baseUrl(ApiClient.getBaseUrl())
                        .addConverterFactory(JacksonConverterFactory.create())
                        .client(new OkHttpClient.Builder().addInterceptor(new AuthHeaderInterceptor()).build())
                        .build()
                        .create(LoggerApi.class)
                        .postClientLogs(stringBuilder.toString())
        );

        if (ApiClient.isSuccessful(response))
            Logger.log("CALLEVIK_TAG", "Logs synced successfully!");
        else
            Logger.log("CALLEVIK_TAG", "Logs synced unsuccessfully!");
        return true;
    }

    /**
     * Removes the whole log directory rather than only the files that were read, so it runs only
     * after uploadLogBatches has returned true.
     */
    private void deleteLogs() {
        Logger.log("CALLEVIK_TAG", "Logs deleted!");
        FileUtilities.deleteRecursively(new File(CallevikLogger.getLogDirectory()));
    }

    /**
     * Reversing the array and then walking it from the last index down visits files in their
     * listed order: for a listing a, b, c the loop reads a and b and posts them, then reads c and
     * posts it alone because i has reached 0. A file that cannot be read adds nothing to the
     * buffer. A null listing or an empty array posts nothing and returns true.
     */
    private boolean uploadLogBatches() {
        StringBuilder stringBuilder = new StringBuilder();
        File[] files = FileUtilities.listFilesIn(CallevikLogger.getLogDirectory());
        if (files != null) {
            Logger.log("CALLEVIK_TAG", "fetchLog called files count : " + files.length);
            List<String> filesSynced = new ArrayList<>();
            reverseArray(files, files.length);
            for (int i = files.length - 1; i >= 0; i--) {
                File file = files[i];
                filesSynced.add(file.getName() + " - " + FileUtilities.getFileSizeKb(file));
                try {
                    stringBuilder.append(FileUtilities.readFileText(file.getAbsolutePath()));
                    stringBuilder.append("\n");
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // Upload in batches of two files, plus the remaining files at the end
                if (filesSynced.size() == 2 || i == 0) {
                    boolean logsUploaded = uploadLog(stringBuilder);
                    // A refused batch ends the loop at once, leaving the later files unread and
                    // unsent.
                    if (logsUploaded) {
                        for (String data : filesSynced) {
                            Logger.log("CALLEVIK_TAG", data + " synced");
                        }
                        filesSynced.clear();
                        Logger.log("CALLEVIK_TAG", "files synced successfully for");
                        // A new buffer keeps the next batch from resending this batch's text.
                        stringBuilder = new StringBuilder();
                    } else {
                        return false;
                    }
                }
            }
        } else {
            Logger.log("CALLEVIK_TAG", "fetchLog called files count : 0");
        }
        return true;
    }

    private void fetchLogAndSync() {
        Logger.log("CALLEVIK_TAG", "fetchLogAndSync called");
        // Without a network or a non-empty stored token the run ends here, and doWork still
        // reports success.
        if (Checks.not(AppUtils.isNetworkConnected()))
            return;
        if (ApplicationFile.getInstance().getPreferences() == null || ApplicationFile.getInstance().getPreferences().getLoggedInUserToken() == null || ApplicationFile.getInstance().getPreferences().getLoggedInUserToken().isEmpty())
            return;
        Logger.log("CALLEVIK_TAG", "Logs sync initiated!");

        try {
            // Blocks the worker thread for at most 5 * 60 * 1000 = 300000 ms; a timeout lands in
            // the catch below, and Future.get does not cancel the task, so the upload may keep
            // running on the executor.
            CallevikLogger.getInstance().getSingleThreadPoolExecutor().submit(this::syncLogs).get(5 * 60 * 1000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            Logger.log("CALLEVIK_TAG", "Logs sync error!");
            e.printStackTrace();
        } finally {
            Logger.log("CALLEVIK_TAG", "Logs sync finished!");
        }

    }

    /**
     * Returns success even after an exception, so WorkManager does not retry this run, and this
     * class does not enqueue the next run itself.
     */
    @Override
    public ListenableWorker.Result doWork() {
        try {
            fetchLogAndSync();
        } catch (Exception exception) {
            AppUtils.logException(exception);
            exception.printStackTrace();
        }
        return ListenableWorker.Result.success();
    }
}
