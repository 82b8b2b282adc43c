package backup.account;

import strings.StringDecoder;

public abstract class StringKeys {
	public static final int INITIAL_VALUE;

	// runs the string decoder for these entries when the class is loaded
	static {
		// It is assigned here rather than inline, so reading INITIAL_VALUE is not constant-folded
		// and runs this block once.
		INITIAL_VALUE = 0;
		String[] table = StringDecoder.TABLE;
		StringDecoder.decode(6814227479464543575L, table);
		StringDecoder.decode(6814227363500426583L, table);
		StringDecoder.decode(6814227251831276887L, table);
		StringDecoder.decode(6814227208881603927L, table);
	}
}
