package unnamed;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for media3's TsExtractor under the name TransportStreamParser: the state the PMT reader
 * (ShaderProgram) reads and updates. TransportStreamExtractor is the extractor itself; this name
 * only holds what the PMT reader touches.
 */
public final class TransportStreamParser {
    public final SparseArray tsPayloadReaders = new SparseArray();
    public final SparseBooleanArray trackIds = new SparseBooleanArray();
    public final SparseBooleanArray trackPids = new SparseBooleanArray();
    public final List timestampAdjusters = new ArrayList();
    public TypedHolder payloadReaderFactory;
    public ExtractorOutput extractorOutput;
    public int mode;
    public int remainingPmts;
    public int pcrPid;
    public TsPayloadReader id3Reader;
    public boolean tracksEnded;
}
