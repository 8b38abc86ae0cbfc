package model;

/**
 * Key of the search cache: one cached topic list per language id and locale.
 */
public final class TopicCacheKey {
    public final int langId;
    public final String langCode;

    /**
     * langCode must not be null, since equals and hashCode both call it.
     */
    public TopicCacheKey(int langId, String langCode) {
        this.langId = langId;
        this.langCode = langCode;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof TopicCacheKey)) return false;
        TopicCacheKey key = (TopicCacheKey) other;
        return langId == key.langId && langCode.equals(key.langCode);
    }

    @Override
    public int hashCode() {
        // Equal keys give equal hashes, as the search cache map needs.
        return 31 * langId + langCode.hashCode();
    }
}
