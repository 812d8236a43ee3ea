/*
 * Splits a type string on '<', ',' and '>', returning each delimiter as a token of its own and
 * trimming whitespace from the rest.
 */
package unnamed;

import java.util.StringTokenizer;

/**
 * StringTokenizer that handles
 * generic types
 */
public final class GenericTypeTokenizer extends StringTokenizer {
    public final String source;
    public int offset;
    public String pendingToken;

    public GenericTypeTokenizer(String source) {
        super(source, "<,>", true);
        this.source = source;
    }

    @Override
    public boolean hasMoreTokens() {
        return pendingToken != null || super.hasMoreTokens();
    }

    /**
     * A token held in pendingToken is returned first and cleared without moving offset. Otherwise
     * offset grows by the untrimmed length: for "Map< K,V>", after "Map" and "<" the token " K"
     * brings offset to 6, and "K" is returned.
     */
    @Override
    public String nextToken() {
        if (pendingToken != null) {
            String result = pendingToken;
            pendingToken = null;
            return result;
        }
        String result = super.nextToken();
        offset += result.length();
        return result.trim();
    }
}
