/*
 * Turns bytes into Base64 text, three input bytes per four characters. The static encode drives
 * the streaming encode twice. The first pass emits a block for every full three bytes and keeps
 * the leftover bits in the Context. The second pass, with -1, flushes them as a padded block.
 * Output collects in the Context buffer and is copied out with readResults. Decoding throws.
 */
package cn.cydano.smarthome.data.utils.codec.base64;

/**
 * Base64 with the standard alphabet and '=' padding, without line breaks.
 */
public class Base64Codec extends BaseNCodec {

    private static final int BITS_PER_ENCODED_BYTE = 6;
    private static final int BYTES_PER_UNENCODED_BLOCK = 3;
    private static final int BYTES_PER_ENCODED_BLOCK = 4;
    private static final int MASK_6BITS = 0x3f;
    private static final int MASK_8BITS = 0xff;

    private static final byte[] ENCODE_TABLE = {
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
            'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm',
            'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z',
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+', '/'
    };

    /**
     * Maps each ASCII code to its 6-bit value, or -1 outside the alphabet; within this class only
     * isInAlphabet reads it.
     */
    private static final byte[] DECODE_TABLE = new byte[128];

    static {
        for (int i = 0; i < DECODE_TABLE.length; i++) {
            DECODE_TABLE[i] = -1;
        }
        for (int i = 0; i < ENCODE_TABLE.length; i++) {
            DECODE_TABLE[ENCODE_TABLE[i]] = (byte) i;
        }
    }

    public Base64Codec() {
        super(BYTES_PER_UNENCODED_BLOCK, BYTES_PER_ENCODED_BLOCK, 0, 0);
    }

    /**
     * Encodes the whole array; an empty array or null is returned as it is.
     */
    public static byte[] encode(byte[] binaryData) {
        if (binaryData == null || binaryData.length == 0) {
            return binaryData;
        }
        Base64Codec codec = new Base64Codec();
        Context context = new Context();
        codec.encode(binaryData, 0, binaryData.length, context);
        codec.encode(binaryData, 0, -1, context);
        // Output length is pos minus readPos. Five input bytes give one full block plus one padded
        // block, so 8 characters.
        byte[] result = new byte[context.pos - context.readPos];
        codec.readResults(result, 0, result.length, context);
        return result;
    }

    /**
     * Encodes inAvail bytes; a negative inAvail ends the input and writes the padded last block.
     */
    void encode(byte[] in, int inPos, int inAvail, Context context) {
        if (context.eof) {
            return;
        }
        // A negative count marks end of input; once eof is set, every later call returns at once.
        if (inAvail < 0) {
            context.eof = true;
            // When the input length is a multiple of three, no partial block remains and no
            // padding is written.
            if (context.modulus == 0) {
                return;
            }
            byte[] buffer = ensureBufferSize(BYTES_PER_ENCODED_BLOCK, context);
            switch (context.modulus) {
                case 1:
                    // One leftover byte gives its top 6 bits, then its low 2 bits shifted up 4,
                    // plus two pads. 'M' (0x4D) gives 19 and 16, so "TQ==".
                    buffer[context.pos++] = ENCODE_TABLE[(context.ibitWorkArea >> 2) & MASK_6BITS];
                    buffer[context.pos++] = ENCODE_TABLE[(context.ibitWorkArea << 4) & MASK_6BITS];
                    buffer[context.pos++] = pad;
                    buffer[context.pos++] = pad;
                    break;
                case 2:
                    // Two leftover bytes (16 bits) give three characters, the last padded with two
                    // zero bits, plus one pad. "Ma" gives 19, 22 and 4, so "TWE=".
                    buffer[context.pos++] = ENCODE_TABLE[(context.ibitWorkArea >> 10) & MASK_6BITS];
                    buffer[context.pos++] = ENCODE_TABLE[(context.ibitWorkArea >> 4) & MASK_6BITS];
                    buffer[context.pos++] = ENCODE_TABLE[(context.ibitWorkArea << 2) & MASK_6BITS];
                    buffer[context.pos++] = pad;
                    break;
            }
            return;
        }
        for (int i = 0; i < inAvail; i++) {
            // Room for a whole 4-character block is requested before every byte, so the block
            // written on the third byte fits.
            byte[] buffer = ensureBufferSize(BYTES_PER_ENCODED_BLOCK, context);
            // modulus cycles 1, 2, 0 through each block; 0 means three bytes are in the work area.
            context.modulus = (context.modulus + 1) % BYTES_PER_UNENCODED_BLOCK;
            // Masking makes the byte unsigned, so -1 becomes 255 instead of sign-extending into
            // the work area.
            int b = in[inPos++] & MASK_8BITS;
            // Older bits shift past bit 24, and the masks below read only the low 24 bits.
            context.ibitWorkArea = (context.ibitWorkArea << 8) + b;
            if (context.modulus == 0) {
                buffer[context.pos++] = ENCODE_TABLE[(context.ibitWorkArea >> 18) & MASK_6BITS];
                buffer[context.pos++] = ENCODE_TABLE[(context.ibitWorkArea >> 12) & MASK_6BITS];
                buffer[context.pos++] = ENCODE_TABLE[(context.ibitWorkArea >> 6) & MASK_6BITS];
                buffer[context.pos++] = ENCODE_TABLE[context.ibitWorkArea & MASK_6BITS];
            }
        }
    }

    @Override
    void decode(byte[] in, int inPos, int inAvail, Context context) {
        // nothing in the app decodes
        throw new UnsupportedOperationException("decode");
    }

    @Override
    protected boolean isInAlphabet(byte octet) {
        // Negative bytes, codes of 128 and above, and '=' (absent from ENCODE_TABLE) all count as
        // outside the alphabet.
        return octet >= 0 && octet < DECODE_TABLE.length && DECODE_TABLE[octet] != -1;
    }
}
