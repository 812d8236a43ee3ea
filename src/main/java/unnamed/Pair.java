/*
 * Groups two values of any type, either possibly null, into one value; equals and hashCode depend
 * on both fields, so two pairs with equal parts match as map keys. LyricsText.parseTitleArtist
 * returns its (title, artist) split as one.
 */
package unnamed;

import java.io.Serializable;

public final class Pair implements Serializable {
    public final Object first;
    public final Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The class is final, so this instanceof test accepts exactly Pair and no subclass.
        if (!(obj instanceof Pair)) {
            return false;
        }
        // Both fields are compared null-safely, matching hashCode's null handling.
        Pair pair = (Pair) obj;
        if (!Equality.areEqual(this.first, pair.first)) {
            return false;
        }
        return Equality.areEqual(this.second, pair.second);
    }

    @Override
    public final int hashCode() {
        Object firstValue = this.first;
        int secondHash = 0;
        // Hash is 31 × hash(first) + hash(second), with null counting as 0; e.g. hashes 2 and 5
        // give 67.
        int firstHash = (firstValue == null ? 0 : firstValue.hashCode()) * 31;
        Object secondValue = this.second;
        if (secondValue != null) {
            secondHash = secondValue.hashCode();
        }
        return firstHash + secondHash;
    }

    @Override
    public final String toString() {
        // A null part prints as "null", e.g. "(Title, null)".
        return "(" + this.first + ", " + this.second + ")";
    }
}
