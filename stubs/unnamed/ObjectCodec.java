package unnamed;

/** Stand-in for Jackson-core's ObjectCodec (R8 name ObjectCodec): the code names only its type. */
public abstract class ObjectCodec {
}
