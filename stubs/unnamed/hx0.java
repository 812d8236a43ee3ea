package unnamed;

import java.util.List;

/** Stand-in for media3's TsPayloadReader.EsInfo (R8 name hx0): language b, DVB subtitle infos c, descriptor bytes d. */
public class hx0 {
    public final String b;
    public final List c;
    public final byte[] d;
    private final int audioType;

    public hx0(int streamType, String language, int audioType, List dvbSubtitleInfos, byte[] descriptorBytes) {
        this.b = language;
        this.audioType = audioType;
        this.c = dvbSubtitleInfos;
        this.d = descriptorBytes;
    }

    /** getRoleFlags: ISO 639 audio type 2 describes music and sound, 3 describes video. */
    public int g() {
        return audioType == 2 ? 1024 : audioType == 3 ? 512 : 0;
    }
}
