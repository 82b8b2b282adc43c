package api;

/**
 * Birth-control method helpers.
 */
public final class ApiManager {

    private ApiManager() {
    }

    /**
     * A wizard choice (2 pill, 3 patch, 4 ring, see StringUtils.toPillType) as the method
     * category 1 pill, 2 patch, 3 ring; 0 for any other value.
     */
    public static int getPillCategory(int pillType) {
        switch (pillType) {
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            default:
                return 0;
        }
    }

    /** The same as getPillCategory: 1 oral (pill), 2 patch, 3 ring. */
    public static int getMethodType(int pillType) {
        return getPillCategory(pillType);
    }

    /**
     * Whether app store kind store is the one this build is published in (kind 1, the Play
     * store): StoreLinkClickListener then opens the store page before the plain web link.
     */
    public static boolean isAvailable(int store, int publishedStore) {
        return store == publishedStore;
    }
}
