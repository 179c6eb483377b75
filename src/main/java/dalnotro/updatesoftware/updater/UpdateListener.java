package dalnotro.updatesoftware.updater;

/**
 * Receives the one result of an {@link UpdateChecker} check.
 */
public interface UpdateListener {
    /**
     * checkUpdate passes the package name as marketUpdate.
     */
    void onMarketUpdate(String marketVersion, String marketUpdate);

    void onApkUpdate(String lastVersion, String apkData);

    void onAppUnpublished();

    void onError();

    void onNetworkError();

    void onStoreError();

    /**
     * Called when the store version is equal to or older than the installed one.
     */
    void onNoUpdate(String marketVersion, String myVersion);
}
