package unnamed;

/**
 * Stand-in for Kotlin's kotlin.jvm.internal.markers.KMappedMarker (R8 name ReadOnlyMarker): marks a
 * read-only Kotlin collection type.
 */
public interface ReadOnlyMarker {
}
