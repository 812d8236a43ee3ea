package unnamed;

import android.content.Context;

import java.util.Arrays;

/**
 * Stand-in for the R8 name Dispatcher as PlaybackService and VideoActivity build it: media3's
 * DefaultDataSource.Factory (context, HTTP client config), the default data source factory
 * (context, kind 12) and CacheBitmapLoader (kind 7, loader). The player opens no media and the
 * session loads no bitmaps, so none of them is ever asked for anything. FlacReader uses the name
 * for media3's FlacStreamMetadata.SeekTable: the sample numbers and byte offsets of a FLAC seek
 * table, read by readSeekTable.
 */
public class Dispatcher implements BitmapLoader {
    public long[] pointSampleNumbers;
    public long[] pointOffsets;

    public Dispatcher(Context context, HttpDataSourceFactory httpConfig) {
    }

    public Dispatcher(Context context, int kind) {
    }

    public Dispatcher(int kind, Object loader) {
    }

    public Dispatcher(long[] pointSampleNumbers, long[] pointOffsets) {
        this.pointSampleNumbers = pointSampleNumbers;
        this.pointOffsets = pointOffsets;
    }

    /**
     * FlacMetadataReader.readSeekTableMetadataBlock: the seek points of the SEEKTABLE block at
     * data's position (its 4-byte header first), leaving out placeholder points.
     */
    public static Dispatcher readSeekTable(ParsableByteArray data) {
        data.skipBytes(1);
        int points = (data.readUnsignedByte() << 16 | data.readUnsignedShort()) / 18;
        long[] sampleNumbers = new long[points];
        long[] offsets = new long[points];
        int count = 0;
        for (int i = 0; i < points; i++) {
            long sampleNumber = data.readUnsignedInt() << 32 | data.readUnsignedInt();
            long offset = data.readUnsignedInt() << 32 | data.readUnsignedInt();
            data.skipBytes(2);
            if (sampleNumber != -1) {
                sampleNumbers[count] = sampleNumber;
                offsets[count++] = offset;
            }
        }
        return new Dispatcher(Arrays.copyOf(sampleNumbers, count), Arrays.copyOf(offsets, count));
    }
}
