/*
 * Shares one static WeakHashMap, whose entries go once their keys become unreachable elsewhere.
 */
package app.ui;

import java.util.WeakHashMap;

public abstract class ImageCache {
    public static final WeakHashMap cache = new WeakHashMap<>();
}
