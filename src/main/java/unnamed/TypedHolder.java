/*
 * Packs several unrelated uses into one class, told apart by the type set in each constructor and
 * by how data and count are read. Depending on construction, data holds an object pool, a growable
 * long array, a wrapped BitmapLoader, default caption formats, a scratch buffer for
 * variable-length integers, brand codes or a plain value. count acts as a size, a flag bitmask, an
 * accessor kind or a running byte total. Methods cast data to the type they expect without
 * checking type, so each method must only be called on a holder built for that use, or a
 * ClassCastException follows.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.net.Uri;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class TypedHolder implements BitmapLoader {
    /**
     * Read only by the first constructor's switch and by toString; the other methods go by the
     * runtime type of data.
     */
    public final int type;
    public Object data;
    /**
     * For the pool and long-array uses, count is the number of filled slots, which always sit at
     * indices 0 to count-1.
     */
    public int count;

    /**
     * Type 7 builds an empty pool whose capacity is size, which must be positive; any other type
     * builds a long array with size as its starting capacity, with count starting at 0.
     */
    public TypedHolder(int size, int type) {
        this.type=type;
        switch (type){
            case 7:
                if (size <= 0) {
                    Requirements.fail("The max pool size must be > 0");
                    throw null;
                }
                this.data = new Object[size];
                break;
            default:
                this.data = new long[size];
        }
    }

    @Override
    public ListenableFuture loadBitmap(Uri uri) {
        // The wrapped loader in data does the work; its result is passed through a ResultTransform
        // tied to this holder, run on CallerThreadExecutor.
        return Futures.transform(((BitmapLoader) this.data).loadBitmap(uri), new ResultTransform(4, this), CallerThreadExecutor.INSTANCE);
    }

    public Object pop(){
       Object[] pool = (Object[]) data;
       int index;
       // Takes from the top, so the most recently released instance comes back first; the slot is
       // cleared so the pool keeps no reference to an object it has handed out. An empty pool
       // returns null.
       if(count > 0){
           index=count - 1;
           Object instance = pool[index];
           pool[index]=null;
           this.count--;
           return instance;
       }
       return null;
    }

    public void push(long value) {
        int size = this.count;
        long[] values = (long[]) this.data;
        // When the array is full its length doubles, e.g. 4 filled slots out of 4 grow to 8 before
        // the value goes into index 4.
        if (size == values.length) {
            values = Arrays.copyOf(values, size * 2);
            this.data = values;
        }
        this.count = this.count + 1;
        values[size] = value;
    }
    public void pushAll(long[] newValues) {
        int newSize = this.count + newValues.length;
        long[] values = (long[]) this.data;
        if (newSize > values.length) {
            // Grows to twice the length or to exactly the needed size, whichever is larger: length
            // 4 with 3 filled and 6 new values needs 9, so the array becomes 9 long.
            values = Arrays.copyOf(values, Math.max(values.length * 2, newSize));
            this.data = values;
        }
        System.arraycopy(newValues, 0, values, this.count, newValues.length);
        this.count = newSize;
    }

    // Picks a reader by stream type; null when the type is unsupported or turned off by the flags.
    public TsPayloadReader createPayloadReader(int payloadType, EsInfo pesDesc) {
        String language = (String) pesDesc.language;

        // count acts as a flag set here: bit 2 turns off the readers for payload types 15 and 17,
        // bit 4 turns off 27, bit 16 turns off 134, and bit 64 must be set before 130 gets a
        // reader at all.
        switch (payloadType) {
            case 2:
            case 128:
                return new PesReader(new H262Reader(new SeiReader(1, parseCaptionFormats(pesDesc)), "video/mp2t"));
            case 3:
            case 4:
                return new PesReader(new MpegAudioReader(pesDesc.getRoleFlags(), language, "video/mp2t"));
            case 15:
                if (hasFlag(2)) {
                    return null;
                }
                return new PesReader(new AdtsReader(false, language, pesDesc.getRoleFlags(), "video/mp2t"));
            case 16:
                return new PesReader(new H263Reader(new SeiReader(1, parseCaptionFormats(pesDesc))));
            case 17:
                if (hasFlag(2)) {
                    return null;
                }
                return new PesReader(new LatmReader(pesDesc.getRoleFlags(), language));
            case 21:
                return new PesReader(new Id3DvbSubtitleReader());
            case 27:
                if (hasFlag(4)) {
                    return null;
                }
                // Flags 1 and 8 are passed straight to the H264Reader as its two boolean options.
                return new PesReader(new H264Reader(
                        new SeiReader(0, parseCaptionFormats(pesDesc)),
                        hasFlag(1), hasFlag(8)));
            case 36:
                return new PesReader(new TsStreamReader(
                        new SeiReader(0, parseCaptionFormats(pesDesc))));
            case 45:
                return new PesReader(new MpeghReader());
            case 89:
                return new PesReader(new Id3DvbSubtitleReader((List) pesDesc.dvbSubtitleInfos));
            case 138:
                return new PesReader(new DtsReader(pesDesc.getRoleFlags(), language, 4096));
            case 139:
                return new PesReader(new DtsReader(pesDesc.getRoleFlags(), language, 5408));
            case 172:
                return new PesReader(new Ac3Ac4Reader(pesDesc.getRoleFlags(), 1, language, "video/mp2t"));
            case 257:
                return new SectionReader(new AccountStore(27, "application/vnd.dvb.ait"));
            default:
                // Types not matched by the first switch fall to this second one; anything still
                // unmatched gives null.
                switch (payloadType) {
                    case 129:
                    case 135:
                        return new PesReader(new Ac3Ac4Reader(pesDesc.getRoleFlags(), 0, language, "video/mp2t"));
                    case 130:
                        if (hasFlag(64)) {
                            return new PesReader(new DtsReader(pesDesc.getRoleFlags(), language, 4096));
                        }
                        return null;
                    case 134:
                        if (hasFlag(16)) {
                            return null;
                        }
                        return new SectionReader(new AccountStore(27, "application/x-scte35"));
                    case 136:
                        return new PesReader(new DtsReader(pesDesc.getRoleFlags(), language, 4096));
                    default:
                        return null;
                }
        }
    }

    public long getLong(int index){
        // Indices outside 0 to count-1 go to IndexChecks.fail; 0 is returned only if that call
        // returns instead of throwing.
        if(index < 0 || index >= count){
            IndexChecks.fail("Invalid index ",index, ", size is ", count);
            return 0L;
        }
        return ((long[])data)[index];
    }

    public List parseCaptionFormats(EsInfo descriptor) {
        List formats = (List) this.data;
        // With flag 32 set, the list held in data is returned as the default, and the descriptor
        // bytes are not read.
        if (hasFlag(32)) {
            return formats;
        } else {
            ParsableByteArray data = new ParsableByteArray((byte[]) descriptor.descriptorBytes);
            // Walks a run of tag, length and body entries until the buffer is used up; only tag
            // 134 is decoded, and a later 134 entry replaces the list built from an earlier one.
            while (data.bytesLeft() > 0) {
                int descriptorTag = data.readUnsignedByte();
                int descriptorLength = data.readUnsignedByte();
                int endPosition = data.position + descriptorLength;
                if (descriptorTag == 134) {
                    ArrayList captionFormats = new ArrayList();
                    // Only the low five bits count the services, so at most 31 entries of six
                    // bytes each are read: three language bytes, a flag byte, a byte carrying the
                    // easy-reader bit, and one skipped byte.
                    int captionServiceNumber = data.readUnsignedByte() & 0x1f;
                    for (int i = 0; i < captionServiceNumber; i++) {
                        String language = data.readString(3, StandardCharsets.UTF_8);
                        byte flag = (byte)data.readUnsignedByte();
                        boolean isDigital = (flag & 0x80) != 0x0;
                        String mimeType;
                        int accessibilityChannel;
                        // Bit 0x80 marks a CEA-708 service whose channel is the low six bits, e.g.
                        // flag 0x85 gives channel 5; otherwise it is CEA-608 on channel 1.
                        if (isDigital) {
                            mimeType = "application/cea-708";
                            accessibilityChannel = flag & 0x3f;
                        } else {
                            mimeType = "application/cea-608";
                            accessibilityChannel = 1;
                        }
                        byte easyReaderByte = (byte)data.readUnsignedByte();
                        boolean easyReader = (easyReaderByte & 0x40) != 0x0;
                        data.skipBytes(1);
                        List initializationData = null;
                        if (isDigital) {
                            // Only 708 formats get initialization data: a single byte, 1 when bit
                            // 0x40 of the following byte is set, else 0.
                            initializationData = Collections.singletonList(easyReader ? new byte[]{0x1} : new byte[]{0x0});
                        }
                        FormatBuilder builder = new FormatBuilder();
                        builder.sampleMimeType = MimeTypes.normalizeMimeType(mimeType);
                        builder.language = language;
                        builder.accessibilityChannel = accessibilityChannel;
                        builder.initializationData = initializationData;
                        captionFormats.add(new Format(builder));
                    }
                    formats = captionFormats;
                }
                // Jumping to the entry's end skips any bytes the parse above did not consume, and
                // the whole body of any entry whose tag is not 134.
                data.setPosition(endPosition);
            }
            return formats;
        }
    }

    public String getString() {
        Object value=data;
        int accessorType=count;
        // count holds the accessor kind; only 0, set by the String constructor, lets the value
        // through, and any other kind throws IllegalStateException.
        if(accessorType != 0x0 ) {
            throw new IllegalStateException(new StringBuilder("Wrong data accessor type detected. ")
                    .append(accessorType == 0x0 ? "String" : (accessorType == 0x1 ? "ArrayBuffer" : "Unknown"))
                    .append(" expected, but got ").append("String").toString());
        }
        return (String) value;
    }

    public boolean hasFlag(int i) {
        // Several bits can be passed at once; the result is true if any of them is set in count.
        return (i & this.count) != 0;
    }

    public long readVarint(ExtractorInput streamReader){
        // The scratch buffer is the 8-byte ParsableByteArray from the no-argument constructor;
        // since a nonzero first byte allows at most 7 following bytes, the whole integer always
        // fits.
        ParsableByteArray scratch = (ParsableByteArray) this.data;
        streamReader.readFully(scratch.data, 0, 1, false);
        int firstByte = scratch.data[0] & 255;
        // A zero first byte has no marker bit, so Long.MIN_VALUE is returned and count is not
        // advanced, although that byte has been read.
        if (firstByte == 0) {
            return Long.MIN_VALUE;
        }
        // The position of the first set bit gives the number of bytes that follow.
        int mask = 0x80;
        int length = 0;
        while ((firstByte & mask) == 0) {
            mask = mask >> 1;
            length = length + 1;
        }
        // Clears the marker bit and keeps the lower bits as the top of the value, then shifts in
        // each following byte: 0x42 followed by 0x10 gives length 1, a starting value of 0x02 and
        // a result of 0x210, or 528, and count then grows by 2.
        long value = firstByte & (mask ^ -1);
        streamReader.readFully(scratch.data, 1, length, false);
        for (int j = 0; j < length; j++) {
            value = ((scratch.data[j + 1] & 255) + (value << 8));
        }
        this.count = this.count+(length + 1);
        return value;
    }
    public void release(Object instance) {
        Object[] pool = (Object[]) this.data;
        int size = this.count;
        // Compares by identity; releasing an instance already in the pool is reported and ignored,
        // so no object sits in the pool twice.
        for (int index = 0; index < size; index++) {
            if (pool[index] == instance) {
                ErrorReports.report("Already in the pool!");
                return;
            }
        }
        size = this.count;
        // When the pool is full, the instance is not kept.
        if (size < pool.length) {
            pool[size] = instance;
            this.count = size + 1;
        }
    }

    @Override
    public ListenableFuture loadBitmapFromMetadata(MediaMetadata dataSpec) {
        ListenableFuture listenableFuture = ((BitmapLoader) this.data).loadBitmapFromMetadata(dataSpec);
        // A null from the wrapped loader is passed on as null instead of being transformed.
        if (listenableFuture == null) {
            return null;
        }
        return Futures.transform(listenableFuture, new ResultTransform(4, this), CallerThreadExecutor.INSTANCE);
    }

    @Override
    public String toString(){
        // Only type 10 holders, which hold brand codes, get a custom text; the others use Object's
        // default.
        if(this.type != 10) return super.toString();

        ImmutableIntArray brandCodes = ((ImmutableIntArray)data);
        ArrayList compatibleBrands = new ArrayList<>(brandCodes.length);
        int index = 0;
        while (index <  brandCodes.length) {
            compatibleBrands.add(Util.fourCcToString(brandCodes.get(index)));
            index++;
        }
        // count is printed as the major brand, and each stored code is turned into its
        // four-character form for the compatible list.
        return "UnsupportedBrands{major=" + Util.fourCcToString(this.count) + ", compatible=" + compatibleBrands + "}";
    }

    @Override
    public ListenableFuture decodeBitmap(final byte[] data) {
        ListenableFuture listenableFuture = ((BitmapLoader) this.data).decodeBitmap(data);
        return Futures.transform(listenableFuture, new ResultTransform(4, this), CallerThreadExecutor.INSTANCE);
    }

    /**
     * Stores the values as given, so the caller chooses how data and count are read.
     */
    public TypedHolder(Object data, int count, int type){
        this.type =type;
        this.data=data;
        this.count = count;
    }

    /**
     * Sets up the varint reader: type 9 with an 8-byte scratch buffer, and count starting at 0 as
     * the running byte total.
     */
    public TypedHolder(){
        this.type =9;
        this.data=new ParsableByteArray(8);
    }

    public TypedHolder(int dimension, Object data, int type){
        this.type =type;
        this.count=dimension;
        this.data = data;
    }

    public TypedHolder(int[] brandNumbers, int minorVersion){
        this.type =10;
        count = minorVersion;
        // A null or empty array shares ImmutableIntArray.EMPTY. Otherwise a copy is stored, so later changes to the
        // caller's array do not show.
        data= brandNumbers == null || brandNumbers.length == 0
                ? ImmutableIntArray.EMPTY
                : new ImmutableIntArray(Arrays.copyOf(brandNumbers, brandNumbers.length), brandNumbers.length);
    }
    /**
     * Accessor kind 0 makes getString return this value.
     */
    public TypedHolder(String value){
        this.type =11;
        data = value;
        count = 0;
    }

    public TypedHolder(Context context){
        this.type=0;
        data=context;
        count=-1;
    }

    /**
     * Accessor kind 1 makes getString on this holder throw; data stays null.
     */
    public TypedHolder(byte[] bytes){
        this.type=11;
        data=null;
        count=1;
    }

    /**
     * count is 1 if any of the three options is on and 0 otherwise; data is left null.
     */
    public TypedHolder(boolean vibrate, boolean lights, boolean flash){
        this.type=5;
        count = vibrate || lights || flash ? 1 : 0;
    }

    public TypedHolder(int version, Notification notification){
        this.type=6;
        count = version;
        data = notification;
    }
}
