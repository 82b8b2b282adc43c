/*
 * Mutable key over two strings and a list, whose equality and hash use all three fields and accept
 * nulls. Changing a field after the key goes into a hash-based collection changes its hash, and
 * lookups then fail.
 */
package app.util2;

import java.util.List;
import java.util.Objects;

public final class TripleKey {
    public String first;
    public String second;
    public List items;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TripleKey)) {
            return false;
        }
        TripleKey tripleKey = (TripleKey) obj;
        // The lists compare by their own equals, so two keys holding different lists with the same
        // elements in the same order are equal.
        return Objects.equals(this.first, tripleKey.first) && Objects.equals(this.second, tripleKey.second) && Objects.equals(this.items, tripleKey.items);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.first, this.second, this.items);
    }
}
