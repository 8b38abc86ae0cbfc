package app.database;

import android.content.Context;

import app.util.DataUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.model.LangItem;
import app.model.LocaleInfo;
import app.samples.App;
import app.samples.CodeLanguage;
import app.update.UpdateConfig;
import app.update.UpdateTask;

/**
 * The app's databases: one DbVersionInfo per database file in the app's database folder, each
 * with its TopicRepository. The shipped database is copied there from assets on first start;
 * archives found there are unpacked and "update_" files are taken into place.
 */
public final class AppDatabase {

    /**
     * One database: its file name, the edition it serves, its repository (which also holds the
     * current list and sample ids) and its update settings.
     */
    public static final class DbVersionInfo {
        /**
         * Taken from the repository, so it names the file that repository opens.
         */
        public final String name;
        public final String suffix;
        public final CodeLanguage language;
        public final TopicRepository repository;
        public final Stats stats = new Stats();
        public final UpdateConfig config;

        public DbVersionInfo(String suffix, CodeLanguage language, TopicRepository repository) {
            this.name = repository.databaseName;
            this.suffix = suffix;
            this.language = language;
            this.repository = repository;
            // Each database has its own update settings, built from its file name and edition.
            this.config = new UpdateConfig(name, language);
            this.config.localVersion = repository;
        }
    }

    // Counts of a database, filled by init()
    public static final class Stats {
        /**
         * -1 means not counted yet. init() fills it, and reopenDatabase() sets it back to -1 so
         * the new data is counted.
         */
        public int count = -1;
    }

    /**
     * load() adds exactly one entry; getRepository() reads entry 0.
     */
    public static final ArrayList<DbVersionInfo> versions = new ArrayList<>();

    // Topic ids still to open, the topmost first (the chain of the last opened list)
    public static LinkedList<Integer> recentTopicIds = new LinkedList<>();

    // Archives found in the database folder and unpacked there
    public static final LinkedList<File> cachedFiles = new LinkedList<>();

    // Set while the application runs; cleared when the main screen is destroyed
    public static boolean running = false;

