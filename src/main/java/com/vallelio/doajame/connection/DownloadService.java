/*
 * Downloads one sound file per intent and reports progress to the app through local broadcasts.
 * IntentService runs onHandleIntent on a worker thread, one intent at a time, so the blocking
 * Retrofit call and the stream copy stay off the main thread. Each broadcast carries the Download
 * and a ProgressDownload: updates about once per elapsed second, then 100 on success or -1 on
 * failure. Both outcomes take the item out of the download queue kept by Shared, and removing the
 * app's task clears that whole queue.
 */
package com.vallelio.doajame.connection;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.vallelio.doajame.R;
import com.vallelio.doajame.activities.VersesActivity;
import com.vallelio.doajame.entities.Download;
import com.vallelio.doajame.entities.ProgressDownload;
import com.vallelio.doajame.interfaces.RetrofitInterface;
import com.vallelio.doajame.utils.Shared;
import com.vallelio.doajame.utils.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;

public class DownloadService extends IntentService {
    private static final String TAG = DownloadService.class.getSimpleName();

    public DownloadService() {
        super("Download Service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // A missing or wrong extra makes the cast or initDownload throw; the catch below only
            // prints it, so no failure broadcast is sent in that case.
            Download download = (Download) intent.getSerializableExtra(Utils.key_download);
            initDownload(download);
        } catch (Exception e) {e.printStackTrace();}
    }

    private void initDownload(Download download) {
        // The sound name is resolved against this base URL; no converter is added, since the call
        // returns the raw ResponseBody.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getResources().getString(R.string.base_url_sound))
                .build();
        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        Call<ResponseBody> request = retrofitInterface.downloadFile(download.getSoundName());
        try {
            // execute() blocks until the response arrives. For a non-success response body() is
            // null, which throws inside downloadFile and takes its failure path.
            downloadFile(request.execute().body(), download);
        } catch (IOException e) {
            e.printStackTrace();
            onDownloadFailed(download);
        }
    }

    private void downloadFile(ResponseBody body, Download download) throws IOException {
        try {

            File file = new File(download.getMediaPath(), download.getSoundName());
            Log.e(TAG, "file===========path" + file);
            if(file.exists())
                file.delete();
            InputStream bis = new BufferedInputStream(body.byteStream(), 1024 * 8);
            OutputStream output = new FileOutputStream(file);
            long startTime = System.currentTimeMillis();
            int timeCount = 1;

            byte[] buffer = new byte[4096];
            long fileSize = body.contentLength();

            int progress = 0;
            long total = 0;
            int count;

            // Reads up to 4096 bytes per pass until end of stream. Progress is total*100/fileSize
            // in whole percent, e.g. 512,000 of 2,048,000 bytes gives 25.
            while ((count = bis.read(buffer)) != -1) {
                total += count;
                double fileSize_mb = fileSize / (Math.pow(1024, 2));
                //Get the current file size
                // Rounded to whole MiB, e.g. 1,572,864 bytes (1.5 MiB) gives 2. The total size
                // below is truncated when cast instead.
                double total_mb = Math.round(total / (Math.pow(1024, 2)));


                //Calculate current download percentage
                progress = (int) ((total * 100) / fileSize);

                long currentTime = System.currentTimeMillis() - startTime;
                ProgressDownload progressDownload = new ProgressDownload();

                //Update the progress bar
                progressDownload.setTotalFileSize((int) fileSize_mb);
                // timeCount starts at 1 and rises by one per send, so sends happen once elapsed
                // time passes 1 s, 2 s, 3 s and so on: a send at 1,200 ms means the next waits
                // until after 2,000 ms. One slow read still gives one send, and later reads catch
                // up one second per chunk.
                if (currentTime > 1000 * timeCount) {
                    progressDownload.setCurrentFileSize((int) total_mb);
                    progressDownload.setProgress(progress);
                    sendNotification(progressDownload, download);

                    // update how many seconds have passed
                    timeCount++;
                }
                output.write(buffer, 0, count);
            }
            output.flush();
            output.close();
            bis.close();
            onDownloadComplete(download);
        } catch (Exception e) {
            e.printStackTrace();
            // The partial file is deleted so no half-written sound is left under the media path.
            new File(download.getMediaPath(), download.getSoundName()).delete();
            onDownloadFailed(download);
        }
    }

    private void sendNotification(ProgressDownload progressDownload, Download download) {
        try {
            //update the progress
            sendIntent(progressDownload, download);
        } catch (Exception e) {e.printStackTrace();}
    }

    /**
     * The completion broadcast carries only progress 100; the size fields are not set.
     */
    private void onDownloadComplete(Download download) {
        try {
            Shared shared = new Shared(getApplicationContext());
            shared.remove_object_from_download_queue(download);
            ProgressDownload progressDownload = new ProgressDownload();
            progressDownload.setProgress(100);
            sendIntent(progressDownload, download);
            Log.e(TAG, "completed! SoundName= " + download.getSoundName() + " ,Id= " + download.getId() + " ,Index= " + download.getIndex());
        } catch (Exception e) {e.printStackTrace();}
    }

    /**
     * A failed download leaves the queue, so it can be asked for again, and is broadcast with
     * progress -1.
     */
    private void onDownloadFailed(Download download) {
        new Shared(getApplicationContext()).remove_object_from_download_queue(download);
        ProgressDownload progressDownload = new ProgressDownload();
        progressDownload.setProgress(-1);
        sendIntent(progressDownload, download);
    }

    /**
     * A local broadcast, so only receivers in this app registered for this action get it; all
     * progress, completion and failure reports go through here.
     */
    private void sendIntent(ProgressDownload progressDownload, Download download) {
        Intent intent = new Intent(VersesActivity.MESSAGE_PROGRESS);
        intent.putExtra(Utils.key_progress_download, progressDownload);
        intent.putExtra(Utils.key_download, download);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        remove_all_download_queue();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void remove_all_download_queue() {
        Log.e(TAG, "OnDestroy of DownloadService!");
        Shared shared = new Shared(getApplicationContext());
        shared.remove_all_download_queue();
    }
}
