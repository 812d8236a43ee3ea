package unnamed;

/** Stand-in for androidx.emoji2's EmojiCompat.MetadataRepoLoader (R8 name MetadataLoader). */
public interface MetadataLoader {
    /** Loads the emoji font and tells callback the outcome. */
    void load(Checks callback);
}
