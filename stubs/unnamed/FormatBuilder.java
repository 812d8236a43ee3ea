package unnamed;

import java.util.List;

/** Stand-in for media3's Format.Builder: only the fields this app sets. */
public final class FormatBuilder {
    /**
     * The real builder sets these through setters, not public fields.
     */
    public String id;
    public String language;
    public String codecs;
    public String containerMimeType;
    public String sampleMimeType;
    public float pixelWidthHeightRatio = 1f;
    public List initializationData;
    public int width = -1;
    public int height = -1;
    public int decodedWidth = -1;
    public int decodedHeight = -1;
    public int maxNumReorderSamples = -1;
    public ColorInfo colorInfo;
    public int maxSubLayers = -1;
    public int accessibilityChannel = -1;
}
