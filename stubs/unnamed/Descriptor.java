package unnamed;

import java.util.List;

/** Stand-in for media3's TsPayloadReader.EsInfo under the name Descriptor; see EsInfo. */
public final class Descriptor extends EsInfo {
    public Descriptor(int streamType, String language, int audioType, List dvbSubtitleInfos, byte[] descriptorBytes) {
        super(streamType, language, audioType, dvbSubtitleInfos, descriptorBytes);
    }
}
