package unnamed;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for media3's TsExtractor under the name TransportStreamParser: the state the PMT reader
 * (ShaderProgram) reads and updates. The first commit's TransportStreamExtractor is the extractor
 * itself; this name only holds what the PMT reader touches.
 */
public final class TransportStreamParser {
    public final SparseArray tsPayloadReaders = new SparseArray();
    public final SparseBooleanArray containsPid = new SparseBooleanArray();
    public final SparseBooleanArray payloadStarted = new SparseBooleanArray();
    public final List trackIds = new ArrayList();
    public TypedHolder output;
    public ExtractorOutput extractorOutput;
    public int mode;
    /** PMTs still to be read. */
    public int continuityCounter;
    /** The PCR PID. */
    public int tsPacketSize;
    public TsPayloadReader sectionReader;
    public boolean seenPat;
}