    /**
     * Finds the database of this edition, copying it from assets on first start, and makes its
     * DbVersionInfo. Does nothing once loaded.
     */
    public static void load() {
        // Runs once per process. Later calls return at once and keep the databases already open.
        if (versions.size() > 0)
            return;

        String suffix = App.getSuffix();
        String dbName = UpdateConfig.dbFileName(suffix);
        File dir = new File(getDbDirectory());
        // Made first, so the asset copy below has a folder to write into.
        dir.mkdirs();

        // Archives are unpacked first, since one may hold "update_" files that the next step moves
        // into place.
        unpackArchives(dir);
        moveUpdateFiles(dir);

        File dbFile = new File(dir, dbName);
        // The copy is made only when the file is missing, so a database already updated in place
        // is kept. A failed copy prints its trace, and the repository is still made.
        if (!dbFile.exists()) {
            try {
                copyAsset(dbName, dbFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        TopicRepository repository = new TopicRepository(App.currentActivity, dbName, App.getAppLang());
        // The first database's languages take the app-wide ids from 1 (see getLangId)
        repository.langOffset = 1;
        versions.add(new DbVersionInfo(suffix, App.getAppLang(), repository));
    }

    /**
     * Loads the databases and counts each one's samples.
     */
    public static void init() {
        load();
        // A database that is already counted keeps its count. Otherwise the count is its
        // languages' samples summed, e.g. 12 and 30 give 42.
        for (DbVersionInfo info : versions) {
            if (info.stats.count < 0) {
                int count = 0;
                for (LangItem lang : info.repository.getLanguages())
                    count += lang.exampleCount;
                info.stats.count = count;
            }
        }
    }

    public static ArrayList<DbVersionInfo> getVersions() {
        load();
        return versions;
    }

    public static ArrayList<DbVersionInfo> getItems() {
        return getVersions();
    }

    public static ArrayList<DbVersionInfo> getDbVersionInfo() {
        return getVersions();
    }

    // The repository of the current database
    public static TopicRepository getRepository() {
        // load() always leaves at least one entry, so index 0 exists.
        return getVersions().get(0).repository;
    }

    public static TopicRepository getInstance() {
        return getRepository();
    }

    public static TopicRepository getCurrentTopic() {
        return getRepository();
    }

    public static List<LocaleInfo> getLocales() {
        return getRepository().getLocales();
    }

    public static List<LocaleInfo> getLocaleInfoList() {
        return getLocales();
    }

    public static List<LocaleInfo> getLocaleInfos() {
        return getLocales();
    }

    // The languages of all databases
    public static ArrayList<LangItem> getLangs() {
        ArrayList<LangItem> langs = new ArrayList<>();
        for (DbVersionInfo info : getVersions())
            langs.addAll(info.repository.getLanguages());
        return langs;
    }

    public static ArrayList<LangItem> getLoadedLangs() {
        return getLangs();
    }

    public static ArrayList<LangItem> getLangItems() {
        return getLangs();
    }

    public static boolean isFree() {
        return !running;
    }

    public static void setRunning(boolean value) {
        running = value;
    }

    // With the cache off, every search cache is dropped so the next search reloads it
    public static void setCacheEnabled(boolean enabled) {
        // Turning the cache on leaves the existing entries as they are.
        if (!enabled) {
            for (DbVersionInfo info : versions)
                info.repository.searchCache.clear();
        }
    }

    public static String getDbDirectory() {
        // Needs App.currentActivity set. The folder is the parent of the current edition's
        // database path.
        return App.currentActivity.getDatabasePath(UpdateConfig.dbFileName(App.getSuffix())).getParent();
    }

    /**
     * Closes every database, takes downloaded files into place and drops what was read from the
     * old files, so the next query reads the new data.
     */
    public static void reopenDatabase() {
        for (DbVersionInfo info : versions) {
            TopicRepository repository = info.repository;
            // A repository that was never queried has no open database to close.
            if (repository.database != null) {
                repository.database.close();
                repository.database = null;
            }
            repository.languages = null;
            repository.locales = null;
            repository.darkColorMap = null;
            repository.searchCache.clear();
            // Makes the next init() count the new data.
            info.stats.count = -1;
        }
        // Runs only after every database is closed, so no open file is replaced.
        moveUpdateFiles(new File(getDbDirectory()));
    }

    /**
     * The update button's start: checks each database for a newer version on the
     * server, with the progress dialog and errors shown when showErrors is true.
     */
    public static void checkForUpdates(boolean showErrors) {
        for (DbVersionInfo info : getVersions()) {
            UpdateConfig config = info.config;
            // A database whose check is still marked busy is skipped, so repeated taps start no
            // second task for it.
            if (config.busy)
                continue;
            config.busy = true;
            UpdateConfig.nTasks++;

            UpdateTask task = new UpdateTask(showErrors, showErrors);
            task.suffix = info.suffix;
            task.config = config;
            task.topicRepository = info.repository;
            File versionFile = new File(getDbDirectory(), UpdateConfig.versionFileName(info.suffix));
            // The version URL is chosen by the config's flavor. The answer is written to this
            // database's version file.
            task.execute(UpdateConfig.versionUrls.get(config.effectiveFlavor()), versionFile.getAbsolutePath());
        }
    }

    // Unpacks every archive in the folder into it and deletes the archive
    public static void unpackArchives(File dir) {
        // listFiles gives null when the folder is missing or can't be read.
        File[] archives = dir.listFiles(ZipFileFilter.ZIP_FILTER);
        if (archives == null)
            return;
        for (File archive : archives) {
            try {
                // unzip closes the archive stream itself.
                DataUtils.unzip(dir.getPath(), new FileInputStream(archive));
                // The archive is recorded and deleted only after a full unpack. One that fails
                // stays in the folder.
                cachedFiles.add(archive);
                archive.delete();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // Renames each "update_" database file over the file it updates
    public static void moveUpdateFiles(File dir) {
        String[] names = dir.list(new DatabaseFileFilter(true));
        if (names == null)
            return;
        for (String name : names) {
            // e.g. "update_x.sqlite" replaces "x.sqlite". Names without both parts are left alone.
            if (name.startsWith("update_") && name.endsWith(".sqlite")) {
                File target = new File(dir, name.substring("update_".length()));
                // The old file is deleted first, since renameTo onto an existing file does not
                // succeed on every platform.
                target.delete();
                new File(dir, name).renameTo(target);
            }
        }
    }

    public static void copyAsset(String assetName, File target) throws IOException {
        Context context = App.currentActivity;
        InputStream input = context.getAssets().open(assetName);
        OutputStream output = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int count;
            // Copies until read gives -1. The output is closed before the input.
            while ((count = input.read(buffer)) != -1)
                output.write(buffer, 0, count);
        } finally {
            output.close();
            input.close();
        }
    }
}
