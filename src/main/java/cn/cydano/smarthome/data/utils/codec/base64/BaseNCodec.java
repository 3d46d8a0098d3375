package cn.cydano.smarthome.data.utils.codec.base64;

import java.util.Arrays;

/**
 * 编码、解码类
 */
public abstract class BaseNCodec {

    static class Context {

        /**
         * int 型工作区
         */
        int ibitWorkArea;

        /**
         * 输出缓冲区
         */
        byte[] buffer;

        /**
         * 当前行的位置
         */
        int currentLinePos;

        /**
         * 是否到结尾？
         */
        boolean eof;

        /**
         * long 型工作区
         */
        long lbitWorkArea;

        int modulus;

        /**
         * 要写入的缓冲区中的位置。
         */
        int pos;

        /**
         * 　调用者应该读取从readPos到[{@link #pos}]的字节。
         */
        int readPos;


        @Override
        public String toString() {
            return String.format("%s[buffer=%s, currentLinePos=%s, eof=%s, ibitWorkArea=%s, lbitWorkArea=%s, " +
                            "modulus=%s, pos=%s, readPos=%s]", getClass().getSimpleName(), Arrays.toString(buffer),
                    currentLinePos, eof, ibitWorkArea, lbitWorkArea, modulus, pos, readPos);
        }
    }

    /**
     * 编码后的分块大小
     */
    private final int encodedBlockSize;

    /**
     * 每一行的编码总数，为0时不分行。
     */
    protected final int lineLength;

    /**
     * 链接字符的分块大小
     */
    private final int lineSeparatorLength;

    /**
     * 编码前的分块大小
     */
    private final int unencodedBlockSize;

    /**
     * 填充字符
     */
    protected final byte pad;

    /**
     * 这是编码/解码工作的默认值或初始缓冲区大小，如果与之不同，则可变。
     */
    private static final int DEFAULT_BUFFER_SIZE = 8192;

    /**
     * 默认填充字符
     */
    @Deprecated
    protected final byte defaultPad = '=';

    /**
     * @param unencodedBlockSize 编码前的分块大小
     * @param encodedBlockSize   编码后的分块大小
     * @param lineLength         每一行的编码总数
     * @param lineSeparatorLength 链接字符的分块大小
     */
    protected BaseNCodec(final int unencodedBlockSize, final int encodedBlockSize, final int lineLength, final int lineSeparatorLength) {
        this(unencodedBlockSize, encodedBlockSize, lineLength, lineSeparatorLength, (byte) '=');
    }

    /**
     * @param unencodedBlockSize  编码前的分块大小
     * @param encodedBlockSize    编码后的分块大小
     * @param lineLength          每一行的编码总数
     * @param lineSeparatorLength 链接字符的分块大小
     * @param pad                 用于PadToEncode数组填充的变量
     */
    protected BaseNCodec(final int unencodedBlockSize, final int encodedBlockSize, final int lineLength,
                         final int lineSeparatorLength, final byte pad) {
        this.unencodedBlockSize = unencodedBlockSize;
        this.encodedBlockSize = encodedBlockSize;
        final boolean useChunking = lineLength > 0 && lineSeparatorLength > 0;
        this.lineLength = useChunking ? (lineLength / encodedBlockSize) * encodedBlockSize : 0;
        this.lineSeparatorLength = lineSeparatorLength;
        this.pad = pad;
    }

    /**
     * 返回可用于在[{@code pos, readPos}]范围内读取的字节数
     *
     * @param context the context to be used
     * @return The number of bytes available.
     */
    int available(final Context context) {
        return context.buffer != null ? context.pos - context.readPos : 0;
    }

    /**
     * 处理整个数组并返回结果；空数组或null原样返回。
     */
    public byte[] decode(byte[] pArray) {
        if (pArray == null || pArray.length == 0) {
            return pArray;
        }
        final Context context = new Context();
        decode(pArray, 0, pArray.length, context);
        decode(pArray, 0, -1, context); // 刷新缓冲区并且关闭解码器
        final byte[] result = new byte[context.pos - context.readPos];
        readResults(result, 0, result.length, context);
        return result;
    }

    /**
     * 处理输入数据，结果写入上下文的缓冲区。{@code inAvail} 为负数时表示输入结束。
     *
     * @param input      输入数据
     * @param inPos      变量指向{@code  input  }开始的位置
     * @param inAvail    变量的大小 {@code  input  }传递给这个方法的大小
     * @param context    保存当前状态的上下文对象
     */
    abstract void decode(byte[] input, int inPos, int inAvail, Context context);

    protected boolean containsAlphabetOrPad(final byte[] arrayOctet) {
        if (arrayOctet == null) {
            return false;
        }
        for (final byte element : arrayOctet) {
            if (pad == element || isInAlphabet(element)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 估算编码后的长度（含换行符）
     */
    public long getEncodable64Length(byte[] pArray) {
        // 估计最大的明文(得分4:3)
        long len = (long) ((pArray.length + this.unencodedBlockSize - 1) / this.unencodedBlockSize) * this.encodedBlockSize;
        if (this.lineLength > 0) { // 根据换行符的数量添加
            len += ((len + this.lineLength - 1L) / this.lineLength) * this.lineSeparatorLength;
        }
        return len;
    }

    /**
     * 获取默认缓冲区的大小，以便子类可以重写。
     *
     * @return the buffer size
     */
    protected int getDefaultBufferSize() {
        return DEFAULT_BUFFER_SIZE;
    }

    /**
     * 检查octet是否在alphabet中。
     *
     * @param octet The value to test
     * @return {@code true} if the value is defined in the current alphabet, {@code false} 否则。
     */
    protected abstract boolean isInAlphabet(byte octet);

    /**
     * 增加缓冲区的大小。
     *
     * @param context the context to be used
     * @return The increased buffer
     */
    private byte[] resizeBuffer(final Context context) {
        if (context.buffer == null) {
            context.buffer = new byte[getDefaultBufferSize()];
            context.pos = 0;
            context.readPos = 0;
        } else {
            final byte[] b = new byte[context.buffer.length * 2];
            System.arraycopy(context.buffer, 0, b, 0, context.buffer.length);
            context.buffer = b;
        }
        return context.buffer;
    }

    /**
     * 检查缓冲区是否足够，如果需要，调整缓冲区大小。
     *
     * @param sizeNeeded   需要的空间量
     * @param context the context to be used
     * @return 用于放置已编码数据的缓冲区
     */
    protected byte[] ensureBufferSize(final int sizeNeeded, final Context context) {
        if (context.buffer == null || context.buffer.length < context.pos + sizeNeeded) {
            return resizeBuffer(context);
        }
        return context.buffer;
    }

    /**
     * 从内部缓冲区拉取数据，尽可能多。
     *
     * @param b             目标缓冲区
     * @param bPos          开始数据的目标缓冲区的开始
     * @param bAvail        数据的大小
     * @param context the context to be used
     * @return 复制的字节数，已结束且无数据时为-1
     */
    int readResults(final byte[] b, final int bPos, final int bAvail, final Context context) {
        if (context.buffer != null) {
            final int len = Math.min(available(context), bAvail);
            System.arraycopy(context.buffer, context.readPos, b, bPos, len);
            context.readPos += len;
            if (context.readPos >= context.pos) {
                context.buffer = null;
            }
            return len;
        }
        return context.eof ? -1 : 0;
    }
}
