package unnamed;

/**
 * The real period is created later; the prepare and callback calls made before that are recorded
 * and replayed when it appears.
 */
public final class ForwardingMediaPeriod implements to0, so0 {
    // Marks a position that has not been set.
    private static final long TIME_UNSET = -9223372036854775807L;

    public final yr0 periodId; public final AccountStore allocator;
    public final long startPositionUs;
    public yd source; public long pendingSeekUs;
    public to0 delegate; public so0 callback;
    public boolean prepared;

    public ForwardingMediaPeriod(yr0 periodId, AccountStore allocator, long startPositionUs) {
        this.periodId = periodId; this.allocator = allocator; this.startPositionUs = startPositionUs; pendingSeekUs = TIME_UNSET;
    }

    public void createPeriod(yr0 id) {
        // A pending seek position takes precedence over the start position.
        long position = pendingSeekUs == TIME_UNSET ? startPositionUs : pendingSeekUs;
        delegate = source.b(id, allocator, position);
        // Replays g() and l() if they were called before the delegate existed.
        if (prepared) delegate.g();
        if (callback != null) delegate.l(this, position);
    }
    @Override public void l(so0 cb, long ignored) {
        // The delegate gets this wrapper, not cb, so its callbacks come back through f and c.
        callback = cb; if (delegate != null) delegate.l(this, pendingSeekUs == TIME_UNSET ? startPositionUs : pendingSeekUs);
    }
    /**
     * Before the delegate exists, the call goes to the source instead.
     */
    @Override public void q() { if (delegate != null) delegate.q(); else if (source != null) source.j(); }
    @Override public ek1 m() { return delegate.m(); }
    // A pending seek replaces the start position once, when tracks are first selected.
    @Override public long d(jz[] selections, boolean[] reset, o91[] streams, boolean[] start, long positionUs) {
        // An explicit position other than the start position wins, and the pending seek is cleared
        // either way.
        if (pendingSeekUs != TIME_UNSET && positionUs == startPositionUs) positionUs = pendingSeekUs; pendingSeekUs = TIME_UNSET;
        return delegate.d(selections, reset, streams, start, positionUs);
    }
    @Override public void s(long position) { delegate.s(position); }
    @Override public void u(long position) { delegate.u(position); }
    @Override public void f(to0 ignored) { callback.f(this); }
    @Override public void c(to0 ignored) { callback.c(this); }
    /**
     * Both return false until the delegate exists.
     */
    @Override public boolean o(nh0 info) { return delegate != null && delegate.o(info); }
    @Override public boolean a() { return delegate != null && delegate.a(); }
    @Override public long p() { return delegate.p(); }
    @Override public long j() { return delegate.j(); }
    @Override public long i() { return delegate.i(); }
    @Override public long r(long position) { return delegate.r(position); }
    @Override public long k(long position, ka1 parameters) {
        return delegate.k(position, parameters);
    }
    @Override public void g() { prepared = true; if (delegate != null) delegate.g(); }
}
