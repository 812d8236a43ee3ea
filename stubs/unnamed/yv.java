package unnamed;

/**
 * Stand-in for media3's ElementaryStreamReader (R8 name yv): seek as a, consume as b, packetStarted
 * as c, packetFinished as e, createTracks as f. The readers of stream types this build does not
 * parse keep the defaults: they take their payload and produce nothing.
 */
public interface yv {
    default void a() {
    }

    default void b(qz0 data) {
        data.N(data.c);
    }

    default void c(int flags, long timeUs) {
    }

    default void e() {
    }

    default void f(oz output, yk1 idGenerator) {
    }
}
