/*
 * Parses and formats a version record of six '|'-separated fields, optionally followed by ':' and
 * free text kept in extra. For example, "1|2|pkg|app.apk|abc|100:notes" gives major 1, minor 2,
 * packageName "pkg", fileName "app.apk", checksum "abc", timestamp 100 and extra "notes". Fewer
 * than six fields throws IllegalArgumentException, and non-numeric version or timestamp fields
 * throw NumberFormatException. toString rejoins the six fields in parse order, but leaves out
 * extra.
 */
package app.version;

import android.text.TextUtils;

import java.util.regex.Pattern;

public final class VersionInfo {
    public String extra;
    public int major;
    public int minor;
    public String packageName;
    public String fileName;
    public long timestamp;
    public String checksum;


    public static VersionInfo parse(String versionData) {
        final String delim = "|";
        int spIdx = versionData.indexOf(':');
        String extra = "";
        if(-1 != spIdx) {
            extra = spIdx < versionData.length() ? versionData.substring(spIdx + 1) : "";
            versionData = versionData.substring(0, spIdx);
        }

        String[] parts = TextUtils.split(versionData, Pattern.quote(delim));
        if(parts.length < 6)
            throw new IllegalArgumentException("Wrong number of fields.");

        final VersionInfo inst = new VersionInfo();
        inst.extra = extra;
        inst.major = Integer.parseInt(parts[0]);
        inst.minor = Integer.parseInt(parts[1]);
        inst.packageName = parts[2];
        inst.fileName = parts[3];
        inst.checksum = parts[4];
        inst.timestamp = Long.parseLong(parts[5]);

        return inst;
    }


    @Override
    public final String toString() {
        return TextUtils.join("|", new Object[] {major, minor, packageName, fileName, checksum, timestamp});
    }
}
