/*
 * Key made of entries, a kind, a weight, a label and a tag; its hash uses only kind, tag and
 * label.
 */
package app.model2;

import java.util.ArrayList;

import common.StringUtils;

public final class CompositeKey {

    public final ArrayList entries;
    public final char kind;
    public final double weight;
    public final String label;
    public final String tag;
    public CompositeKey(ArrayList entries, char kind, double weight, String label, String tag) {
        this.entries = entries;
        this.kind = kind;
        this.weight = weight;
        this.label = label;
        this.tag = tag;
    }

    /**
     * Mixes kind times 31 into first through StringUtils.combineHash, then adds second's hashCode,
     * so second must not be null.
     */
    public static int computeHash(char kind, String first, String second) {
        return StringUtils.combineHash(first, Character.valueOf(kind) * 31, 31) + second.hashCode();
    }

    @Override
    public final int hashCode() {
        return CompositeKey.computeHash(this.kind, this.tag, this.label);
    }
}
