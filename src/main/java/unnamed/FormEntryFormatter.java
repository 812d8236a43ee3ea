package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Formats one entry of a form body. Kind 0: a Map.Entry becomes key=value, both URL-encoded as
 * UTF-8, e.g. ("a b", "x&y") gives "a+b=x%26y".
 */
public final class FormEntryFormatter implements Callback {
    public final int kind;

    public FormEntryFormatter(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        Map.Entry<?, ?> entry = (Map.Entry<?, ?>) value;
        return encode(String.valueOf(entry.getKey())) + "=" + encode(String.valueOf(entry.getValue()));
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException impossible) {
            throw new IllegalStateException(impossible);
        }
    }
}
