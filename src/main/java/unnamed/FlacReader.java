/*
 * Reads FLAC data carried in Ogg packets. readHeaders is called once per header packet: the first
 * packet builds setup and the output Format, a type-3 block adds a seek table and a seeker, and
 * the first audio-frame packet ends header reading. setup and seeker carry state between those
 * calls, and onReset clears both only when headerData is true.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

/** media3's FlacReader: reads FLAC headers and sample counts from an Ogg byte stream. */
public final class FlacReader extends OggStreamReader {

  public StreamMetadata setup;
  public OggSeeker seeker;

  @Override
  public final void onReset(boolean headerData) {
    super.onReset(headerData);
    if (headerData) {
      setup = null;
      seeker = null;
    }
  }

  @Override
  public final boolean readHeaders(ParsableByteArray packet, long position, SetupData setupData) {
    byte[] data = packet.data;
    if (setup == null) {
      // The first packet alone sets setup, and returning true keeps header reading going.
      setup = new StreamMetadata(data, 17);
      FormatBuilder format =
          setup.getFormat(Arrays.copyOfRange(data, 9, packet.limit), /* metadata= */ null).buildUpon();
      format.containerMimeType = MimeTypes.normalizeMimeType("audio/ogg");
      setupData.format = new Format(format);
      return true;
    }
    byte type = data[0];
    // The top bit is masked off, so 0x83 & 0x7F = 3 also matches.
    if ((type & 0x7F) == 3) {
      Dispatcher metadata = Dispatcher.readSeekTable(packet);
      // All fields are copied from the previous setup, with the parsed seek table added.
      setup = new StreamMetadata(
              setup.minBlockSizeSamples,
              setup.maxBlockSizeSamples,
              setup.minFrameSize,
              setup.maxFrameSize,
              setup.sampleRate,
              setup.channels,
              setup.bitsPerSample,
              setup.totalSamples,
              metadata,
              setup.metadata);
      OggSeeker oggSeeker = new OggSeeker();
      oggSeeker.streamMetadata = setup;
      oggSeeker.seekTable = metadata;
      // These stay -1 until the first audio packet supplies the frame offset.
      oggSeeker.firstFrameOffset = -1;
      oggSeeker.pendingSeekGranule = -1;
      seeker = oggSeeker;
      return true;
    }
    // A first byte of 0xFF marks an audio frame. Without a seek table, seeker is null and
    // setupData.oggSeeker is left unset.
    if (type == -1) {
      if (seeker != null) {
        seeker.firstFrameOffset = position;
        setupData.oggSeeker = seeker;
      }
      // Throws if the first packet never set a Format.
      Objects.requireNonNull((Format) setupData.format);
      return false; // we've already read the header
    }
    return true;
  }

  @Override
  public final long readSampleCount(ParsableByteArray packet) {
    byte[] data = packet.data;
    // Packets that are not audio frames report -1.
    if (data[0] != -1) {
      return -1;
    }

    // The high nibble of byte 2 gives the key, for example 0xC9 gives 12.
    int blockSizeKey = (data[2] & 0xFF) >> 4;
    // Keys 6 and 7 need the header read past its variable-length field first.
    if (blockSizeKey == 6 || blockSizeKey == 7) {
      packet.skipBytes(4);
      packet.readUtf8EncodedLong();
    }
    int sampleCount = FlacFrameReader.readBlockSize(blockSizeKey, packet);
    // The rewind undoes skipBytes and the coded-number read.
    packet.setPosition(0);
    return sampleCount;
  }
}
