package json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The JSON settings of the backup queue: nulls are left out.
 */
public class JsonSettings {
    public Gson create() {
        return new GsonBuilder().create();
    }
}
