package unnamed;

/** Stand-in for media3's TsPayloadReader under its R8 name zk1; see ElementaryStreamReader. */
public interface zk1 extends ElementaryStreamReader {
}
