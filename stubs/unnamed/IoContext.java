package unnamed;

/** Stand-in for Jackson-core's io.IOContext (R8 name IoContext): the code names only its type. */
public class IoContext {
}
