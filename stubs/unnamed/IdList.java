package unnamed;

import java.util.ArrayList;

/** Stand-in for the Guava ImmutableList.Builder result of a period queue (R8 name IdList): a list of period ids. */
public final class IdList extends ArrayList<Object> {
}
