/*
 * Converts PCM audio in one direction fixed at construction: mode 0 produces 32-bit float, and any
 * other mode produces 16-bit integers with the low byte first. onConfigure derives the output
 * format from the input format. queueInput then reads the base class's inputAudioFormat encoding
 * to choose a per-sample loop, sizes a new output buffer from the input byte count, consumes all
 * of the input and flips the output for reading. Float output from integer samples goes through
 * putFloatSample, which scales a 32-bit integer into floating point.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class PcmConverter extends BaseAudioProcessor {

    public final int mode; /* 方向控制：0 = 转为 32 位浮点，其他值 = 转为 16 位整型 */

            /* ================================================================
               构造
               ================================================================ */

    public PcmConverter(int mode) {
        this.mode = mode;
    }

            /* ================================================================
               抽象方法实现
               ================================================================ */

    /**
     * 配置 PCM 转换器。
     *
     * mode 0 输出编码 4（32 位浮点），其他 mode 输出编码 2（16 位整型）。
     * 输入不是线性 PCM 时抛出异常；输入已是目标编码时返回 AudioFormat.NOT_SET，表示走透传路径。
     */
    @Override
    public final AudioFormat onConfigure(AudioFormat inputFormat) throws UnhandledAudioFormatException {
        // The two branches differ only in the target encoding, 4 or 2; sample rate and channel
        // count carry over unchanged.
        return switch (mode) {
            case 0 -> {
                int encoding = inputFormat.encoding;
                if (!Util.isEncodingLinearPcm(encoding))
                    throw new UnhandledAudioFormatException(inputFormat);
                yield encoding != 4 ? new AudioFormat(inputFormat.sampleRate, inputFormat.channelCount, 4) : AudioFormat.NOT_SET;
            }
            default -> {
                int encoding = inputFormat.encoding;
                if (!Util.isEncodingLinearPcm(encoding))
                    throw new UnhandledAudioFormatException(inputFormat);
                yield encoding != 2 ? new AudioFormat(inputFormat.sampleRate, inputFormat.channelCount, 2) : AudioFormat.NOT_SET;
            }
        };
    }

    /**
     * 按输入编码逐样本转换后写入输出缓冲区。
     * <p>
     * mode 0 输出 32 位浮点，各编码路径（索引均从 position 累增）：
     * <pre>
     * 2           2B/样本：读 short，上移 16 位
     * 3           1B/样本：无符号减 128，上移 24 位
     * 21          3B/样本：按 (b2, b1, b0, 0) 拼为 int
     * 22          4B/样本：直接读 int
     * 268435456   2B/样本：short 字节交换后上移 16 位
     * 1342177280  3B/样本：按 (b0, b1, b2, 0) 拼为 int
     * 1610612736  4B/样本：int 字节交换
     * 1879048192  8B/样本：读 double 转 float
     * 1895825408  4B/样本：int 字节交换后按 float 解释
     * 1912602624  8B/样本：long 字节交换后按 double 解释
     * </pre>
     * 其他 mode 输出 16 位整型，低字节在前。
     */
    @Override
    public final void queueInput(ByteBuffer input) {
        switch (mode) {
            case 0: {
                // Only bytes from position to limit are read, using absolute gets, so the input's
                // position moves just once, at the end.
                final int pos = input.position();
                final int lim = input.limit();
                final int size = lim - pos;
                final ByteBuffer out;
                switch (inputAudioFormat.encoding) {

                    case 2 -> {
                        // Each 2-byte sample becomes 4 bytes, hence twice the size. Shifting left
                        // by 16 puts the sample in the top bits: a short of 16384 becomes 2^30,
                        // which scales to 0.5.
                        out = replaceOutputBuffer(size * 2);
                        for (int i = pos; i < lim; i += 2) {
                            putFloatSample(input.getShort(i) << 16, out);
                        }
                    }

                    case 3 -> {
                        // One byte in, four out. Byte 0xFF gives 255 - 128 = 127, shifted to 127
                        // << 24, which is about 0.992; byte 0x00 gives exactly -1.0.
                        out = replaceOutputBuffer(size * 4);
                        for (int i = pos; i < lim; i++) {
                            putFloatSample(((input.get(i) & 0xFF) - 128) << 24, out);
                        }
                    }

                    case 21 -> {
                        // Three input bytes give four output bytes. Ints.fromBytes takes the most
                        // significant byte first, so b2 goes on top and a zero low byte fills the
                        // 32-bit value.
                        out = replaceOutputBuffer(size / 3 * 4);
                        for (int i = pos; i < lim; i += 3) {
                            putFloatSample(Ints.fromBytes(
                                    input.get(i + 2), input.get(i + 1), input.get(i), (byte) 0), out);
                        }
                    }

                    // The samples are already 32-bit integers, so the output is the same size and
                    // each int is scaled directly.
                    case 22 -> {
                        out = replaceOutputBuffer(size);
                        for (int i = pos; i < lim; i += 4) {
                            putFloatSample(input.getInt(i), out);
                        }
                    }

                    // Same as encoding 2, except the two bytes of each short are swapped first.
                    case 268435456 -> {
                        out = replaceOutputBuffer(size * 2);
                        for (int i = pos; i < lim; i += 2) {
                            putFloatSample(Short.reverseBytes(input.getShort(i)) << 16, out);
                        }
                    }

                    // The bytes are taken in input order from most to least significant, the
                    // reverse of encoding 21.
                    case 1342177280 -> {
                        out = replaceOutputBuffer(size / 3 * 4);
                        for (int i = pos; i < lim; i += 3) {
                            putFloatSample(Ints.fromBytes(
                                    input.get(i), input.get(i + 1), input.get(i + 2), (byte) 0), out);
                        }
                    }

                    case 1610612736 -> {
                        out = replaceOutputBuffer(size);
                        for (int i = pos; i < lim; i += 4) {
                            putFloatSample(Integer.reverseBytes(input.getInt(i)), out);
                        }
                    }

                    case 1879048192 -> {
                        // Eight bytes in, four out, so half the size. These values skip
                        // putFloatSample and its NaN check, so a NaN input is written as NaN.
                        out = replaceOutputBuffer(size / 2);
                        for (int i = pos; i < lim; i += 8) {
                            out.putFloat((float) input.getDouble(i));
                        }
                    }

                    case 1895825408 -> {
                        // The swapped int is read as float bits and written unchanged, with no
                        // scaling.
                        out = replaceOutputBuffer(size);
                        for (int i = pos; i < lim; i += 4) {
                            out.putFloat(Float.intBitsToFloat(Integer.reverseBytes(input.getInt(i))));
                        }
                    }

                    case 1912602624 -> {
                        // Same as encoding 1879048192, except all eight bytes are swapped before
                        // the bits are read as a double.
                        out = replaceOutputBuffer(size / 2);
                        for (int i = pos; i < lim; i += 8) {
                            out.putFloat((float) Double.longBitsToDouble(Long.reverseBytes(input.getLong(i))));
                        }
                    }

                    // An encoding not handled here calls Errors.raise and returns, leaving the
                    // input position where it was.
                    default -> {
                        Errors.raise();
                        return;
                    }
                }
                ((Buffer) input).position(input.limit());
                ((Buffer) out).flip();
                return;
            }
            default: {
                final int pos2 = input.position();
                final int lim2 = input.limit();
                final int size2 = lim2 - pos2;
                final ByteBuffer out2;
                switch (inputAudioFormat.encoding) {
                    // The output is sized first at two bytes per input sample: 1-byte samples
                    // double the size, 4-byte samples halve it and 8-byte samples quarter it.
                    // Encoding 2 has no case and reaches Errors.raise.
                    case 3 -> out2 = replaceOutputBuffer(size2 * 2);
                    case 4 -> out2 = replaceOutputBuffer(size2 / 2);
                    case 21 -> out2 = replaceOutputBuffer(size2 / 3 * 2);
                    case 22 -> out2 = replaceOutputBuffer(size2 / 2);
                    case 268435456 -> out2 = replaceOutputBuffer(size2);
                    case 1342177280 -> out2 = replaceOutputBuffer(size2 / 3 * 2);
                    case 1610612736 -> out2 = replaceOutputBuffer(size2 / 2);
                    case 1879048192 -> out2 = replaceOutputBuffer(size2 / 4);
                    case 1895825408 -> out2 = replaceOutputBuffer(size2 / 2);
                    case 1912602624 -> out2 = replaceOutputBuffer(size2 / 4);
                    default -> {
                        Errors.raise();
                        return;
                    }
                }
                switch (inputAudioFormat.encoding) {

                    case 3 -> {
                        /* 8 位无符号 → 16 位：低字节补零，高字节为减 128 后的有符号值 */
                        for (int i = pos2; i < lim2; i++) {
                            // Shift binds more loosely than minus, so byte 0xC0 gives (192 - 128)
                            // << 8. The write below shifts that back, giving a high byte of 64
                            // after a low byte of 0.
                            int val = (input.get(i) & 0xff) - 128 << 8;
                            out2.put((byte) 0x00);
                            out2.put((byte) (val >> 8));
                        }
                    }

                    case 4 -> {
                        /* 32 位浮点 → 16 位：限幅到 [-1, 1] 后缩放 */
                        for (int i = pos2; i < lim2; i += 4) {
                            // Multiplying by 32767 maps 1.0 to 32767 and -1.0 to -32767. For
                            // example, 0.5 gives 16383, which is written as 0xFF and then 0x3F.
                            short val = (short) (int) (Util.constrainValue(input.getFloat(i), -1.0F, 1.0F) * 32767.0F);
                            out2.put((byte) (val & 0xFF));
                            out2.put((byte) ((val >> 8) & 0xFF));
                        }
                    }

                    case 21 -> {
                        /* 24 位 → 16 位：保留高两个字节 */
                        for (int i = pos2; i < lim2; i += 3) {
                            // Encoding 21 is little-endian (see the float path), so bytes i+1 and
                            // i+2 are the top two of the three and keep their low-then-high order;
                            // byte i is dropped.
                            out2.put(input.get(i + 1));
                            out2.put(input.get(i + 2));
                        }
                    }

                    case 22 -> {
                        /* 32 位 → 16 位：保留高两个字节 */
                        for (int i = pos2; i < lim2; i += 4) {
                            // Bytes i+2 and i+3 are the upper half of a little-endian int and are
                            // copied in the same order.
                            out2.put(input.get(i + 2));
                            out2.put(input.get(i + 3));
                        }
                    }

                    case 268435456 -> {
                        /* 16 位字节交换 */
                        for (int i = pos2; i < lim2; i += 2) {
                            out2.put(input.get(i + 1));
                            out2.put(input.get(i));
                        }
                    }

                    case 1342177280 -> {
                        /* 24 位（高字节在前）→ 16 位：取前两个字节并交换 */
                        for (int i = pos2; i < lim2; i += 3) {
                            out2.put(input.get(i + 1));
                            out2.put(input.get(i));
                        }
                    }

                    case 1610612736 -> {
                        /* 32 位（高字节在前）→ 16 位：取前两个字节并交换 */
                        for (int i = pos2; i < lim2; i += 4) {
                            out2.put(input.get(i + 1));
                            out2.put(input.get(i));
                        }
                    }

                    case 1879048192 -> {
                        /* double → 16 位：限幅到 [-1, 1] 后缩放 */
                        for (int i = pos2; i < lim2; i += 8) {
                            // Math.min and Math.max pass NaN through, and casting NaN to int gives
                            // 0, so a NaN sample becomes silence.
                            short val = (short) (int) (Math.max(-1.0, Math.min(input.getDouble(i), 1.0)) * 32767.0);
                            out2.put((byte) (val & 0xFF));
                            out2.put((byte) ((val >> 8) & 0xFF));
                        }
                    }

                    case 1895825408 -> {
                        /* 字节交换的 float → 16 位 */
                        for (int i = pos2; i < lim2; i += 4) {
                            short val = (short) (int) (Util.constrainValue(Float.intBitsToFloat(Integer.reverseBytes(input.getInt(i))),
                                    -1.0F, 1.0F) * 32767.0F);
                            out2.put((byte) (val & 0xFF));
                            out2.put((byte) ((val >> 8) & 0xFF));
                        }
                    }

                    case 1912602624 -> {
                        /* 字节交换的 double → 16 位 */
                        for (int i = pos2; i < lim2; i += 8) {
                            short val = (short) (int) (Math.max(-1.0,
                                    Math.min(Double.longBitsToDouble(Long.reverseBytes(input.getLong(i))), 1.0)) * 32767.0);
                            out2.put((byte) (val & 0xFF));
                            out2.put((byte) ((val >> 8) & 0xFF));
                        }
                    }

                    default -> {
                        Errors.raise();
                        return;
                    }
                }
                ((Buffer) input).position(input.limit());
                ((Buffer) out2).flip();
                return;
            }
        }
    }

    /* ================================================================
       32 位浮点输出写入（NaN 保护）
       ================================================================ */

    /**
     * 将整型样本归一化到 [-1, 1) 区间，转为 32 位浮点写入输出缓冲区。
     * 缩放系数 4.656612875245797e-10 = 2^(-31)，即 1/(2^31)。
     * NaN 写入 0。
     */
    public static void putFloatSample(int sample, ByteBuffer buffer) {
        // A sample of 2^30 gives 0.5 and Integer.MIN_VALUE gives -1.0. The largest int gives just
        // under 1.0 as a double, and the cast to float rounds it up to exactly 1.0.
        float val = (float) (sample * 4.656612875245797e-10);
        buffer.putInt(Float.isNaN(val) ? 0 : Float.floatToIntBits(val));
    }
}
