package unnamed;

/** Stand-in for media3's DataSpec (R8 name DataRequest): the code only passes it on. */
public final class DataRequest {
}
