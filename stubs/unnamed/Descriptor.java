package unnamed;

import java.util.List;

/** Stand-in for media3's TsPayloadReader.EsInfo under the name Descriptor; see hx0. */
public final class Descriptor extends hx0 {
    public Descriptor(int streamType, String language, int audioType, List dvbSubtitleInfos, byte[] descriptorBytes) {
        super(streamType, language, audioType, dvbSubtitleInfos, descriptorBytes);
    }
}
