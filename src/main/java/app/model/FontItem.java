package app.model;

/**
 * A font for the sample pages: a system family by name, or a custom font file from assets/fonts
 * (name plus extension), which belongs to the full version.
 */
public final class FontItem {
    public final String name;
    public final String extension;
    public final boolean isCustom;
    public final boolean fullVersion;

    /**
     * A system family: it has no extension and is not limited to the full version.
     */
    public FontItem(String name) {
        this.name = name;
        this.extension = "";
        this.isCustom = false;
        this.fullVersion = false;
    }

    /**
     * A font file from assets: custom and only for the full version.
     */
    public FontItem(String name, String extension) {
        this.name = name;
        this.extension = extension;
        this.isCustom = true;
        this.fullVersion = true;
    }

    // File name under assets/fonts
    public final String getFileName() {
        // e.g. name "roboto" with extension "ttf" gives "roboto.ttf". An empty extension gives the
        // name alone.
        return extension.length() == 0 ? name : name + "." + extension;
    }
}
