package unnamed;

/** Stand-in for Jackson's SimpleObjectIdResolver: ObjectIdInfo's default resolver class; the code names only its type. */
public final class SimpleObjectIdResolver {
}
