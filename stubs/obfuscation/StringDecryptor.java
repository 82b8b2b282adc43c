package obfuscation;

/**
 * Stand-in for the obfuscator's string table (not part of any registry): the strings that the
 * code hides are not decoded here, so every lookup refuses.
 */
public final class StringDecryptor {
    public static final String[] strings = new String[0];

    private StringDecryptor() {
    }

    public static String decrypt(long key, String[] table) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }
}
