package unnamed;

import java.util.Collections;
import java.util.Objects;

public final class TsStreamReader implements yv{public final boolean[]prefixFlags;
public final dz vps,sps,pps,seiPrefix,seiSuffix;
public final qz0 seiBuffer;
public final qa1 sectionReader;
public String trackId;public gk1 output;public m40 scanState;
public boolean hasFormat;public long bytesRead,pesTimeUs;
public TsStreamReader(qa1 t){sectionReader=t;prefixFlags=new boolean[3];
vps=new dz(32);sps=new dz(33);pps=new dz(34);seiPrefix=new dz(39);seiSuffix=new dz(40);
// The value is Long.MIN_VALUE + 1, used to mean no PES timestamp yet. a() restores it.
pesTimeUs=-9223372036854775807L;seiBuffer=new qz0();}
@Override
public void a(){bytesRead=0;pesTimeUs=-9223372036854775807L;mw0.c(prefixFlags);vps.f();sps.f();
pps.f();seiPrefix.f();seiSuffix.f();sectionReader.d.c(0);m40 s=scanState;
if(s!=null){s.f=s.g=s.h=s.i=s.j=false;}}
@Override
public void c(int flags,long t){pesTimeUs=t;}
@Override
public void b(qz0 d){Objects.requireNonNull(output);String tag=pm1.a;
while(d.a()>0){int off=d.b,limit=d.c;byte[]bs=d.a;bytesRead+=d.a();output.f(d.a(),d);
while(off<limit){int next=mw0.j(bs,off,limit,prefixFlags);if(next==limit){feedPayload(off,bs,limit);return;}
// NAL unit type from the first header byte; a preceding zero makes a four-byte start code
int code=(bs[next+3]&0x7E)>>1,startCodeLen;
if(next>0&&bs[next-1]==0){next--;startCodeLen=4;}else startCodeLen=3;
int payloadLen=next-off;
if(payloadLen>0)feedPayload(off,bs,next);
// pos is the stream offset of this start code.
int remaining=limit-next;long pos=bytesRead-remaining,pts=pesTimeUs;
// A negative payloadLen means the start code began in earlier data. Its size is passed on.
emitSample(remaining,payloadLen<0?-payloadLen:0,pos,pts);
updateNalState(remaining,code,pos,pts);off=next+startCodeLen;}}}
@Override
public void e(){Objects.requireNonNull(output);String tag=pm1.a;
// Type 48 is at least 32 and not 40, so it closes the pending sample at end of input.
sectionReader.d.c(0);emitSample(0,0,bytesRead,pesTimeUs);updateNalState(0,48,bytesRead,pesTimeUs);}
@Override
public void f(oz e,yk1 id){id.a();id.b();trackId=id.e;id.b();gk1 o=e.v(id.d,2);output=o;
scanState=new m40(o);sectionReader.b(e,id);}public void emitSample(int r,int i,long pos,long pts){a6 u=sectionReader.d;
m40 s=scanState;boolean sync=hasFormat;if(s.j&&s.g){s.m=s.c;s.j=false;}else if(s.h||s.g){if(sync&&s.i)s.a((int)(pos-s.b)+r);s.k=s.b;s.l=s.e;s.m=s.c;s.i=true;}
if(!hasFormat){vps.d(i);sps.d(i);pps.d(i);
// Format is sent once VPS, SPS and PPS are all complete, with the three joined in that order as
// initialization data.
if(vps.e&&sps.e&&pps.e){String id=trackId;byte[]bs=new byte[vps.c+sps.c+pps.c];
System.arraycopy((byte[])vps.f,0,bs,0,vps.c);System.arraycopy((byte[])sps.f,0,bs,vps.c,sps.c);System.arraycopy((byte[])pps.f,0,bs,vps.c+sps.c,pps.c);
pv0 nal=mw0.x((byte[])sps.f,3,sps.c,null);mv0 v=nal.b;String tag=v!=null?jk.a(v.a,v.b,v.c,v.d,v.e,v.f):null;
j10 fb=new j10();fb.a=id;fb.n=du0.n("video/mp2t");fb.o=du0.n("video/hevc");
fb.k=tag;fb.v=nal.e;fb.w=nal.f;fb.y=nal.g;fb.z=nal.h;
int k=nal.k,l=nal.l,m=nal.m;fb.G=new yk(k,l,m,null,nal.c+8,nal.d+8);fb.D=nal.i;fb.q=nal.j;
fb.H=nal.a+1;fb.r=Collections.singletonList(bs);k10 f=new k10(fb);output.d(f);
int hc=f.r;kd.r(hc!=-1);u.l(hc);hasFormat=true;}}
dz sp=seiPrefix,ss=seiSuffix;qz0 sb=seiBuffer;if(sp.d(i)){int esc=mw0.J((byte[])sp.f,sp.c);sb.L((byte[])sp.f,esc);sb.O(5);u.a(pts,sb);}
if(ss.d(i)){int esc=mw0.J((byte[])ss.f,ss.c);sb.L((byte[])ss.f,esc);sb.O(5);u.a(pts,sb);}}
/**
 * Reads the top bit of the third byte after the start code. s.d counts bytes earlier chunks
 * already supplied.
 */
public void feedPayload(int off,byte[]bs,int limit){m40 s=scanState;if(s.f){int start=off+2-s.d;if(start<limit){s.g=(bs[start]&0x80)!=0;s.f=false;}else s.d+=limit-off;}
if(!hasFormat){vps.a(off,bs,limit);sps.a(off,bs,limit);pps.a(off,bs,limit);}seiPrefix.a(off,bs,limit);seiSuffix.a(off,bs,limit);}
public void updateNalState(int r,int i,long pos,long pts){m40 s=scanState;boolean sync=hasFormat;
s.g=s.h=false;s.e=pts;s.d=0;s.b=pos;
// Types 32 and above, except 40, end the current sample.
if(i>=32&&i!=40){if(s.i&&!s.j){if(sync)s.a(r);s.i=false;}if(32<=i&&i<=35||i==39){s.h=!s.j;s.j=true;}}
// Types 16 to 21 are HEVC random-access pictures. Types 0 to 9 and 16 to 21 also need the slice
// byte checked.
s.c=16<=i&&i<=21;s.f=s.c||i<=9;if(!hasFormat){vps.g(i);sps.g(i);pps.g(i);}seiPrefix.g(i);seiSuffix.g(i);}}
