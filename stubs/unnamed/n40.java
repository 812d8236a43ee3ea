package unnamed;

/** Stand-in for media3's H265Reader under its R8 name n40: the first commit's TsStreamReader does the work. */
public final class n40 implements yv {
    private final TsStreamReader reader;

    public n40(qa1 seiReader) {
        reader = new TsStreamReader(seiReader);
    }

    @Override
    public void a() {
        reader.a();
    }

    @Override
    public void b(qz0 data) {
        reader.b(data);
    }

    @Override
    public void c(int flags, long timeUs) {
        reader.c(flags, timeUs);
    }

    @Override
    public void e() {
        reader.e();
    }

    @Override
    public void f(oz output, yk1 idGenerator) {
        reader.f(output, idGenerator);
    }
}
