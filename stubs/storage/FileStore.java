package storage;

/**
 * Stand-in for the ads SDK's stored ad configuration (not served by any registry): no
 * configuration is ever stored, so the count is 0.
 */
public final class FileStore {
    private FileStore() {
    }

    public static int timesFileStored() {
        return 0;
    }
}
