/*
 * Holds the download settings for the update process. Static maps give each CodeLanguage a
 * version-file URL and an update-archive URL, and static helpers build local file names from a
 * suffix. An instance ties a flavor to a name and a local TopicRepository, and carries a busy flag
 * that UpdateTask.resetState clears. It also picks which flavor's URLs to use.
 */
package app.update;

import app.database.TopicRepository;

import app.samples.CodeLanguage;

import java.util.HashMap;

public final class UpdateConfig {
    public CodeLanguage flavor;
    public TopicRepository localVersion;

    public String name;
    public boolean busy = false;

    /**
     * Shared by every task: UpdateTask.resetState decrements it, and the no-update message appears
     * only while it is below 2.
     */
    public static int nTasks = 0;

    public static HashMap<CodeLanguage, String> versionUrls = new HashMap<CodeLanguage, String>() {
        {
            put(CodeLanguage.Universal, "https://downloads.example/version.txt");
            put(CodeLanguage._1C, "https://downloads.example/version_1c.txt");
            put(CodeLanguage.SQL, "https://downloads.example/version_sql.txt");
        }
    };

    public static HashMap<CodeLanguage, String> updateUrls = new HashMap<CodeLanguage, String>() {
        {
            put(CodeLanguage.Universal, "https://downloads.example/update_data.zip");
            put(CodeLanguage._1C, "https://downloads.example/update_data_1c.zip");
            put(CodeLanguage.SQL, "https://downloads.example/update_data_sql.zip");
        }
    };

    public static String dbFileName(String suffix) {
        return "data" + suffix + ".sqlite";
    }

    public static String zipFileName(String suffix) {
        return "data" + suffix + ".zip";
    }

    public static String updateDbFileName(String suffix) {
        // For suffix "_sql" this gives "update_data_sql.sqlite".
        return new StringBuilder("update_").append(dbFileName(suffix)).toString();
    }

    public static String versionFileName(String suffix) {
        return "version" + suffix + ".txt";
    }

    public UpdateConfig(String name, final CodeLanguage flavor) {
        this.name = name;
        this.flavor = flavor;
    }


    // Flavors without their own download URLs fall back to a related one
    public final CodeLanguage effectiveFlavor() {
        String url = versionUrls.get(flavor);
        // With the maps as filled here, SqlEN maps to SQL and any other unlisted flavor maps to
        // Universal.
        return null != url
                ? flavor
            : CodeLanguage.SqlEN == flavor
                ? CodeLanguage.SQL
            : CodeLanguage.Universal
        ;
    }
}
