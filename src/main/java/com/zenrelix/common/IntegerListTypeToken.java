/*
 * Captures the generic type ArrayList<Integer> so that Gson can rebuild the blocked-user list with
 * Integer elements.
 */
package com.zenrelix.common;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class IntegerListTypeToken extends TypeToken<ArrayList<Integer>> {
    public IntegerListTypeToken() {
        super();
    }
}
