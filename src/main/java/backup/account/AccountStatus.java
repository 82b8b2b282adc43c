package backup.account;

/**
 * A representation of the state of an entity. For example, this can be used to
 * signify whether an account was successfully created or if it had already been
 * a used one.
 *
 */
public enum AccountStatus {
	/**
	 * Each status carries readable text, for example NETWORK_ERROR holds "network error".
	 */
	SUCCESS("success"), NO_ACCOUNT("account does not exist"), ACCOUNT_USED(
	"account already exists"), AUTH_FAILED("authentication failed"), NO_BACKUP_DATA(
	"no backup data"), NETWORK_ERROR("network error"), DATABASE_ERROR("database error");

	public final String message;

	private AccountStatus(final String m) {
		this.message = m;
	}
}
