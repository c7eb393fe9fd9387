package unnamed;

/** Stands for EmojiCompat.MetadataRepoLoaderCallback (copied internals). */
public interface MetadataLoadCallback {
    void onLoaded(EmojiMetadata metadata);

    void onFailed(Throwable throwable);
}
