/*
 * Converts each queued PendingAction to UTF-8 JSON bytes and back, with one Gson instance built
 * from the given settings and reused for every entry.
 */
package json;

import com.google.gson.Gson;
import com.squareup.tape.FileObjectQueue;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import account.PendingAction;

/**
 * Writes each queued backup action of files/backup.dat as one JSON object, and reads it back.
 */
public class JsonMapper implements FileObjectQueue.Converter<PendingAction> {
    private final Gson gson;

    public JsonMapper(JsonSettings settings) {
        this.gson = settings.create();
    }

    @Override
    public PendingAction from(byte[] bytes) throws IOException {
        // The bytes are one entry as toStream wrote it; malformed JSON surfaces as Gson's runtime
        // exception, not IOException.
        return gson.fromJson(new String(bytes, StandardCharsets.UTF_8), PendingAction.class);
    }

    @Override
    public void toStream(PendingAction action, OutputStream out) throws IOException {
        out.write(gson.toJson(action).getBytes(StandardCharsets.UTF_8));
    }
}
