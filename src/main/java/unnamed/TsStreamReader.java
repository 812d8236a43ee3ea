/*
 * Splits an H.265 byte stream into NAL units, writes every byte to one TrackOutput and uses an
 * H265SampleReader to mark sample boundaries and keyframes. consume finds each start code, then
 * emitSample closes the unit before it and updateNalState opens the next, while feedPayload copies
 * unit bytes into the NAL buffers. Parameter sets are buffered only until a Format is built from
 * them, and completed SEI units go to the SeiReader's reordering queue. createTracks must run
 * before consume or packetFinished.
 */
package unnamed;

import java.util.Collections;
import java.util.Objects;

/** media3's H265Reader: cuts an H.265 elementary stream into samples and sends its format. */
public final class TsStreamReader implements ElementaryStreamReader{public final boolean[]prefixFlags;
public final NalUnitTargetBuffer vps,sps,pps,seiPrefix,seiSuffix;
public final ParsableByteArray seiBuffer;
public final SeiReader seiReader;
public String trackId;public TrackOutput output;public H265SampleReader sampleReader;
public boolean hasFormat;public long bytesRead,pesTimeUs;
public TsStreamReader(SeiReader seiReader){this.seiReader=seiReader;prefixFlags=new boolean[3];
vps=new NalUnitTargetBuffer(32);sps=new NalUnitTargetBuffer(33);pps=new NalUnitTargetBuffer(34);seiPrefix=new NalUnitTargetBuffer(39);seiSuffix=new NalUnitTargetBuffer(40);
// The value is Long.MIN_VALUE + 1, used to mean no PES timestamp yet. seek() restores it.
pesTimeUs=-9223372036854775807L;seiBuffer=new ParsableByteArray();}
@Override
public void seek(){bytesRead=0;pesTimeUs=-9223372036854775807L;NalUnitUtil.clearPrefixFlags(prefixFlags);vps.reset();sps.reset();
pps.reset();seiPrefix.reset();seiSuffix.reset();seiReader.reorderingQueue.pollToMaxSize(0);H265SampleReader s=sampleReader;
if(s!=null){s.lookingForFirstSliceFlag=s.isFirstSlice=s.isFirstPrefixNalUnit=s.readingSample=s.readingPrefix=false;}}
@Override
public void packetStarted(int flags,long timeUs){pesTimeUs=timeUs;}
@Override
public void consume(ParsableByteArray data){Objects.requireNonNull(output);
while(data.bytesLeft()>0){int off=data.position,limit=data.limit;byte[]bs=data.data;bytesRead+=data.bytesLeft();output.sampleData(data.bytesLeft(),data);
while(off<limit){int next=NalUnitUtil.findNalUnit(bs,off,limit,prefixFlags);if(next==limit){feedPayload(off,bs,limit);return;}
// NAL unit type from the first header byte; a preceding zero makes a four-byte start code
int code=(bs[next+3]&0x7E)>>1,startCodeLen;
if(next>0&&bs[next-1]==0){next--;startCodeLen=4;}else startCodeLen=3;
int payloadLen=next-off;
// When next lies before off, the start code began in bytes already fed to the ended unit, and
// -payloadLen of them is passed on as discardPadding.
if(payloadLen>0)feedPayload(off,bs,next);
// pos is the new start code's stream offset: bytesRead 1000, limit 200 and next 150 give remaining
// 50 and pos 950.
int remaining=limit-next;long pos=bytesRead-remaining,pts=pesTimeUs;
emitSample(remaining,payloadLen<0?-payloadLen:0,pos,pts);
updateNalState(remaining,code,pos,pts);off=next+startCodeLen;}}}
@Override
public void packetFinished(){Objects.requireNonNull(output);
// Type 48 is a non-slice type, not 40 and not a prefix type, so updateNalState outputs any sample
// still being read.
seiReader.reorderingQueue.pollToMaxSize(0);emitSample(0,0,bytesRead,pesTimeUs);updateNalState(0,48,bytesRead,pesTimeUs);}
/**
 * sampleReader is created only here; seek tolerates its absence, but consume and packetFinished
 * use it without a check.
 */
@Override
public void createTracks(ExtractorOutput extractorOutput,TrackIdGenerator idGenerator){idGenerator.generateNewId();idGenerator.maybeThrowUninitializedError();trackId=idGenerator.formatId;idGenerator.maybeThrowUninitializedError();TrackOutput o=extractorOutput.track(idGenerator.trackId,2);output=o;
sampleReader=new H265SampleReader(o);seiReader.createTracks(extractorOutput,idGenerator);}public void emitSample(int offset,int discardPadding,long pos,long pts){ReorderingSeiMessageQueue u=seiReader.reorderingQueue;
// A sample begun by prefix units takes its keyframe flag from its first slice; otherwise a first
// prefix unit or first slice outputs the previous sample once the format exists and starts the
// next one at the ended unit's position and time.
H265SampleReader s=sampleReader;boolean sync=hasFormat;if(s.readingPrefix&&s.isFirstSlice){s.sampleIsKeyframe=s.nalUnitHasKeyframeData;s.readingPrefix=false;}else if(s.isFirstPrefixNalUnit||s.isFirstSlice){if(sync&&s.readingSample)s.outputSample((int)(pos-s.nalUnitPosition)+offset);s.samplePosition=s.nalUnitPosition;s.sampleTimeUs=s.nalUnitTimeUs;s.sampleIsKeyframe=s.nalUnitHasKeyframeData;s.readingSample=true;}
if(!hasFormat){vps.endNalUnit(discardPadding);sps.endNalUnit(discardPadding);pps.endNalUnit(discardPadding);
if(vps.isCompleted&&sps.isCompleted&&pps.isCompleted){String id=trackId;byte[]bs=new byte[vps.nalLength+sps.nalLength+pps.nalLength];
System.arraycopy(vps.nalData,0,bs,0,vps.nalLength);System.arraycopy(sps.nalData,0,bs,vps.nalLength,sps.nalLength);System.arraycopy(pps.nalData,0,bs,vps.nalLength+sps.nalLength,pps.nalLength);
H265SpsData nal=NalUnitUtil.parseH265SpsNalUnit(sps.nalData,3,sps.nalLength,null);H265ProfileTierLevel v=nal.profileTierLevel;String tag=v!=null?CodecSpecificDataUtil.buildHevcCodecString(v.generalProfileSpace,v.generalTierFlag,v.generalProfileIdc,v.generalProfileCompatibilityFlags,v.constraintBytes,v.generalLevelIdc):null;
FormatBuilder fb=new FormatBuilder();fb.id=id;fb.containerMimeType=MimeTypes.normalizeMimeType("video/mp2t");fb.sampleMimeType=MimeTypes.normalizeMimeType("video/hevc");
fb.codecs=tag;fb.width=nal.width;fb.height=nal.height;fb.decodedWidth=nal.decodedWidth;fb.decodedHeight=nal.decodedHeight;
// Bit depths are stored minus 8, so a stored 2 gives 10.
int k=nal.colorSpace,l=nal.colorRange,m=nal.colorTransfer;fb.colorInfo=new ColorInfo(k,l,m,null,nal.bitDepthLumaMinus8+8,nal.bitDepthChromaMinus8+8);fb.maxNumReorderSamples=nal.maxNumReorderPics;fb.pixelWidthHeightRatio=nal.pixelWidthHeightRatio;
fb.maxSubLayers=nal.maxSubLayersMinus1+1;fb.initializationData=Collections.singletonList(bs);Format f=new Format(fb);output.format(f);
// checkState rejects a reorder count of -1; once hasFormat is set, the parameter-set buffers are
// neither fed nor restarted.
int hc=f.maxNumReorderSamples;Assertions.checkState(hc!=-1);u.setMaxSize(hc);hasFormat=true;}}
// Completed prefix and suffix SEI units are unescaped into the shared seiBuffer and queued with
// the current PES time.
NalUnitTargetBuffer sp=seiPrefix,ss=seiSuffix;ParsableByteArray sb=seiBuffer;if(sp.endNalUnit(discardPadding)){int esc=NalUnitUtil.unescapeStream(sp.nalData,sp.nalLength);sb.reset(sp.nalData,esc);sb.skipBytes(5);u.add(pts,sb);}
if(ss.endNalUnit(discardPadding)){int esc=NalUnitUtil.unescapeStream(ss.nalData,ss.nalLength);sb.reset(ss.nalData,esc);sb.skipBytes(5);u.add(pts,sb);}}
/**
 * Reads the top bit of the third byte after the start code. s.nalUnitBytesRead counts bytes earlier chunks
 * already supplied.
 */
public void feedPayload(int off,byte[]bs,int limit){H265SampleReader s=sampleReader;if(s.lookingForFirstSliceFlag){int start=off+2-s.nalUnitBytesRead;if(start<limit){s.isFirstSlice=(bs[start]&0x80)!=0;s.lookingForFirstSliceFlag=false;}else s.nalUnitBytesRead+=limit-off;}
if(!hasFormat){vps.appendToNalUnit(off,bs,limit);sps.appendToNalUnit(off,bs,limit);pps.appendToNalUnit(off,bs,limit);}seiPrefix.appendToNalUnit(off,bs,limit);seiSuffix.appendToNalUnit(off,bs,limit);}
public void updateNalState(int offset,int nalUnitType,long pos,long pts){H265SampleReader s=sampleReader;boolean sync=hasFormat;
s.isFirstSlice=s.isFirstPrefixNalUnit=false;s.nalUnitTimeUs=pts;s.nalUnitBytesRead=0;s.nalUnitPosition=pos;
// Types 32 and up, except suffix SEI 40, end a sample read outside a prefix run; 32–35 and prefix
// SEI 39 open or continue a run, and only its first unit sets isFirstPrefixNalUnit.
if(nalUnitType>=32&&nalUnitType!=40){if(s.readingSample&&!s.readingPrefix){if(sync)s.outputSample(offset);s.readingSample=false;}if(32<=nalUnitType&&nalUnitType<=35||nalUnitType==39){s.isFirstPrefixNalUnit=!s.readingPrefix;s.readingPrefix=true;}}
// Types 16–21 are the H.265 IRAP types and mark keyframe data; they and types 0–9 get their
// first-slice flag read in feedPayload.
s.nalUnitHasKeyframeData=16<=nalUnitType&&nalUnitType<=21;s.lookingForFirstSliceFlag=s.nalUnitHasKeyframeData||nalUnitType<=9;if(!hasFormat){vps.startNalUnit(nalUnitType);sps.startNalUnit(nalUnitType);pps.startNalUnit(nalUnitType);}seiPrefix.startNalUnit(nalUnitType);seiSuffix.startNalUnit(nalUnitType);}}
