package backup.account;

/**
 * Callback for asynchronous tasks.
 * 
 */
public interface ResultListener {
	/**
	 * task identifies the sender: 10002 for restore, 10004 for signup.
	 */
	public void onResult(final AccountStatus status, int task);
}
