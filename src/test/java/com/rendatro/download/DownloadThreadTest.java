/*
 * Starts a local HttpServer on a free port that answers every path with 404 and no body. A pending
 * task row is inserted directly into DownloadDatabase, read back as a DownloadTask and given the
 * context. The task is then started twice. Each time the state is still pending when start2
 * returns, and it must reach failed within five seconds. Finally the database must hold the task
 * as failed under its id.
 */
package com.rendatro.download;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;

/** A stored download, started as DownloadManager starts one, whose server has no such file. */
@RunWith(RobolectricTestRunner.class)
public class DownloadThreadTest {
    @Test
    public void aDownloadTheServerRefusesIsSetFailedAndCanBeStartedAgain() throws Exception {
        // Port 0 lets the system choose a free port, and the real port is read back for the
        // download URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A length of -1 means the response has no body, so the client sees only the 404
            // status.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            // The row is filled column by column with nothing downloaded yet: the total length and
            // the downloaded length are both 0.
            ContentValues row = new ContentValues();
            row.put(DownloadDatabase.COLUMN_TASK_ID, "voice-1");
            row.put(DownloadDatabase.COLUMN_TASK_STATE, DownloadTask.STATE_PENDING);
            row.put(DownloadDatabase.COLUMN_TASK_VISIBLE, 1);
            row.put(DownloadDatabase.COLUMN_FILE_NAME, "voice.zip");
            row.put(DownloadDatabase.COLUMN_FILE_DOWN_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/voice.zip");
            row.put(DownloadDatabase.COLUMN_FILE_LENGTH, 0);
            row.put(DownloadDatabase.COLUMN_FILE_DOWNLOADED_LENGTH, 0);
            row.put(DownloadDatabase.COLUMN_FILE_SAVE_PATH, new File(context.getCacheDir(), "voice.zip").getPath());
            row.put(DownloadDatabase.COLUMN_FILE_TMP_SAVE_PATH, new File(context.getCacheDir(), "voice.zip.tmp").getPath());
            row.put(DownloadDatabase.COLUMN_TASK_CREATE_TIME, 1);
            DownloadDatabase.getInstance(context).getWritableDatabase().insert(DownloadDatabase.TABLE_NAME, null, row);
            // This takes the first pending task, which here is the only one inserted.
            DownloadTask task = DownloadDatabase.getInstance(context).queryTasksByState(DownloadTask.STATE_PENDING).get(0);
            // A task read from the database has no context, and start2 needs one.
            task.setContext(context);

            for (int attempt = 0; attempt < 2; attempt++) {   // and a retry runs again
                task.start2();
                // start2 returns before the download has run, so the state is still pending at
                // this point.
                assertEquals(DownloadTask.STATE_PENDING, task.getState());
                // The loop polls every 50 ms until the task fails or five seconds pass. The
                // assertion below tells a timeout apart from a failure.
                for (long end = System.currentTimeMillis() + 5000; task.getState() != DownloadTask.STATE_FAILED && System.currentTimeMillis() < end; ) {
                    Thread.sleep(50);
                }
                assertEquals(DownloadTask.STATE_FAILED, task.getState());
            }
            // The failure has to be written to the database as well, not only set on the task
            // object.
            assertEquals("voice-1", DownloadDatabase.getInstance(context).queryTasksByState(DownloadTask.STATE_FAILED).get(0).getTaskId());
        } finally {
            // The server is stopped even when an assertion fails, with no delay for open
            // exchanges.
            server.stop(0);
        }
    }
}
