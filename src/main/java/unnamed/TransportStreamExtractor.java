/*
 * Reads an MPEG transport stream in 188-byte packets, each starting with sync byte 0x47 (71), and
 * hands every packet's payload to a payload reader looked up by its PID, with PID 0 served by a
 * section parser from the start. advance checks for five packets in a row before parsing, and init
 * chooses the output. readAt is called repeatedly: it returns 0 to continue, 1 after storing a
 * position to seek to in the PositionSlot, and -1 at end of input. Once tracksEnded is set and the
 * length is known, readAt first finds the first and last PCR to compute a duration and then
 * publishes a seek map once. seek resets timestamps, continuity counters and readers.
 */
package unnamed;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TransportStreamExtractor implements StreamExtractor {

    /**
     * Mode 2 turns off the continuity checks, seeking and the duration scan, and enforces the
     * sync-loss limit.
     */
    public final int mode;
    public final int extractorFlags;
    public final SubtitleParserFactory subtitleParserFactory;
    /**
     * An immutable single-element list in modes 1 and 2, a growable ArrayList otherwise.
     */
    public final List timestampAdjusters;
    /**
     * Holds up to 50 packets (9400 = 50 × 188); position and limit mark the unread bytes.
     */
    public final PacketBuffer tsPacketBuffer;
    public final SparseBooleanArray trackIds;
    public final SparseBooleanArray trackPids;
    public final SparseArray tsPayloadReaders;
    /**
     * The last continuity counter seen for each PID.
     */
    public final SparseIntArray continuityCounters;
    public final TsDurationReader durationReader;
    public final TypedHolder payloadReaderFactory;
    /**
     * -1 until a PCR PID is known; the duration scan gives up while it is not positive.
     */
    public int pcrPid;
    /**
     * Bytes skipped while hunting for a sync byte since the last full packet; reset to 0 whenever
     * a full packet is found.
     */
    public int bytesSinceLastSync;
    public boolean tracksEnded;
    public boolean hasOutputSeekMap;
    public boolean pendingSeekToStart;
    public ExtractorOutput extractorOutput;
    public SeekHandler seekHandler;
    public int lastPid;
    public PayloadReader id3Reader;

    public TransportStreamExtractor(int mode, int extractorFlags, SubtitleParserFactory subtitleParserFactory, TimestampAdjuster firstTimestampAdjuster, TypedHolder payloadReaderFactory) {
        this.payloadReaderFactory = payloadReaderFactory;
        this.mode = mode;
        this.extractorFlags = extractorFlags;
        this.subtitleParserFactory = subtitleParserFactory;
        if (mode != 1 && mode != 2) {
            ArrayList timestampAdjusters = new ArrayList();
            this.timestampAdjusters = timestampAdjusters;
            timestampAdjusters.add(firstTimestampAdjuster);
        } else {
            this.timestampAdjusters = Collections.singletonList(firstTimestampAdjuster);
        }
        this.tsPacketBuffer = new PacketBuffer(new byte[9400], 0);
        this.trackIds = new SparseBooleanArray();
        this.trackPids = new SparseBooleanArray();
        this.tsPayloadReaders = new SparseArray();
        this.continuityCounters = new SparseIntArray();
        this.durationReader = new TsDurationReader(1);
        this.extractorOutput = ExtractorOutput.PLACEHOLDER;
        this.pcrPid = -1;
        this.trackIds.clear();
        this.tsPayloadReaders.clear();
        SparseArray mappings = new SparseArray();
        int size = mappings.size();
        for (int i = 0; i < size; i++) {
            this.tsPayloadReaders.put(mappings.keyAt(i), (PayloadReader) mappings.valueAt(i));
        }
        SectionContext sectionContext = new SectionContext();
        sectionContext.extractor = this;
        byte[] sectionBytes = new byte[4];
        sectionContext.bitReader = new BitReader(sectionBytes, 4);
        // PID 0 is the program association table PID in MPEG-TS, so its section parser is
        // registered up front, with a context that links back to this extractor.
        this.tsPayloadReaders.put(0, new SectionParser(sectionContext));
        this.id3Reader = null;
    }

    @Override
    public final void init(ExtractorOutput output) {
        // Flag bit 1 passes the output through as given; otherwise it is wrapped together with the
        // subtitle parser factory.
        if ((this.extractorFlags & 1) != 0) {
            this.extractorOutput = output;
        } else {
            this.extractorOutput = new ExtractorOutputWrapper(output, this.subtitleParserFactory);
        }
    }

    @Override
    public final boolean advance(MediaInput input) {
        byte[] scratch = this.tsPacketBuffer.data;
        DefaultStreamInput streamInput = (DefaultStreamInput) input;
        // Peeks five packets' worth (940 bytes) without consuming them. A start offset from 0 to
        // 187 passes only if the bytes at offset, offset+188 and so on up to offset+752 are all
        // 0x47; e.g. a run starting at offset 3 skips 3 bytes and returns true.
        streamInput.peekFully(scratch, 0, 188 * 5, false);
        for (int startPos = 0; startPos < 188; startPos++) {
            boolean syncFound = true;
            for (int pkt = 0; pkt < 5; pkt++) {
                if (scratch[startPos + (pkt * 188)] != 71) {
                    syncFound = false;
                    break;
                }
            }
            if (syncFound) {
                streamInput.skipFully(startPos, false);
                return true;
            }
        }
        return false;
    }

    @Override
    public final int readAt(MediaInput input, PositionSlot seekPosition) throws IOException {
        long inputLength = input.getLength();
        boolean isDvbMode = this.mode == 2;
        if (this.tracksEnded) {
            TsDurationReader durationReader = this.durationReader;
            // The duration scan runs only with a known length, outside mode 2, and until
            // finishReadDuration marks it done. It takes several calls: read the last PCR, check
            // it, read the first PCR, then compute.
            if (inputLength != -1 && !isDvbMode && !durationReader.isDurationReadFinished) {
                int pcrPid = this.pcrPid;
                TimestampAdjuster pcrTimestampAdjuster = durationReader.pcrTimestampAdjuster;
                PacketBuffer scratch = durationReader.packetBuffer;
                // Without a known PCR PID the PCR scan is abandoned.
                if (pcrPid <= 0) {
                    durationReader.finishReadDuration(input);
                    return 0;
                }
                if (!durationReader.isLastPcrValueRead) {
                    long length = input.getLength();
                    // Scans at most the last 112800 bytes (600 packets); e.g. a 1,000,000-byte
                    // input asks for a seek to 887200, while a 50,000-byte input is read whole
                    // from 0.
                    int bufferSize = (int) Math.min(112800L, length);
                    long position = length - bufferSize;
                    if (input.getPosition() != position) {
                        seekPosition.position = position;
                        // Returning 1 asks the caller to seek, and the next call comes back here
                        // at the requested position.
                        return 1;
                    }
                    scratch.ensureCapacity(bufferSize);
                    input.resetPeekPosition();
                    input.peekFully(0, scratch.data, bufferSize);
                    long pcr = -9223372036854775807L;
                    int start = scratch.position;
                    int limit = scratch.limit;
                    // Scan backwards from the end for a packet framed by five sync bytes and read its PCR.
                    for (int searchLimit = limit - 188; searchLimit >= start; searchLimit--) {
                        // The window covers packet offsets -4 to +4 around the candidate. hits
                        // counts consecutive sync bytes and resets on a miss, so five in a row are
                        // needed, and the candidate moves one byte back each time.
                        int patternStart = -4;
                        boolean foundPattern = false;
                        int hits = 0;
                        while (patternStart <= 4) {
                            int phase = searchLimit + (patternStart * 188);
                            if (phase >= start && phase < limit && scratch.data[phase] == 71) {
                                hits++;
                                if (hits == 5) {
                                    long result = MediaUtil.readPcr(scratch, searchLimit, pcrPid);
                                    // A packet with no PCR for pcrPid ends this window, and the
                                    // scan moves one byte back.
                                    if (result == -9223372036854775807L) {
                                        break;
                                    }
                                    pcr = result;
                                    foundPattern = true;
                                    break;
                                }
                            } else {
                                hits = 0;
                            }
                            patternStart++;
                        }
                        if (foundPattern) {
                            break;
                        }
                    }
                    // lastPcrValue holds the PCR found near the end of the input. The unset value
                    // makes the next call give up.
                    durationReader.lastPcrValue = pcr;
                    durationReader.isLastPcrValueRead = true;
                    return 0;
                } else if (durationReader.lastPcrValue == -9223372036854775807L) {
                    durationReader.finishReadDuration(input);
                    return 0;
                } else if (!durationReader.isFirstPcrValueRead) {
                    int bufferSize = (int) Math.min(112800L, input.getLength());
                    // The first PCR comes from the first min(112800, length) bytes, read at
                    // position 0.
                    if (input.getPosition() != 0) {
                        seekPosition.position = 0;
                        return 1;
                    }
                    scratch.ensureCapacity(bufferSize);
                    input.resetPeekPosition();
                    input.peekFully(0, scratch.data, bufferSize);
                    long pcr = -9223372036854775807L;
                    int limit = scratch.limit;
                    // Takes the first 0x47 byte from which readPcr yields a PCR for pcrPid, with
                    // no five-packet alignment check. If none is found, the unset value ends the
                    // scan on the next call.
                    for (int startPos = scratch.position; startPos < limit; startPos++) {
                        if (scratch.data[startPos] == 71) {
                            pcr = MediaUtil.readPcr(scratch, startPos, pcrPid);
                            if (pcr != -9223372036854775807L) {
                                break;
                            }
                        }
                    }
                    durationReader.firstPcrValue = pcr;
                    durationReader.isFirstPcrValueRead = true;
                    return 0;
                } else if (durationReader.firstPcrValue == -9223372036854775807L) {
                    durationReader.finishReadDuration(input);
                    return 0;
                } else {
                    long firstPcrTimeUs = pcrTimestampAdjuster.adjustSampleTimestamp(durationReader.firstPcrValue);
                    // The duration is the adjusted end PCR minus the adjusted start PCR.
                    durationReader.durationUs = pcrTimestampAdjuster.adjustTsTimestamp(durationReader.lastPcrValue) - firstPcrTimeUs;
                    durationReader.finishReadDuration(input);
                    return 0;
                }
            } else if (!this.hasOutputSeekMap) {
                // Set before publishing so the seek map is output only once.
                this.hasOutputSeekMap = true;
                long durationUs = durationReader.durationUs;
                if (durationUs != -9223372036854775807L) {
                    TimestampAdjuster adjuster = durationReader.pcrTimestampAdjuster;
                    int pcrPid = this.pcrPid;
                    // The seek parameters come from the duration, the input length and the
                    // 188-byte packet size; 188 * 5 is five packets.
                    this.seekHandler = new SeekHandler(new SeekTableBuilder(11), new SeekPointFinder(pcrPid, adjuster), durationUs, 1 + durationUs, 0L, inputLength, 188L, 188 * 5);
                    this.extractorOutput.setSeekMap(this.seekHandler.seekMap);
                } else {
                    // Without a duration, a plain seek map is published carrying the unset
                    // duration.
                    this.extractorOutput.setSeekMap(new SeekMapImpl(durationUs));
                }
            }
            // pendingSeekToStart means the first PCR appeared during normal parsing. Parsing restarts
            // from position 0 after resetting the readers.
            if (this.pendingSeekToStart) {
                this.pendingSeekToStart = false;
                seek(0L, 0L);
                if (input.getPosition() != 0) {
                    seekPosition.position = 0L;
                    return 1;
                }
            }
            SeekHandler sh = this.seekHandler;
            // While the seek handler has a pending operation, it takes over reading.
            if (sh != null && sh.process != null) {
                return sh.readAt(input, seekPosition);
            }
        }
        PacketBuffer tsPacketBuffer = this.tsPacketBuffer;
        byte[] data = tsPacketBuffer.data;
        // When fewer than 188 bytes of room remain after the read position, the unread bytes move
        // to the front; e.g. position 9300 and limit 9350 copy 50 bytes to index 0 before
        // setData(data, 50).
        if (9400 - tsPacketBuffer.position < 188) {
            int bytesLeft = tsPacketBuffer.bytesAvailable();
            if (bytesLeft > 0) {
                System.arraycopy(data, tsPacketBuffer.position, data, 0, bytesLeft);
            }
            tsPacketBuffer.setData(data, bytesLeft);
        }
        SparseArray payloadReaders;
        // Reads until at least one whole packet is buffered, each read filling the free tail of
        // the 9400-byte array.
        while (true) {
            int bytesAvailable = tsPacketBuffer.bytesAvailable();
            payloadReaders = this.tsPayloadReaders;
            if (bytesAvailable >= 188) {
                break;
            }
            int writeOffset = tsPacketBuffer.limit;
            int readBytes = input.read(data, writeOffset, 9400 - writeOffset);
            if (readBytes == -1) {
                // At end of input, PES readers caught mid-packet are flushed by consume with flag
                // 1 and an empty buffer: state 1, or state 3 with an unknown payload size. In mode
                // 2, readers wrapping an H262Reader or not yet initialized are left alone.
                for (int i = 0; i < payloadReaders.size(); i++) {
                    PayloadReader payloadReader = (PayloadReader) payloadReaders.valueAt(i);
                    if (payloadReader instanceof PesReader) {
                        PesReader pesReader = (PesReader) payloadReader;
                        boolean canConsume = !isDvbMode || pesReader.isInitialized();
                        int state = pesReader.state;
                        boolean shouldFlush = ((state == 3 && pesReader.payloadSize == -1) || state == 1) && (!isDvbMode || !(pesReader.reader instanceof H262Reader)) && canConsume;
                        if (shouldFlush) {
                            pesReader.consume(1, new PacketBuffer());
                        }
                    }
                }
                return -1;
            }
            tsPacketBuffer.setLimit(writeOffset + readBytes);
        }
        int position = tsPacketBuffer.position;
        int limit = tsPacketBuffer.limit;
        byte[] buffer = tsPacketBuffer.data;
        int syncPos;
        // Skips to the next 0x47; the bytes passed over count toward bytesSinceLastSync only when
        // no full packet follows.
        for (syncPos = position; syncPos < limit && buffer[syncPos] != 71; syncPos++) {
        }
        tsPacketBuffer.setPosition(syncPos);
        int newPosition = syncPos + 188;
        if (newPosition > limit) {
            this.bytesSinceLastSync = (syncPos - position) + this.bytesSinceLastSync;
            // Mode 2 fails once more than 376 bytes (two packets) are skipped without a full
            // packet.
            if (this.mode == 2 && this.bytesSinceLastSync > 376) {
                throw ParserException.createForMalformedContainer("Cannot find sync byte. Most likely not a Transport Stream.", null);
            }
        } else {
            this.bytesSinceLastSync = 0;
        }
        int limit2 = tsPacketBuffer.limit;
        if (newPosition > limit2) {
            // Not enough bytes for a packet from the sync position, so the next call reads more.
            return 0;
        }
        int tsPacketHeader = tsPacketBuffer.readInt();
        // Packets with the transport error indicator (0x800000) set are dropped.
        if ((8388608 & tsPacketHeader) != 0) {
            tsPacketBuffer.setPosition(newPosition);
            return 0;
        }
        // bit 1: payload unit start, bit 2: random access indicator
        int packetFlags = (4194304 & tsPacketHeader) != 0 ? 1 : 0;
        // The PID is the 13 bits under mask 0x1FFF00; e.g. header 0x47410010 gives PID 0x100 =
        // 256, with the payload unit start bit set and continuity counter 0.
        int pid = (2096896 & tsPacketHeader) >> 8;
        boolean adaptationFieldExists = (tsPacketHeader & 32) != 0;
        // Only packets with the payload flag (0x10) reach a reader, and packets for a PID without
        // a reader are skipped.
        PayloadReader payloadReader = (tsPacketHeader & 16) != 0 ? (PayloadReader) payloadReaders.get(pid) : null;
        if (payloadReader == null) {
            tsPacketBuffer.setPosition(newPosition);
            return 0;
        }
        if (this.mode != 2) {
            int continuityCounter = tsPacketHeader & 15;
            // The default of counter - 1 makes the first packet of a PID look in order. A repeat
            // of the last counter is a duplicate and is dropped, and any other jump resets the
            // reader; e.g. 15 followed by 0 is in order, since (15 + 1) & 15 = 0.
            int lastContinunityCounter = this.continuityCounters.get(pid, continuityCounter - 1);
            this.continuityCounters.put(pid, continuityCounter);
            if (lastContinunityCounter == continuityCounter) {
                tsPacketBuffer.setPosition(newPosition);
                return 0;
            }
            if (continuityCounter != ((lastContinunityCounter + 1) & 15)) {
                payloadReader.reset();
            }
        }
        if (adaptationFieldExists) {
            // The length byte counts the flags byte, so length - 1 bytes remain to skip after
            // reading it.
            int adaptationFieldLength = tsPacketBuffer.readUnsignedByte();
            packetFlags |= (tsPacketBuffer.readUnsignedByte() & 64) != 0 ? 2 : 0;
            tsPacketBuffer.skipBytes(adaptationFieldLength - 1);
        }
        boolean wereTracksEnded = this.tracksEnded;
        if (this.mode == 2 || wereTracksEnded || !this.trackPids.get(pid, false)) {
            // The limit is cut to the packet end so the reader cannot run into the next packet,
            // then restored.
            tsPacketBuffer.setLimit(newPosition);
            payloadReader.consume(packetFlags, tsPacketBuffer);
            tsPacketBuffer.setLimit(limit2);
        }
        // If tracksEnded flips during this consume and the length is known, a restart from
        // position 0 is queued outside mode 2.
        if (this.mode != 2 && !wereTracksEnded && this.tracksEnded && inputLength != -1) {
            this.pendingSeekToStart = true;
        }
        tsPacketBuffer.setPosition(newPosition);
        return 0;
    }

    @Override
    public final void seek(long position, long timeUs) {
        SparseArray tsPayloadReaders = this.tsPayloadReaders;
        List timestampAdjusters = this.timestampAdjusters;
        // Seeking is rejected in mode 2.
        Assertions.checkState(this.mode != 2);
        int timestampAdjustersCount = timestampAdjusters.size();
        for (int i = 0; i < timestampAdjustersCount; i++) {
            TimestampAdjuster timestampAdjuster = (TimestampAdjuster) timestampAdjusters.get(i);
            long firstSampleTimestampUs;
            // firstSampleTimestampUs is read under the adjuster's lock.
            synchronized (timestampAdjuster) {
                firstSampleTimestampUs = timestampAdjuster.firstSampleTimestampUs;
            }
            // An adjuster is reset to timeUs if it has no first sample time yet, or if its offset
            // is set, nonzero and different from timeUs.
            boolean timestampAdjusterIsSetFirstSampleTimestampUs = firstSampleTimestampUs == -9223372036854775807L;
            if (!timestampAdjusterIsSetFirstSampleTimestampUs) {
                long timestampOffsetUs = timestampAdjuster.getTimestampOffsetUs();
                timestampAdjusterIsSetFirstSampleTimestampUs = timestampOffsetUs != -9223372036854775807L && timestampOffsetUs != 0L && timestampOffsetUs != timeUs;
            }
            if (timestampAdjusterIsSetFirstSampleTimestampUs) {
                timestampAdjuster.reset(timeUs);
            }
        }
        // A zero time leaves the seek handler's start time unchanged.
        if (timeUs != 0) {
            SeekHandler sh = this.seekHandler;
            if (sh != null) {
                sh.setStartTimeUs(timeUs);
            }
        }
        this.tsPacketBuffer.ensureCapacity(0);
        // Clearing the counters makes the next packet of each PID count as in order.
        this.continuityCounters.clear();
        for (int i = 0; i < tsPayloadReaders.size(); i++) {
            ((PayloadReader) tsPayloadReaders.valueAt(i)).reset();
        }
        this.bytesSinceLastSync = 0;
    }

    @Override
    public final void release() {
    }

}
