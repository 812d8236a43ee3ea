package unnamed;

/** Stand-in for androidx.emoji2's FontRequestEmojiCompatConfig (R8 name EmojiConfig): its metadata loader. */
public final class EmojiConfig {
    public final MetadataLoader metadataLoader;

    public EmojiConfig(MetadataLoader metadataLoader) {
        this.metadataLoader = metadataLoader;
    }
}
