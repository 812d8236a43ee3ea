/*
 * ShaderProgram has three constructors that give its final fields unrelated contents, and each
 * method works only with one of them because it casts the fields to that constructor's types. The
 * two-string constructor builds an OpenGL ES program: it compiles and attaches both shaders, links
 * them and records every active attribute and uniform by index and by name. The parser constructor
 * turns the object into a PMT section reader, where parseSection creates payload readers for the
 * listed streams and ends tracks on the parser. The array constructor holds renderer
 * configurations and track selections compared by isEquivalent and isRendererEnabled.
 */
package unnamed;

import android.opengl.GLES20;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public final class ShaderProgram
   implements SectionConsumer {
   /**
    * Holds a uniform name map in GL use and the TransportStreamParser in PMT use. The other object
    * fields likewise change type with the constructor.
    */
   public final Object uniformsByName;
   public final Object attributes;
   public final Cloneable uniforms;
   public final Object attributesByName;
   /**
    * Holds the program id in GL use, the PMT PID in section parsing, and the renderer count for
    * the array constructor.
    */
   public final int program;

   /**
    * Needs a current GL context on the calling thread, and leaves the linked program in use.
    * Compile or link failures are reported through GlChecks.
    */
   public ShaderProgram(String vertexShader, String fragmentShader)
           throws ShaderException {
      this.program = GLES20.glCreateProgram();
      GlChecks.checkGlError();
      compileShader(this.program, vertexShader, GLES20.GL_VERTEX_SHADER);
      compileShader(this.program, fragmentShader, GLES20.GL_FRAGMENT_SHADER);
      GLES20.glLinkProgram(this.program);
      int[] linkStatus = new int[1];
      GLES20.glGetProgramiv(this.program, GLES20.GL_LINK_STATUS, linkStatus, 0);
      // Success is GL_TRUE (1). The info log is read either way and used only in the failure
      // message.
      boolean linked = linkStatus[0] == 1;
      String programInfoLog = GLES20.glGetProgramInfoLog(this.program);
      StringBuilder sb = new StringBuilder();
      sb.append("Unable to link shader program: \n");
      sb.append(programInfoLog);
      GlChecks.checkCondition(sb.toString(), linked);
      GLES20.glUseProgram(this.program);
      this.attributesByName = new HashMap();
      int[] attributeCount = new int[1];
      GLES20.glGetProgramiv(this.program, GLES20.GL_ACTIVE_ATTRIBUTES, attributeCount, 0);
      this.attributes = new GlAttribute[attributeCount[0]];
      // An attribute's location comes from glGetAttribLocation by name and may differ from its
      // index i.
      for (int i = 0; i < attributeCount[0]; i++) {
         int programId = this.program;
         int[] maxLength = new int[1];
         // The buffer is sized to the longest active attribute name including its terminating
         // zero.
         GLES20.glGetProgramiv(programId, GLES20.GL_ACTIVE_ATTRIBUTE_MAX_LENGTH, maxLength, 0);
         int length = maxLength[0];
         byte[] nameBytes = new byte[length];
         GLES20.glGetActiveAttrib(programId, i, length, new int[1], 0, new int[1], 0, new int[1], 0, nameBytes, 0);
         // 名称以 0 结尾
         int end = 0;
         // Finds the first zero byte, or uses the whole buffer if there is none. For example, a
         // 3-byte buffer holding "abc" with no zero gives end 3.
         while (true) {
            if (end >= length) {
               end = length;
               break;
            } else if (nameBytes[end] == 0) {
               break;
            } else {
               end++;
            }
         }
         String name = new String(nameBytes, 0, end);
         // Attributes pass 0 as the first argument and 0 as the type. Uniforms below pass 1 and
         // their queried type.
         GlAttribute attribute = new GlAttribute(0, name, i, GLES20.glGetAttribLocation(programId, name), 0);
         ((GlAttribute[]) this.attributes)[i] = attribute;
         ((HashMap) this.attributesByName).put(name, attribute);
      }
      this.uniformsByName = new HashMap();
      int[] uniformCount = new int[1];
      GLES20.glGetProgramiv(this.program, GLES20.GL_ACTIVE_UNIFORMS, uniformCount, 0);
      this.uniforms = new GlAttribute[uniformCount[0]];
      // Uses the same name extraction as for attributes, but glGetActiveUniform also fills
      // uniformType, which is stored on the entry.
      for (int i = 0; i < uniformCount[0]; i++) {
         int programId = this.program;
         int[] maxLength = new int[1];
         GLES20.glGetProgramiv(programId, GLES20.GL_ACTIVE_UNIFORM_MAX_LENGTH, maxLength, 0);
         int[] uniformType = new int[1];
         int length = maxLength[0];
         byte[] nameBytes = new byte[length];
         GLES20.glGetActiveUniform(programId, i, length, new int[1], 0, new int[1], 0, uniformType, 0, nameBytes, 0);
         int end = 0;
         while (true) {
            if (end >= length) {
               end = length;
               break;
            } else if (nameBytes[end] == 0) {
               break;
            } else {
               end++;
            }
         }

         String name = new String(nameBytes, 0, end);
         GlAttribute uniform = new GlAttribute(1, name, i, GLES20.glGetUniformLocation(programId, name), uniformType[0]);
         ((GlAttribute[]) this.uniforms)[i] = uniform;
         ((HashMap) this.uniformsByName).put(name, uniform);
      }
      // A final error check covers all the introspection queries above.
      GlChecks.checkGlError();
   }

   /**
    * 编译一个着色器，并将它附加到着色器程序上
    *
    * @param shaderProgram 着色器程序 id
    * @param source 着色器源码
    * @param type 着色器类型
    */
   public static void compileShader(int shaderProgram, String source, int type)
           throws ShaderException {
      // 创建一个着色器对象
      int shaderId = GLES20.glCreateShader(type);

      // 将着色器代码加载到着色器对象中
      GLES20.glShaderSource(shaderId, source);

      // 编译着色器
      GLES20.glCompileShader(shaderId);

      // 检查它是否成功编译
      int[] compileStatus = {0};
      GLES20.glGetShaderiv(shaderId, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
      boolean compiled = compileStatus[0] == 1;
      // A shader that failed to compile is deleted before the check throws.
      if (!compiled) GLES20.glDeleteShader(shaderId);

      // 检查编译状态，附带错误日志和源码
      String shaderInfoLog = GLES20.glGetShaderInfoLog(shaderId);
      StringBuilder sb = new StringBuilder();
      sb.append(shaderInfoLog);
      sb.append(", source: \n");
      sb.append(source);
      // The message carries both the info log and the full shader source, so a failed compile
      // reports the source with the error.
      GlChecks.checkCondition(sb.toString(), compiled);

      // 将着色器对象附加到着色器程序中
      GLES20.glAttachShader(shaderProgram, shaderId);

      // 删除着色器对象
      GLES20.glDeleteShader(shaderId);

      // 检测错误
      GlChecks.checkGlError();
   }

   /**
    * 初始化 PMT 段的读取状态
    *
    * @param extractor 所属的 TransportStreamParser
    * @param pmtPid 当前 PMT 所在的 PID
    */
   public ShaderProgram(TransportStreamParser extractor, int pmtPid) {
      // The 5-byte BitReader fits one stream entry header. The SparseArray and SparseIntArray map
      // a key (PID, or stream type in mode 2) to a reader and to a PID during one parse.
      this.uniformsByName = extractor;
      this.attributes = new BitReader(new byte[5], 5);
      this.uniforms = new SparseArray();
      this.attributesByName = new SparseIntArray();
      this.program = pmtPid;
   }

   /**
    * 解析 PMT 段，为其中的各个基本流建立读取器
    *
    * @param data 段数据
    */
   @Override
   public final void parseSection(ByteReader data) {
      // A ShaderProgram built by another constructor fails these casts.
      SparseArray iPmts = (SparseArray) this.uniforms;
      SparseIntArray pids = (SparseIntArray) this.attributesByName;
      BitReader bitReader = (BitReader) this.attributes;
      TransportStreamParser extractor = (TransportStreamParser) this.uniformsByName;
      SparseArray tsPayloadReaders = extractor.tsPayloadReaders;
      SparseBooleanArray trackIds = extractor.trackIds;
      TypedHolder payloadReaderFactory = extractor.payloadReaderFactory;
      List timestampAdjusters = extractor.timestampAdjusters;
      int mode = extractor.mode;

      // table_id
      int tableId = data.readUnsignedByte();

      if (tableId == 2) { // 如果 table_id 是 PMT
        TimestampAdjuster adjuster;

        // A new adjuster seeded from the first one's last sample is appended unless mode is 1 or 2
        // or remainingPmts is 1. In those cases the first adjuster is reused. timestampAdjusters must
        // not be empty.
        if (mode != 1 && mode != 2 && extractor.remainingPmts != 1) {
          adjuster = new TimestampAdjuster(((TimestampAdjuster)timestampAdjusters.get(0)).getFirstSampleTimestampUs());
          timestampAdjusters.add(adjuster);
        } else {
          adjuster = (TimestampAdjuster)timestampAdjusters.get(0);
        }

        // Nothing past this point runs unless the top bit of this byte is set, though an adjuster
        // may already have been appended above.
        boolean haveSectionNumber = (data.readUnsignedByte() & 0x80) != 0;
        if (haveSectionNumber) {
          // After one skipped byte, the 16-bit value read here seeds every TrackIdGenerator made
          // for this section.
          data.skipBytes(1);

          int programNumber = data.readUnsignedShort();

          // Three bytes are skipped. The next two go into the BitReader, which drops 3 bits and
          // keeps 13.
          data.skipBytes(3);
          data.readBytes(0, bitReader.data, 2);
          bitReader.setBytePosition(0);
          bitReader.skipBits(3);

          // 13 位 PID
          extractor.pcrPid = bitReader.readBits(13);

          // 12 位 Program Info Length
          data.readBytes(0, bitReader.data, 2);
          bitReader.setBytePosition(0);
          bitReader.skipBits(4);
          int programInfoLength = bitReader.readBits(12);
          // Program-level descriptors are skipped whole; only per-stream descriptors are
          // interpreted below.
          data.skipBytes(programInfoLength);

          // 模式 2 下仅在第一次执行
          if (mode == 2 && extractor.id3Reader == null) {
            // Made only once, for stream type 21 with an empty descriptor, and kept on the parser
            // so later PMTs reuse it.
            TsPayloadReader id3Reader = payloadReaderFactory.createPayloadReader(21, new Descriptor(21, null, 0, null, ByteArrays.EMPTY));
            extractor.id3Reader = id3Reader;
            if (id3Reader != null) {
              ExtractorOutput output = extractor.extractorOutput;
              TrackIdGenerator idGenerator = new TrackIdGenerator(programNumber, 21, 8192);
              id3Reader.init(adjuster, output, idGenerator);
            }
          }

          // Per-section maps are cleared, but the parser's trackIds is not, so keys set up by
          // earlier PMTs are skipped below.
          iPmts.clear();
          pids.clear();
          // Each loop pass subtracts 5 header bytes plus that entry's descriptor length. For
          // example, esInfoLength 6 consumes 11 bytes.
          int remainingLength = data.bytesLeft();

          while (remainingLength > 0) {
            // 每项 5 字节: stream_type(8), 预留(3), elementary_PID(13), 预留(4), ES_info_length(12)
            data.readBytes(0, bitReader.data, 5);
            bitReader.setBytePosition(0);
            int streamType = bitReader.readBits(8);
            bitReader.skipBits(3);
            int pid = bitReader.readBits(13);
            bitReader.skipBits(4);
            int esInfoLength = bitReader.readBits(12);

            // pos..limit is this entry's descriptor block, and its raw bytes are copied into the
            // Descriptor afterwards.
            int pos = data.position;
            int limit = pos + esInfoLength;
            int extensionTag = -1;
            String str = null;
            ArrayList dtsNameAndBytes = null;
            int accessibility = 0;

            // 逐个读取描述符
            while (data.position < limit) {
              // Each descriptor is a tag byte, a length byte and then a body of that length;
              // position marks the end of the body.
              int tag = data.readUnsignedByte();
              int descLength = data.readUnsignedByte();
              int position = data.position + descLength;
              // A descriptor that would run past the block stops descriptor parsing, and
              // setPosition(limit) below still moves on to the next entry.
              if (position > limit) {
                break;
              } else if (tag == 5) {
                long formatIdentifier = data.readUnsignedInt();
                if (formatIdentifier == 1094921523L) {
                  extensionTag = 129;
                } else if (formatIdentifier == 1161904947L) {
                  extensionTag = 135;
                } else if (formatIdentifier == 1094921524L) {
                  extensionTag = 172;
                } else if (formatIdentifier == 1212503619L) {
                  extensionTag = 36;
                }
              } else if (tag == 106) {
                extensionTag = 129;
              } else if (tag == 122) {
                extensionTag = 135;
              } else if (tag == 127) {
                // 扩展描述符
                int extensionId = data.readUnsignedByte();
                if (extensionId != 21) {
                  if (extensionId == 14) {
                    extensionTag = 136;
                  } else if (extensionId == 33) {
                    extensionTag = 139;
                  }
                } else {
                  extensionTag = 172;
                }
              } else if (tag == 123) {
                extensionTag = 138;
              } else if (tag == 10) {
                // A 3-byte text, trimmed, and the byte after it both go into the Descriptor.
                str = data.readString(3, StandardCharsets.UTF_8).trim();
                accessibility = data.readUnsignedByte();
              } else if (tag == 89) {
                // Reads 8-byte records up to the descriptor end: 3 bytes of text, one ignored byte
                // and 4 kept bytes. For example, a 16-byte body gives two NamedBytes.
                dtsNameAndBytes = new ArrayList();
                while (data.position < position) {
                  String str3 = data.readString(3, StandardCharsets.UTF_8).trim();
                  data.readUnsignedByte();
                  byte[] bArr3 = new byte[4];
                  data.readBytes(0, bArr3, 4);
                  NamedBytes namedBytes = new NamedBytes(str3, bArr3);
                  dtsNameAndBytes.add(namedBytes);
                }
                extensionTag = 89;
              } else if (tag == 111) {
                extensionTag = 257;
              }
              // Skips whatever the handler left unread, so unknown tags also end at the descriptor
              // boundary.
              int skipBytes = position - data.position;
              data.skipBytes(skipBytes);
            }

            data.setPosition(limit);
            Descriptor descriptor = new Descriptor(extensionTag, str, accessibility, dtsNameAndBytes, Arrays.copyOfRange(data.data, pos, limit));
            // For types 6 and 5, the type becomes extensionTag, which is -1 if no descriptor set
            // it.
            if (streamType == 6 || streamType == 5) {
              streamType = extensionTag;
            }
            int entryLength = esInfoLength + 5;
            remainingLength -= entryLength;

            // 模式 2 下以流类型为键，否则以 PID 为键
            int key;
            if (mode == 2) {
              key = streamType;
            } else {
              key = pid;
            }
            // Keys already taken by earlier PMTs are skipped.
            if (!trackIds.get(key)) {
              // In mode 2, type 21 reuses the shared id3Reader; other streams ask the factory. A
              // null reader is stored but skipped when readers are initialised.
              TsPayloadReader reader = (mode == 2 && streamType == 21) ? extractor.id3Reader : payloadReaderFactory.createPayloadReader(streamType, descriptor);
              // Outside mode 2, the last entry for a PID wins. In mode 2, the lowest PID per type
              // wins: the default 8192 is above any 13-bit PID, so the first entry always goes in,
              // and PIDs 300 then 256 keep 256.
              if (mode != 2 || pid < pids.get(key, 8192)) {
                pids.put(key, pid);
                iPmts.put(key, reader);
              }
            }
          }

          // Marks each chosen key and PID as taken, then initialises each non-null reader except
          // id3Reader, which was initialised when created, and maps it by PID.
          int size = pids.size();
          for (int index = 0; index < size; index++) {
            int keyAt = pids.keyAt(index);
            int valueAt = pids.valueAt(index);
            trackIds.put(keyAt, true);
            extractor.trackPids.put(valueAt, true);
            TsPayloadReader payloadReader = (TsPayloadReader)iPmts.valueAt(index);
            if (payloadReader != null) {
              if (payloadReader != extractor.id3Reader) {
                ExtractorOutput output = extractor.extractorOutput;
                // Track ids combine the program number with the key, which is the PID or, in mode
                // 2, the stream type.
                TrackIdGenerator idGenerator = new TrackIdGenerator(programNumber, keyAt, 8192);
                payloadReader.init(adjuster, output, idGenerator);
              }
              tsPayloadReaders.put(valueAt, payloadReader);
            }
          }

          if (mode == 2) {
              // In mode 2, the first PMT ends tracks; later PMTs return here after registering any
              // new readers.
              if (extractor.tracksEnded) {
                  return;
              }
              // 结束轨道
              extractor.extractorOutput.endTracks();
              extractor.remainingPmts = 0;
              extractor.tracksEnded = true;
          } else {
              // This PMT's own PID stops being read. remainingPmts counts PMTs still pending,
              // and tracks end when it reaches 0, which is at once in mode 1.
              tsPayloadReaders.remove(this.program);
              extractor.remainingPmts = mode == 1 ? 0 : extractor.remainingPmts - 1;
              if (extractor.remainingPmts != 0) {
                  return;
              }
              // 结束轨道
              extractor.extractorOutput.endTracks();
              extractor.tracksEnded = true;
          }
        }
      }
  }

  /**
   * 当前为空实现
   */
  @Override
  public void init(TimestampAdjuster adjuster, ExtractorOutput extractorOutput, TrackIdGenerator idGenerator) { }

  /**
   * Looks the location up by name on every call instead of using attributesByName. An unknown name
   * gives -1, which the following error check then sees.
   */
  public int enableAttribute(String name) throws ShaderException {
    int attribLocation = GLES20.glGetAttribLocation(this.program, name);
    GLES20.glEnableVertexAttribArray(attribLocation);
    GlChecks.checkGlError();
    return attribLocation;
  }

  /**
   * Both instances must come from the array constructor, and index must be valid in both.
   * Objects.equals treats two nulls as equal.
   */
  public boolean isEquivalent(ShaderProgram other, int index) {
    return Objects.equals(((RendererConfiguration[]) this.attributes)[index], ((RendererConfiguration[]) other.attributes)[index])
            && Objects.equals(
                    ((ExoTrackSelection[]) this.uniforms)[index],
                    ((ExoTrackSelection[]) other.uniforms)[index]);
  }

  /**
   * A null configuration means the renderer at that index is disabled.
   */
  public boolean isRendererEnabled(int index) {
    return ((RendererConfiguration[]) this.attributes)[index] != null;
  }

  /**
   * checkArgument rejects arrays of different lengths. The selection array is cloned, so later
   * changes to the caller's array do not show here. The configuration array is stored as passed.
   */
  public ShaderProgram(RendererConfiguration[] attributes, ExoTrackSelection[] uniforms, VertexLayout layout, Object uniformsByName) {
    ArgumentChecks.checkArgument(attributes.length == uniforms.length);
    this.attributes = attributes;
    this.uniforms = uniforms.clone();
    this.attributesByName = layout;
    this.uniformsByName = uniformsByName;
    this.program = attributes.length;
  }
}
