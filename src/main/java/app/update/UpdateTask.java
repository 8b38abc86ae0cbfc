/*
 * Downloads one URL to a local path on a background thread, with an optional progress dialog. When
 * the download finishes, the saved file's name picks the next step. For the version file, it reads
 * a number and compares it with topicRepository's version; if the server is newer, it chains a
 * second task that downloads the update archive. For that archive, it unzips into the database
 * directory, reopens the database and refreshes the main screen's tabs. Callers set suffix, config
 * and topicRepository before execute, because onPostExecute relies on them.
 */
package app.update;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import app.util.DataUtils;

import app.database.AppDatabase;
import app.database.TopicRepository;

import app.samples.App;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ru.ixmelin.obraztsov_develop.codesamples.MainActivity;
import ru.ixmelin.obraztsov_develop.codesamples_sql.R;

public final class UpdateTask extends AsyncTask<String, Integer, String> {

    public ProgressDialog mProgressDialog;
    /**
     * True only after show() succeeded, so progress updates and dismiss touch only a visible
     * dialog.
     */
    public boolean mDialogShown = false;
    public final boolean mShowDialog;
    public final boolean mShowErrors;
    public String suffix;
    public UpdateConfig config;
    public TopicRepository topicRepository;
    /**
     * Set on the task that starts the archive download; while it is true, a null result shows no
     * error dialog.
     */
    public boolean isUpdating;


    public UpdateTask(boolean showDialog, boolean showErrors) {
        mShowDialog = showDialog;
        mShowErrors = showErrors;

        // App.currentActivity must be set when a task is built, because the dialog is created here
        // even if it is never shown.
        mProgressDialog = new ProgressDialog(App.currentActivity);
        mProgressDialog.setMessage(App.currentActivity.getString(R.string.db_download));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setOnCancelListener(new DialogCancelListener(this));
    }


    public final String updateZipFileName() {
        return new StringBuilder("update_").append(UpdateConfig.zipFileName(suffix)).toString();
    }


    @Override
    public final String doInBackground(String... urlAndPath) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;

        String path;
        try {
            // Argument 0 is the URL and argument 1 the destination path; any failure here or below
            // is caught and yields null.
            URL url = new URL(urlAndPath[0]);
            path = urlAndPath[1];
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            // A non-200 reply returns null, and the finally block still closes the streams and
            // disconnects.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return null;

            // This is -1 when the server sends no length; progress is then never published and the
            // dialog stays indeterminate.
            int contentLength = connection.getContentLength();
            input = connection.getInputStream();
            File file = new File(path);
            new File(file.getParent()).mkdirs();
            output = new FileOutputStream(file);

            byte data[] = new byte[4096];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                // Cancellation is checked between 4 KB chunks, so a cancelled task ends with null
                // and Android then calls onCancelled instead of onPostExecute.
                if (isCancelled()) {
                    input.close();
                    return null;
                }
                total += count;
                if (contentLength > 0)
                    publishProgress((int)(total * 100 / contentLength));
                output.write(data, 0, count);
            }
        } catch (Exception e) {
            Log.e("ErrDownload", e.getMessage());
            return null;
        } finally {
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) { }

            if (connection != null)
                connection.disconnect();
        }

        // Reached only after the whole body has been copied to the file.
        return path;
    }


    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        if(mShowDialog) {
            try {
                // show() can throw, for example if the activity is gone; mDialogShown then stays
                // false and the task runs without the dialog.
                mProgressDialog.show();
                mDialogShown = true;
            } catch (Exception ignored) { }
        }
    }


    @Override
    public final void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        if(mShowDialog && mDialogShown) {
            // The first update switches the bar from indeterminate to a 0-100 percentage.
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            mProgressDialog.setProgress(progress[0]);
        }
    }


    @Override
    public final void onPostExecute(String path) {
        if(mDialogShown) {
            try { mProgressDialog.dismiss(); } catch (Exception ignored) {}
        }
        mDialogShown = false;

        // Null means a failed or non-200 download, so the shared state is released before any
        // error is shown.
        if(null == path) {
            resetState();
            if(mShowErrors && (!isUpdating)) {
                App.showOkDialog(
                    App.currentActivity.getString(R.string.db_download),
                    App.currentActivity.getString(R.string.internet_problem)
                );
            }
        }
        else {
            // The version file was downloaded: compare it with the local version
            if(path.endsWith(UpdateConfig.versionFileName(suffix))) {

                // Each line is appended with '\n'; Double.parseDouble trims surrounding
                // whitespace, so "1.3\n" still parses to 1.3.
                StringBuilder contents = new StringBuilder();

                try {
                    String line;
                    BufferedReader reader = new BufferedReader(new FileReader(path));
                    while (null != (line = reader.readLine()))
                        contents.append(line).append('\n');

                    reader.close();
                } catch (IOException ignored) {
                    contents = null;
                }

                // Kept if the file cannot be read or parsed; a read failure leaves contents null,
                // and the resulting exception is caught below.
                double serverVersion = 0.1;

                try {
                    serverVersion = Double.parseDouble(contents.toString());
                } catch (Exception ignored) {
                }
                Double localVersion = topicRepository.getVersion();

                // For example, a server value of 1.3 against a local 1.2 starts the archive
                // download; an equal or lower value does not.
                if(serverVersion > localVersion) {
                    isUpdating = true;
                    String dbPath = AppDatabase.getDbDirectory();
                    File file = new File(dbPath, updateZipFileName());
                    // The follow-up task always shows its dialog and copies suffix, config and
                    // repository, which its own onPostExecute needs.
                    UpdateTask task = new UpdateTask(true, mShowErrors);
                    task.suffix = suffix;
                    task.config = config;
                    task.topicRepository = topicRepository;
                    // The archive goes to the database directory as "update_data<suffix>.zip",
                    // from the URL of the effective flavor.
                    task.execute(UpdateConfig.updateUrls.get(config.effectiveFlavor()), file.getAbsolutePath());
                    // The follow-up task resets the state when it finishes
                    return;
                }
                else if(mShowErrors && UpdateConfig.nTasks < 2)
                    App.showOkDialog("", App.currentActivity.getString(R.string.no_update));
            }
            // The update archive was downloaded: install it
            else if(path.endsWith(updateZipFileName())) {

                if (new File(path).exists()) {
                    String dbPath = AppDatabase.getDbDirectory();

                    try {
                        // An unzip failure is only logged; the database is still reopened below.
                        DataUtils.unzip(dbPath, new FileInputStream(path));
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // Reopening makes the database pick up the unzipped files; tabs are refreshed only
                // when MainActivity is in front.
                AppDatabase.reopenDatabase();
                if (App.currentActivity instanceof MainActivity)
                    ((MainActivity)App.currentActivity).refreshTabsIfStale();
            }
            else return;
            // Reached after a version check that found no update, or after an archive install.
            resetState();
        }
    }

    // A cancelled task skips onPostExecute: the dialog is gone and the state is reset here
    @Override
    public final void onCancelled() {
        mDialogShown = false;
        resetState();
    }

    /**
     * Runs on failure, on cancellation and at the end of a chain; each call decrements nTasks
     * once.
     */
    public final void resetState() {
        if(null != config)
            config.busy = false;
        isUpdating = false;
        UpdateConfig.nTasks--;
    }
}
