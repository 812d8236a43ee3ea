package unnamed;

import java.util.List;

/** Stand-in for media3's TsPayloadReader.EsInfo: language, DVB subtitle infos and descriptor bytes. */
public class EsInfo {
    public final String language;
    public final List dvbSubtitleInfos;
    public final byte[] descriptorBytes;
    private final int audioType;

    public EsInfo(int streamType, String language, int audioType, List dvbSubtitleInfos, byte[] descriptorBytes) {
        this.language = language;
        this.audioType = audioType;
        this.dvbSubtitleInfos = dvbSubtitleInfos;
        this.descriptorBytes = descriptorBytes;
    }

    /** getRoleFlags: ISO 639 audio type 2 describes music and sound, 3 describes video. */
    public int getRoleFlags() {
        return audioType == 2 ? 1024 : audioType == 3 ? 512 : 0;
    }
}
