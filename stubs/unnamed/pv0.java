package unnamed;

/**
 * Stand-in for media3's NalUnitUtil.H265SpsData (R8 name pv0): maxSubLayersMinus1 a, profile b,
 * luma and chroma bit depth minus 8 c and d, width e, height f, decoded width g and height h,
 * maxNumReorderPics i, pixelWidthHeightRatio j, colour space k, range l and transfer m (-1 when the
 * stream does not say).
 */
public final class pv0 {
    public int a;
    public mv0 b;
    public int c;
    public int d;
    public int e;
    public int f;
    public int g;
    public int h;
    public int i;
    public float j = 1f;
    public int k = -1;
    public int l = -1;
    public int m = -1;
}
