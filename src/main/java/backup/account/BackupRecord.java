package backup.account;

/**
 * A container used to store account details.
 *
 */
public final class BackupRecord {
	/**
	 * A new record has empty credentials, is active, is not synced and has timestamp 0.
	 */
	public String username = "";
	public boolean active = true;
	public boolean synced = false;
	public long timestamp = 0;
	public String password = "";

}
