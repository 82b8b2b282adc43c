/*
 * Produces a SHA-1 hex digest of a caller's text, framed by a prefix and a suffix taken from a
 * shared string table. Loading the class runs four decrypt calls on that table, so they finish
 * before sha1Hex first reads it.
 */
package app.community.ui;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Contains methods for making SHA1 hash from the any string
 */
public abstract class Sha1Helper {
    static {
        String[] ba = obfuscation.StringDecryptor.strings;
        obfuscation.StringDecryptor.decrypt(-27020935480414L, ba);
        obfuscation.StringDecryptor.decrypt(-27446137242718L, ba);
        obfuscation.StringDecryptor.decrypt(-27265748616286L, ba);
        obfuscation.StringDecryptor.decrypt(-27291518420062L, ba);
    }

    /**
     * Returns the upper-case hex SHA-1 of the text wrapped in two fixed strings,
     * or null if hashing fails.
     */
    public static String sha1Hex(String text) {
        // The hashed input is the prefix, then the text, then the suffix; a null text is joined as
        // the word null rather than throwing.
        String salt = obfuscation.StringDecryptor.decrypt(-27102539859038L, obfuscation.StringDecryptor.strings);
        salt += text + obfuscation.StringDecryptor.decrypt(-27201324106846L, obfuscation.StringDecryptor.strings);
        String original = salt;
        String sha1 = null;
        try {
            // Encoding as UTF-8 makes the digest independent of the device's default charset.
            byte[] bytes = original.getBytes("UTF-8");
            MessageDigest crypt = MessageDigest.getInstance("SHA-1");
            crypt.update(bytes, 0, bytes.length);
            byte[] digest = crypt.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aByte : digest) {
                // The format %02X gives two upper-case hex digits per byte, so 10 becomes 0A and
                // -1 becomes FF, and the 20-byte digest yields 40 characters.
                hexString.append(String.format("%02X", aByte));
            }
            sha1 = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.e("Sha1Helper", "SHA1", e);
        } catch (UnsupportedEncodingException e) {
            Log.e("Sha1Helper", "SHA1", e);
        }
        return sha1;
    }
}
