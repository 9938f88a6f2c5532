package app.common;

/**
 * Base64 encoder and decoder using the standard alphabet with '=' padding.
 */

public final class Base64Codec {
    private static final int BASE_LENGTH = 128;
    private static final int LOOKUP_LENGTH = 64;
    private static final int HALF_WORD_BITS = 16;
    private static final int GROUP_SIZE = 4;
    private static final int BITS_PER_GROUP = 24;
    private static final int BYTE_BITS = 8;
    /**
     * Keeps every bit but the low seven. A byte ANDed with it is zero only when the byte is
     * non-negative, because bytes widen with sign extension.
     */
    private static final int SIGN_BIT_MASK = 0xFFFFFF80;

    /**
     * Byte used to pad output.
     */
    private static char PAD_CHAR = '=';

    /**
     * Maps base64 byte to integer 0-63 inversely.
     */
    private static byte[] DECODE_TABLE = new byte[0X80];

    /**
     * Maps integers 0-63 to ASCII characters.
     */
    private static char[] ENCODE_TABLE = new char[64];

    /**
     * <p>
     * Static constructor. Create lookup tables.
     * <p>
     */
    static {
        // Every slot starts at -1, so isValidChar rejects any ASCII character outside the
        // alphabet, '=' included.
        for (int i = 0; i < 0X80; ++i) {
            DECODE_TABLE[i] = (byte) -1;
        }
        int i2 = 'Z';
        while (i2 >= 'A') {
            DECODE_TABLE[i2] = (byte) (i2 - 'A');
            i2--;
        }
        int i3 = 'z';
        while (i3 >= 'a') {
            DECODE_TABLE[i3] = (byte) (i3 - 'a' + 26);
            i3--;
        }
        int i4 = '9';
        while (i4 >= '0') {
            DECODE_TABLE[i4] = (byte) (i4 - '0' + 52);
            i4--;
        }
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;
        // Fill in the encode table with entries to convert numbers to their
        // Unicode characters
        // Fill in the ASCII 'A'-'Z'
        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }
        // Fill in the ASCII 'a'-'z'
        for (int i = 26, j = 0; i <= 51; i++, j++) {
            ENCODE_TABLE[i] = (char) ('a' + j);
        }
        // Fill in the ASCII '0'-'9'
        for (int i = 52, j = 0; i <= 61; i++, j++) {
            ENCODE_TABLE[i] = (char) ('0' + j);
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * <p>
     * Decodes base64 data.
     * <p>
     * 
     * @param base64Data
     *            the base64 encoded data
     * 
     * @return a byte array containing binary data, or {@code null} if the
     *         input is {@code null} or cannot be decoded.
     */
    public static byte[] decode(String base64Data) {
        if (base64Data == null) {
            return null;
        }
        // remove whitespace
        char[] base64DataChars = base64Data.toCharArray();
        // Only space, CR, LF and tab are dropped. The array is compacted in place, and entries
        // past the returned length are stale and never read.
        int base64DataCharsLength = removeWhitespace(base64DataChars);
        // The length is checked after whitespace removal, so unpadded input such as "TWE" yields
        // null.
        if (base64DataCharsLength % GROUP_SIZE != 0) {
            return null;
            // should be divisible by GROUP_SIZE
        }
        // number of base64 groups
        int groups = base64DataCharsLength / GROUP_SIZE;
        if (groups == 0) {
            // Empty or all-whitespace input decodes to an empty array, not to null.
            return new byte[0]; // empty array
        }
        // room for every group; trimmed below if the last group is padded
        byte[] bytes = new byte[groups * 3];
        int bytePos = 0; // data position
        int charPos = 0; // Base64Data[i]
        // Every group but the last must hold four alphabet characters. A '=' here fails
        // isValidChar and yields null.
        for (int i = 0; i < groups - 1; i++) {
            byte b1;
            byte b2;
            byte b3;
            byte b4;
            char d1 = base64DataChars[charPos++];
            char d2 = base64DataChars[charPos++];
            char d3 = base64DataChars[charPos++];
            char d4 = base64DataChars[charPos++];
            if (!isValidChar(d1) || !isValidChar(d2) || !isValidChar(d3)
                    || !isValidChar(d4)) {
                return null;
                // contents are not valid
            }
            b1 = DECODE_TABLE[d1];
            b2 = DECODE_TABLE[d2];
            b3 = DECODE_TABLE[d3];
            b4 = DECODE_TABLE[d4];
            bytes[bytePos++] = (byte) (b1 << 2 | b2 >> 4);
            bytes[bytePos++] = (byte) ((b2 & 0xF) << 4 | (b3 >> 2) & 0xF);
            // The cast keeps the low eight bits: two from b3 and six from b4.
            bytes[bytePos++] = (byte) (b3 << BYTE_BITS - 2 | b4);
        }
        // last group: four data characters, or two or three followed by padding
        byte b1;
        byte b2;
        byte b3;
        byte b4;
        char d1 = base64DataChars[charPos++];
        char d2 = base64DataChars[charPos++];
        char d3;
        char d4;
        // Padding in either of the first two positions of the last group yields null.
        if (isValidChar(d1) && isValidChar(d2)) {
            b1 = DECODE_TABLE[d1];
            b2 = DECODE_TABLE[d2];
            d3 = base64DataChars[charPos++];
            d4 = base64DataChars[charPos++];
            if (!isValidChar(d3) || !isValidChar(d4)) {
                if (isPadChar(d3) && isPadChar(d4)) { // XX
                    // With two data characters only the top two bits of b2 are used, so its low
                    // four bits must be zero. This leaves each byte string with one accepted
                    // encoding.
                    if ((b2 & 0xF) != 0) { // check last byte is 0
                        return null;
                    }
                    byte tmp[] = new byte[bytePos + 1];
                    System.arraycopy(bytes, 0, tmp, 0, bytePos);
                    tmp[bytePos] = (byte) (b1 << 2 | b2 >> 4);
                    return tmp;
                } else if (!isPadChar(d3) && isPadChar(d4)) { // XXX
                    // Example: in "TWE=", T=19, W=22 and E=4. 19<<2|22>>4 is 77 and
                    // (22&15)<<4|4>>2 is 97, and E's low two bits are zero, so the result is "Ma".
                    b3 = DECODE_TABLE[d3];
                    if ((b3 & 3) != 0) { // check last byte is 0
                        return null;
                    }
                    byte tmp[] = new byte[bytePos + 2];
                    System.arraycopy(bytes, 0, tmp, 0, bytePos);
                    tmp[bytePos] = (byte) (b1 << 2 | b2 >> 4);
                    tmp[bytePos + 1] = (byte) ((b2 & 0xF) << 4 | (b3 >> 2)
                            & 0xF);
                    return tmp;
                } else {
                    return null;
                }
            } else { // No PAD e.g 3cQl
                // An unpadded final group fills the last three slots, so the array returned is
                // exactly groups*3 long.
                b3 = DECODE_TABLE[d3];
                b4 = DECODE_TABLE[d4];
                bytes[bytePos++] = (byte) (b1 << 2 | b2 >> 4);
                bytes[bytePos++] = (byte) ((b2 & 0xF) << 4 | (b3 >> 2) & 0xf);
                bytes[bytePos++] = (byte) (b3 << BYTE_BITS - 2 | b4);
            }
        } else {
            return null; // Data (not pad) is not a valid characters.
        }
        return bytes;
    }

    /**
     * <p>
     * Encodes binary data to base64 data.
     * <p>
     * 
     * @param binaryData
     *            array containing binary data to encode.
     * 
     * @return Base64-coded data, or {@code null} if the input is
     *         {@code null}.
     */
    public static String encode(byte[] binaryData) {
        if (binaryData == null) {
            return null;
        }
        // Output is four characters per started 24-bit group. Example: 5 bytes is 40 bits, one
        // full triplet plus 16 bits left over, so 8 characters ending in one '='.
        int lengthDataBits = binaryData.length * 8;
        if (lengthDataBits == 0) {
            return "";
        }
        int fewerThan24bits = lengthDataBits % BITS_PER_GROUP;
        int numberTriplets = lengthDataBits / BITS_PER_GROUP;
        int numberQuartet = fewerThan24bits != 0 ? numberTriplets + 1
                : numberTriplets;
        char encodedData[] = null;
        encodedData = new char[numberQuartet * 4];
        byte k = 0, l = 0, b1 = 0, b2 = 0, b3 = 0;
        int encodedIndex = 0;
        int dataIndex = 0;
        for (int i = 0; i < numberTriplets; i++) {
            b1 = binaryData[dataIndex++];
            b2 = binaryData[dataIndex++];
            b3 = binaryData[dataIndex++];
            l = (byte) (b2 & 0xf);
            k = (byte) (b1 & 0x3);
            // For a negative byte, >> shifts copies of the sign bit in, and the XOR clears them so
            // the result matches an unsigned shift. Example: -128 >> 2 is -32; XOR 0xc0 and the
            // byte cast give 32, the same as 0x80 >>> 2.
            byte val1 = ((b1 & SIGN_BIT_MASK) == 0) ? (byte) (b1 >> 2)
                    : (byte) ((b1) >> 2 ^ 0xc0);
            byte val2 = ((b2 & SIGN_BIT_MASK) == 0) ? (byte) (b2 >> 4)
                    : (byte) ((b2) >> 4 ^ 0xf0);
            byte val3 = ((b3 & SIGN_BIT_MASK) == 0) ? (byte) (b3 >> 6)
                    : (byte) ((b3) >> 6 ^ 0xfc);
            encodedData[encodedIndex++] = ENCODE_TABLE[val1];
            encodedData[encodedIndex++] = ENCODE_TABLE[k << 4 | val2];
            encodedData[encodedIndex++] = ENCODE_TABLE[l << 2 | val3];
            // The low six bits of b3 need no sign handling, because the mask drops the rest.
            encodedData[encodedIndex++] = ENCODE_TABLE[b3 & 0x3f];
        }
        // form integral number of 6-bit groups
        if (fewerThan24bits == 8) {
            b1 = binaryData[dataIndex];
            k = (byte) (b1 & 0x3);
            byte val1 = ((b1 & SIGN_BIT_MASK) == 0) ? (byte) (b1 >> 2)
                    : (byte) ((b1) >> 2 ^ 0xc0);
            encodedData[encodedIndex++] = ENCODE_TABLE[val1];
            encodedData[encodedIndex++] = ENCODE_TABLE[k << 4];
            encodedData[encodedIndex++] = PAD_CHAR;
            encodedData[encodedIndex++] = PAD_CHAR;
        } else if (fewerThan24bits == 16) {
            b1 = binaryData[dataIndex];
            b2 = binaryData[dataIndex + 1];
            l = (byte) (b2 & 0xf);
            k = (byte) (b1 & 0x3);
            byte val1 = ((b1 & SIGN_BIT_MASK) == 0) ? (byte) (b1 >> 2)
                    : (byte) ((b1) >> 2 ^ 0xc0);
            byte val2 = ((b2 & SIGN_BIT_MASK) == 0) ? (byte) (b2 >> 4)
                    : (byte) ((b2) >> 4 ^ 0xf0);
            encodedData[encodedIndex++] = ENCODE_TABLE[val1];
            encodedData[encodedIndex++] = ENCODE_TABLE[k << 4 | val2];
            encodedData[encodedIndex++] = ENCODE_TABLE[l << 2];
            encodedData[encodedIndex++] = PAD_CHAR;
        }
        return new String(encodedData);
    }

    /**
     * <p>
     * Check whether the character is in our base-64 alphabet.
     * </p>
     * 
     * <p>
     * Note: as {@code DECODE_TABLE} is based on US-ASCII charset octect,
     * checks whether character is in range 0-127
     * </p>
     * 
     * @param octect
     *            the character to check
     * 
     * @return true if the character is in the base-64 alphabet.
     */
    private static boolean isValidChar(final char octect) {
        // The range test comes first, so characters above 127 never index past the 128-entry
        // table.
        return (octect < 128) && DECODE_TABLE[octect] != -1;
    }

    /**
     * <p>
     * Check whether the character is padding.
     * <p>
     * 
     * @param octect
     *            the character to check
     * 
     * @return true if the character is padding
     */
    private static boolean isPadChar(final char octect) {
        return octect == PAD_CHAR;
    }

    /** <p>Check whether the character is whitespace</p>
     * @param octect
     * @return true if the char is whitespace
     */
    private static boolean isWhitespace(final char octect) {
        return (octect == ' ' || octect == '\r' || octect == '\n' || octect == '\t');
    }

    /**
     * <p>Remove whitespace from data</p>
     * @param data chars buffer to remove whitespace from
     * @return the number of characters left after removing whitespace
     */
    private static int removeWhitespace(final char[] data) {
        if (data == null) {
            return 0;
        }
        // count characters that's not whitespace
        int newSize = 0;
        final int len = data.length;
        for (int i = 0; i < len; i++) {
            if (!isWhitespace(data[i])) {
                data[newSize++] = data[i];
            }
        }
        return newSize;
    }
}
