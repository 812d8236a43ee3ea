package unnamed;

import java.util.AbstractList;

/** Stand-in for kotlin.text.MatcherMatchResult.groupValues: each group's text, "" for a group that did not match. */
public final class MatchGroups extends AbstractList<String> {
    private final MatchList result;

    public MatchGroups(MatchList result) {
        this.result = result;
    }

    @Override
    public int size() {
        return result.matcher.groupCount() + 1;
    }

    @Override
    public String get(int index) {
        String group = result.matcher.group(index);
        return group != null ? group : "";
    }
}
