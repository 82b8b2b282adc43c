package com.zenrelix.common;

import java.util.ArrayList;

/**
 * The subclass keeps ArrayList<Integer> readable from its generic superclass at runtime.
 */
class IntegerListTypeToken extends jd.a_2<ArrayList<Integer>> {
    public IntegerListTypeToken() {
        super();
    }
}
