package unnamed;

import java.util.Map;

/** Stand-in for kotlin.collections.EmptyMap under the names CookiePolicies.DEFAULT_MAP and policy. */
public final class CookiePolicies {
    public static final Map DEFAULT_MAP = EmptyMapHolder.INSTANCE;
    public static final Map policy = EmptyMapHolder.INSTANCE;

    private CookiePolicies() {
    }
}
