package unnamed;

/**
 * Stand-in for media3's NalUnitUtil.H265SpsData: the fields of an H.265 sequence parameter set; the
 * colour space, range and transfer are -1 when the stream does not say.
 */
public final class H265SpsData {
    public int maxSubLayersMinus1;
    public H265ProfileTierLevel profileTierLevel;
    public int bitDepthLumaMinus8;
    public int bitDepthChromaMinus8;
    public int width;
    public int height;
    public int decodedWidth;
    public int decodedHeight;
    public int maxNumReorderPics;
    public float pixelWidthHeightRatio = 1f;
    public int colorSpace = -1;
    public int colorRange = -1;
    public int colorTransfer = -1;
}
