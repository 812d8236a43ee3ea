package unnamed;

import java.util.List;

/**
 * Stand-in for media3's Format.Builder (R8 name j10), with the R8 names of the fields the code sets:
 * id a, language d, codecs k, containerMimeType n, sampleMimeType o, pixelWidthHeightRatio q,
 * initializationData r, width v, height w, decodedWidth y, decodedHeight z, maxNumReorderSamples D,
 * colorInfo G, maxSubLayers H, accessibilityChannel O.
 */
public final class j10 {
    public String a;
    public String d;
    public String k;
    public String n;
    public String o;
    public float q = 1f;
    public List r;
    public int v = -1;
    public int w = -1;
    public int y = -1;
    public int z = -1;
    public int D = -1;
    public ColorInfo G;
    public int H = -1;
    public int O = -1;
}
