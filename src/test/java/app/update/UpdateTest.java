/*
 * Tests the SQL database update and the sample image download against a small HTTP server on the
 * loopback address. Before each test, the update URLs in UpdateConfig are pointed at that server.
 * Each test fills the served map with the bodies it wants and drives the About screen or a sample
 * row. It then checks the requests the server recorded, the dialog message, the stored database
 * version and the rebuilt main screen. The update archive is built from the shipped SQL script
 * with a new version and one changed title.
 */
package app.update;

import static app.AppHost.next;
import static app.AppHost.settle;
import static app.samples.AppSteps.clickRow;
import static app.samples.AppSteps.find;
import static app.samples.AppSteps.openScreen;
import static app.samples.AppSteps.page;
import static app.samples.AppSteps.sample;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.AppHost;
import app.database.AppDatabase;
import app.samples.App;
import app.samples.AppSteps;
import app.samples.CodeLanguage;
import app.util.FileCache;
import ru.ixmelin.obraztsov_develop.codesamples.AboutActivity;
import ru.ixmelin.obraztsov_develop.codesamples.MainActivity;
import ru.ixmelin.obraztsov_develop.codesamples_sql.R;

/** The database update and the image download, served from 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Bodies by request path; a path with no entry gets a 404 with no body.
     */
    private final Map<String, byte[]> served = new HashMap<>();
    /**
     * Synchronized because the server's handler threads add to it while the test thread reads it.
     * It holds the full URI, query included.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private String base;

    @Before
    public void newProcessAndLocalServer() throws IOException {
        AppSteps.newProcess();
        // Port 0 lets the system pick a free port; the real port is read back after start.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            // The lookup uses the path only, so a query such as "?dl=1" still finds the body
            // served for the plain path.
            byte[] body = served.get(exchange.getRequestURI().getPath());
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Both SQL URLs are replaced, so the app's version check and download hit this server
        // instead of the network.
        UpdateConfig.versionUrls.put(CodeLanguage.SQL, base + "/version_sql.txt");
        UpdateConfig.updateUrls.put(CodeLanguage.SQL, base + "/update_data_sql.zip");
    }

    @After
    public void stopServer() {
        // Stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    // The shipped script with another version and one sample's title changed, as an archive
    private byte[] updateArchive(double version, int topicId, String title) throws IOException {
        File file = new File(app.getCacheDir(), "update.sqlite");
        // Removes any database left by an earlier call, so the script runs on an empty file.
        file.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        StringBuilder statement = new StringBuilder();
        for (String line : Files.readAllLines(Paths.get("src/main/sql/data_sql.sql"), StandardCharsets.UTF_8)) {
            // Comments and blank lines are skipped only between statements; inside a statement
            // they are kept.
            if (statement.length() == 0 && (line.startsWith("--") || line.trim().isEmpty())) continue;
            statement.append(line).append('\n');
            String text = statement.toString().trim();
            // a statement ends with a ';' outside quotes
            if (text.endsWith(";") && text.chars().filter(c -> c == '\'').count() % 2 == 0) {
                db.execSQL(text);
                statement.setLength(0);
            }
        }
        // Sets the stored version to the one the version file announces, so the repository reports
        // it after unpacking.
        db.execSQL("update parameter set version = ? where id = 1", new Object[]{version});
        db.execSQL("update topic set topic_en = ? where id_topic = ?", new Object[]{title, topicId});
        db.close();

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // The entry is named for the current suffix, the same name the update code looks for
            // inside the archive.
            zip.putNextEntry(new ZipEntry(UpdateConfig.updateDbFileName(App.getSuffix())));
            zip.write(Files.readAllBytes(file.toPath()));
        }
        return bytes.toByteArray();
    }

    // Settings (the About screen's first tab) from the main screen's menu
    private ActivityController<AboutActivity> openAbout(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.menu_info);
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        settle();
        return about;
    }

    // ... and its update button
    private ActivityController<AboutActivity> clickUpdate(MainActivity main) {
        ActivityController<AboutActivity> about = openAbout(main);
        about.get().findViewById(R.id.update_button).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog must be showing right after the click. The next settle runs the
        // update, and the dialog must be closed when it ends.
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        settle();
        assertFalse(progress.isShowing());
        return about;
    }

    private static String dialogMessage() {
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message.getText().toString();
    }

    @Test
    public void newerVersionIsDownloadedUnpackedAndShownInTheList() throws Exception {
        // 2.0 is above the shipped 1.0 that the failed-download test expects, so the check goes on
        // to fetch the archive.
        served.put("/version_sql.txt", "2.0\n".getBytes(StandardCharsets.UTF_8));
        served.put("/update_data_sql.zip", updateArchive(2.0, 11, "Create a table, revised"));
        ActivityController<MainActivity> main = AppHost.launchController();
        // Pausing and stopping the main screen mimics leaving it for Settings, so restart and
        // resume follow later as they would on return.
        main.pause().stop();

        ActivityController<AboutActivity> about = clickUpdate(main.get());
        // Exactly the version file, then the archive, in that order.
        assertEquals(Arrays.asList("/version_sql.txt", "/update_data_sql.zip"), requests);
        assertEquals(2.0, AppDatabase.getRepository().getVersion(), 0);

        // back on the main screen: its tabs are built again, its lists read the new data
        about.pause().stop().destroy();
        // A rebuilt tab widget gets new child views, so this tag surviving would mean the tabs
        // were kept.
        main.get().tabWidget.getChildAt(0).setTag("built before the update");
        main.restart().resume();
        settle();
        assertEquals(2, main.get().tabWidget.getTabCount());
        assertNull(main.get().tabWidget.getChildAt(0).getTag());
        // the next resume finds nothing new and keeps the tabs
        main.get().tabWidget.getChildAt(0).setTag("built after the update");
        main.pause().resume();
        settle();
        assertNotNull(main.get().tabWidget.getChildAt(0).getTag());
        MainActivity basics = openScreen(main.get(), "Basics");
        assertNotNull(find(basics.findViewById(R.id.topic_recycler_view), "Create a table, revised"));
    }

    @Test
    public void equalVersionSaysThereIsNoUpdate() {
        served.put("/version_sql.txt", "1.0\n".getBytes(StandardCharsets.UTF_8));
        // The same version as the shipped one, so only the version file is asked for and no
        // archive follows.
        clickUpdate(AppHost.launch());
        assertEquals(Arrays.asList("/version_sql.txt"), requests);
        assertEquals("No update available.", dialogMessage());
    }

    @Test
    public void cancelledDownloadLetsTheUpdateStartAgain() {
        served.put("/version_sql.txt", "1.0\n".getBytes(StandardCharsets.UTF_8));
        AboutActivity about = openAbout(AppHost.launch()).get();
        // the download is still waiting for a thread when its dialog is cancelled
        List<Runnable> waiting = new ArrayList<>();
        // The executor only collects tasks, so the update never starts before its dialog is
        // cancelled.
        ShadowPausedAsyncTask.overrideExecutor(waiting::add);
        about.findViewById(R.id.update_button).performClick();
        ShadowDialog.getLatestDialog().cancel();
        settle();

        // Tasks now run at once on the calling thread. The one still in the waiting list is never
        // run, which is why a single request is expected.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        about.findViewById(R.id.update_button).performClick();
        settle();
        assertEquals(Arrays.asList("/version_sql.txt"), requests);
        assertEquals("No update available.", dialogMessage());
    }

    @Test
    public void failedDownloadShowsTheInternetProblem() {
        // Nothing is served, so the version file gets a 404. The database must keep version 1.0.
        clickUpdate(AppHost.launch());
        assertEquals("No connection. Please check the internet and try again.", dialogMessage());
        assertEquals(1.0, AppDatabase.getRepository().getVersion(), 0);
    }

    @Test
    public void imageIsFetchedOnceAndEmbeddedAfter() {
        // A few bytes served as the image; the test only compares them, so they need not be a
        // valid picture.
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 13, 10};
        served.put("/where.png", image);
        String url = base + "/where.png";
        MainActivity list = openScreen(AppHost.launch(), "Basics", "Queries");
        // the WHERE sample's image, on the local server
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                AppDatabase.getRepository().openDatabase().getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Points the sample in topic 132 at the local server.
        db.execSQL("update example set img_url = ? where id_topic = ?", new Object[]{url, 132});
        db.close();

        clickRow(list, "Filter with WHERE");
        String first = page(sample(next()));
        // The first view links the remote URL. The app fetches the file once with "?dl=1" appended
        // and stores it in the file cache.
        assertTrue(first.contains("<img style=\"max-width: 100%;\" src=\"" + url + "\""));
        assertEquals(Arrays.asList("/where.png?dl=1"), requests);
        assertTrue(new File(FileCache.getLocalPath(url)).exists());

        clickRow(list, "Filter with WHERE");
        String again = page(sample(next()));
        // The second view embeds the cached bytes as a base64 data URI, and the request count
        // stays at one.
        assertTrue(again.contains("src=\"data:image/jpg;base64," + Base64.encodeToString(image, Base64.DEFAULT) + "\""));
        assertEquals(1, requests.size());
    }
}
