package app.community.ui;

import android.content.Context;

import app.community.tasks.CommunityTask;

import com.zenrelix.common.FacebookEventParams;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * Holds the state of a message that is encoded character by character; the second
 * constructor instead keeps a groups listener and a context.
 */
public final class MessageEncoder {

    public int position;
    public int mark;
    public int padding;
    public final Object output;
    public Serializable text;
    public Object mode;
    public Object version;

    public MessageEncoder(String message) {
        String latin1 = message;
        byte[] latin1Bytes = latin1.getBytes(StandardCharsets.ISO_8859_1);

        StringBuilder b = new StringBuilder(latin1Bytes.length);
        for (int i = 0, len = latin1Bytes.length; i < len; i++) {
            char latin1Char = (char) (latin1Bytes[i] & 0xFF);
            // An unmappable character encodes as '?', so a '?' byte where the input holds another
            // character means the input is not Latin-1. For example, é (0xE9) is kept, but €
            // throws.
            if (latin1Char == '?' && latin1.charAt(i) != '?') {

                throw new IllegalArgumentException(
                        "Message contains characters outside ISO-8859-1 encoding.");
            }
            b.append(latin1Char);
        }
        String latin1Str = b.toString();

        this.text = latin1Str;
        this.mode = rd.e_2.FORCE_NONE;
        this.output = new StringBuilder(message.length());
        // mark starts at -1 here but at 0 in the listener constructor.
        this.mark = -1;
    }

    public char currentChar() {
        String str = (String) text;
        return str.charAt(position);
    }

    public boolean hasMoreChars() {
        // The last padding characters are never reported as remaining. currentChar, hasMoreChars
        // and appendChar need the String constructor; the other constructor leaves text null and
        // output holding a Context.
        return position < ((String) text).length() - padding;
    }

    public MessageEncoder(GroupsListener groupsListener, Context ctx) {
        this.position = 0;
        this.mark = 0;
        this.padding = 0;
        this.version = groupsListener;
        this.output = ctx;
    }

    public void submit(FacebookEventParams params) {
        new CommunityTask(2, MessageEncoder.this).execute(new FacebookEventParams[]{params, null});
    }

    /**
     * version is replaced only when none is set or additional exceeds cur.b. An instance built
     * with a listener holds that listener here, so the cast fails.
     */
    public void selectVersion(int additional) {
        rd.d_2 cur = (rd.d_2) this.version;
        if (cur == null || additional > cur.b) {
            this.version = rd.d_2.e(additional, (rd.e_2) mode);
        }
    }

    public void appendChar(char c) {
        ((StringBuilder) output).append(c);
    }
}
