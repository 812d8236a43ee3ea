package unnamed;

/** Stand-in for media3's Format (R8 name k10): built from a j10; r is maxNumReorderSamples, the field the code reads. */
public final class k10 {
    public final int r;

    public k10(j10 builder) {
        this.r = builder.D;
    }
}
