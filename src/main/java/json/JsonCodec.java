/*
 * Converts between JSON text and objects through a SerializationStrategy, with DEFAULT as a shared
 * instance. deserialize reads the whole string with a JsonReader, decodes one value in object
 * mode, then rejects anything but whitespace after it. serialize borrows a char array from a
 * shared pool, or makes a 128-char one, then encodes the value through a JsonEncoder into a
 * JsonWriter2. It returns the writer's text and releases the writer even when encoding throws.
 */
package json;

import androidx.appcompat.widget.x_2;
import androidx.datastore.preferences.protobuf.j;

import ads.AdManager;

import adsupport.AdManagerHolder;

import billing.CacheHolder;

import buffers.ScratchBuffers;

import checks.Checks;

import com.google.android.gms.internal.ads.dh0;
import com.zenrelix.common.JsonReader;

import deque.CharArrayDeque;

import encoding.JsonEncoder;

import jsoncore.JsonCharTypes;
import jsoncore.JsonMode;
import jsoncore.JsonPools;

import serial.SerializationStrategy;

import app.dispatch3.JsonWriter2;

public final class JsonCodec {
    /**
     * Built once in the static initializer with a cache size of 5 and scratch buffers created with
     * 1.
     */
    public static final JsonCodec DEFAULT;

    static {
        JsonCodec jsonCodec = new JsonCodec();
        DEFAULT = jsonCodec;
    }

    public final CacheHolder pool_impl;
    public final AdManager module;
    public final ScratchBuffers helper;

    public JsonCodec() {
        CacheHolder pool = new CacheHolder(5);
        this.pool_impl = pool;

        // Read from AdManagerHolder.instance at construction; later changes to that field do not
        // reach this codec.
        this.module = AdManagerHolder.instance;
        this.helper = new ScratchBuffers(1);
    }

    public final Object deserialize(SerializationStrategy deserializer, String string) {
        String input = string;

        Checks.checkNotNullParameter(deserializer, "deserializer");

        CacheHolder cache = this.pool_impl;
        cache.getClass();
        JsonReader arrayCharDequeue = new JsonReader(input);
        // The decoder gets this codec, the reader and the strategy's descriptor, and starts in
        // object mode.
        x_2 javaToJson = new x_2(this, JsonMode.OBJ, arrayCharDequeue, deserializer.descriptor());
        Object v = javaToJson.q(deserializer);
        // l starts at 10, the value the check below treats as end of input, and keeps it unless a
        // non-whitespace character is found.
        byte l = 10;
        String jsonString = (String) arrayCharDequeue.input;

        // skip trailing whitespace; anything else left over is an error
        while (true) {
            // Trace: with input "{} \n" and the reader at 2, the loop skips the space and newline
            // and reaches the end. It sets position to 4 and leaves l at 10, so v is returned.
            int pos = arrayCharDequeue.position;

            if (pos != -1 && pos < jsonString.length()) {
                arrayCharDequeue.position = pos + 1;
                char ch = jsonString.charAt(pos);

                if (ch == ' ' || ch == '\n' || ch == '\r' || ch == '\t') {
                    continue;
                } else {
                    // The first non-whitespace character sets l. Position has already moved past
                    // it, which is why the error message reads position - 1.
                    l = JsonCharTypes.tokenOf(ch);
                }
            } else {
                // A position of -1 or at the end both settle on the string length, with l
                // unchanged.
                arrayCharDequeue.position = jsonString.length();
            }
            break;
        }

        if (l != 10) {
            JsonReader.fail(arrayCharDequeue, "Expected EOF after parsing, but had " + input.charAt(arrayCharDequeue.position - 1) + " instead", 0, 6);
            throw null;
        }

        return v;
    }

    public final String serialize(SerializationStrategy serializer, Object value) {
        Checks.checkNotNullParameter(serializer, "serializer");
        JsonWriter2 array = new JsonWriter2(23, (short) 0);

        // reuse a pooled char buffer if one is available
        j csarrayDequeue2 = JsonPools.charPool;
        char[] chars;
        // The pool is shared, so taking an array and adjusting its counter happen under one lock.
        synchronized (csarrayDequeue2) {
            CharArrayDeque variable = (CharArrayDeque) csarrayDequeue2.b;
            boolean empty = variable.isEmpty();
            if (empty) {
                chars = null;
            } else {
                chars = (char[]) variable.removeLast();
            }

            if (chars != null) {
                int lastIndex = chars.length;
                // The pool's a counter drops by the borrowed array's length.
                csarrayDequeue2.a -= lastIndex;
            }
        }

        // With an empty pool, a fresh 128-char buffer is used.
        chars = chars != null ? chars : new char[128];
        array.buffer = chars;

        try {
            {
                JsonEncoder[] encoders;
                JsonMode mode = JsonMode.OBJ;
                int size = JsonMode.ENTRIES.size();
                // One encoder slot for each JsonMode entry.
                encoders = new JsonEncoder[size];

                CacheHolder pool = pool_impl;
                pool.getClass();

                dh0 charOutput = new dh0(array);
                JsonEncoder strEncoder = new JsonEncoder(charOutput, this, mode, encoders);
                SerializationStrategy strategy = serializer;

                strEncoder.encode(strategy, value);
            }
            return array.toString();
        }
        finally {
            // release runs in finally, so it happens whether encoding succeeds or throws.
            array.release();
        }
    }
}
