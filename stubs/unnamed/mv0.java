package unnamed;

/**
 * Stand-in for media3's NalUnitUtil.H265ProfileTierLevel (R8 name mv0): general profile space a,
 * tier flag b, profile idc c, profile compatibility flags d, constraint bytes e, level idc f.
 */
public final class mv0 {
    public final int a;
    public final boolean b;
    public final int c;
    public final int d;
    public final int[] e;
    public final int f;

    public mv0(int profileSpace, boolean tierFlag, int profileIdc, int compatibilityFlags, int[] constraintBytes, int levelIdc) {
        this.a = profileSpace;
        this.b = tierFlag;
        this.c = profileIdc;
        this.d = compatibilityFlags;
        this.e = constraintBytes;
        this.f = levelIdc;
    }
}
