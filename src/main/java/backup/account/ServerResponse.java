package backup.account;

/**
 * A response holding a message, a code and a token.
 *
 */
public final class ServerResponse {
	public final String message;
	public final String token;
	public final int code;

	/**
	 * Arguments come in the order message, code, token.
	 */
	public ServerResponse(final String m, final int c, final String t) {
		this.code = c;
		this.message = m;
		this.token = t;
	}
}
