package unnamed;

import java.util.ArrayList;

public final class TypedCollection extends ClassBoundBase {

    /**
     * This is a raw list that starts empty, and no element type is enforced.
     */
    public final ArrayList items = new ArrayList<>();

    // The owner is accepted but not kept
    public TypedCollection(AccountStore owner, InstanceProvider provider, Class clazz) {
        super(provider, clazz);
    }
}
