package unnamed;

/** Stand-in for media3's Metadata under the R8 name ListenerForwarder passes (MetadataInfo). */
public final class MetadataInfo {
}
