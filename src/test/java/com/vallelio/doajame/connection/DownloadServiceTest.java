/*
 * Robolectric tests for the download service and its queue. Each test clears test state through
 * Host.setUp(), puts a sound file in the test server's folder, queues a Download in Shared and
 * runs the service's intent handling. It then checks the progress broadcasts that a
 * LocalBroadcastManager receiver collected, the file left on disk and what remains in the queue.
 */
package com.vallelio.doajame.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.vallelio.doajame.Host;
import com.vallelio.doajame.entities.Download;
import com.vallelio.doajame.entities.ProgressDownload;
import com.vallelio.doajame.utils.Shared;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private Shared shared;
    /**
     * The folder that every Download built below points at. setUp creates it so the service has a
     * place to write into.
     */
    private File folder;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        shared = new Shared(Host.app);
        folder = new File(Host.app.getFilesDir(), "prayer");
        folder.mkdirs();
    }

    /**
     * Builds the queue item for a given index. For index 0 the id is "91", the path is the folder
     * path plus "/", and the name is "komeil1.mp3", which matches the file the tests put on the
     * server.
     */
    private Download download(int index) {
        return new Download("9" + (index + 1), folder.getPath() + "/", "komeil" + (index + 1) + ".mp3", index);
    }

    @Test
    public void downloadsTheQueuedFileReportsProgressAndCompletesOnceItIsWhole() throws Exception {
        byte[] sound = new byte[250_000];
        // A fixed seed gives the same 250,000 bytes on every run, so the byte-for-byte check below
        // is repeatable.
        new Random(7).nextBytes(sound);
        Files.write(new File(Host.server.soundFolder, "komeil1.mp3").toPath(), sound);
        // The assertions below expect this 250,000-byte file, served with this setting, to produce
        // two to four progress broadcasts.
        Host.server.soundBytesPerSecond = 100_000;
        Download download = download(0);
        File file = new File(folder, "komeil1.mp3");
        // The item is queued before the service runs, so the receiver can check that it has left
        // the queue by the time completion is reported.
        shared.initial_download_queue(download);
        List<Integer> progress = new ArrayList<>();
        List<Long> lengthAtCompletion = new ArrayList<>();
        LocalBroadcastManager.getInstance(Host.app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int percent = intent.<ProgressDownload>getParcelableExtra("progressDownload").getProgress();
                progress.add(percent);
                // The file length is recorded only at 100 percent. A second 100 broadcast, or one
                // sent before the file is complete, fails the equality check below.
                if (percent == 100) {
                    lengthAtCompletion.add(file.length());
                    assertEquals(download, intent.getSerializableExtra("index"));
                    assertFalse(shared.isExist_in_download_queue(download));
                }
            }
        }, new IntentFilter("message_progress"));

        // handleIntent runs the service's intent handling directly on the test thread, with the
        // Download passed under the "index" extra.
        Robolectric.buildIntentService(DownloadService.class, new Intent(Host.app, DownloadService.class)
                .putExtra("index", download)).create().handleIntent();
        Host.idle();

        assertTrue(progress.toString(), progress.size() >= 2 && progress.size() <= 4);
        assertTrue(progress.get(0) > 0 && progress.get(0) < 100);
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertEquals(List.of((long) sound.length), lengthAtCompletion);
        assertArrayEquals(sound, Files.readAllBytes(file.toPath()));
        // After a finished download the queue reads 0. Compare the -1 that the queue test gets
        // before anything was ever queued.
        assertEquals(0, shared.get_size_download_queue());
    }

    @Test
    public void aDownloadCutOffMidwayLeavesNoPartFileLeavesTheQueueAndReportsTheFailure() throws Exception {
        Files.write(new File(Host.server.soundFolder, "komeil1.mp3").toPath(), new byte[250_000]);
        Host.server.soundCutMidway = true;
        Download download = download(0);
        shared.initial_download_queue(download);
        List<Integer> progress = new ArrayList<>();
        LocalBroadcastManager.getInstance(Host.app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                progress.add(intent.<ProgressDownload>getParcelableExtra("progressDownload").getProgress());
            }
        }, new IntentFilter("message_progress"));

        Robolectric.buildIntentService(DownloadService.class, new Intent(Host.app, DownloadService.class)
                .putExtra("index", download)).create().handleIntent();
        Host.idle();

        // A cut-off transfer must produce exactly one broadcast, carrying -1, and no intermediate
        // percentages.
        assertEquals(List.of(-1), progress);
        assertFalse(new File(folder, "komeil1.mp3").exists());
        assertFalse(shared.isExist_in_download_queue(download));
    }

    @Test
    public void queueHoldsEachItemOnceFindsItAfterARoundTripAndDropsIt() {
        // Before any item is queued, the size reads -1 rather than 0.
        assertEquals(-1, shared.get_size_download_queue());
        shared.initial_download_queue(download(0));
        // Queuing an equal Download a second time adds nothing, so two distinct items give a size
        // of 2.
        shared.initial_download_queue(download(0));
        shared.initial_download_queue(download(1));

        assertEquals(2, shared.get_size_download_queue());
        // The lookup is given a freshly built but equal Download, so matching goes by value and
        // not by the same object.
        assertTrue(shared.isExist_in_download_queue(download(1)));
        assertFalse(shared.isExist_in_download_queue(download(2)));
        shared.remove_object_from_download_queue(download(0));
        assertFalse(shared.isExist_in_download_queue(download(0)));
        assertEquals(1, shared.get_size_download_queue());
    }

    @Test
    public void removingTheTaskClearsTheWholeQueue() {
        shared.initial_download_queue(download(0));
        shared.initial_download_queue(download(1));

        // Only create() runs here, not handleIntent. onTaskRemoved alone empties the queue of
        // every item, with a null intent.
        Robolectric.buildService(DownloadService.class).create().get().onTaskRemoved(null);
        assertEquals(0, shared.get_size_download_queue());
    }
}
