/*
 * Converts between bytes and standard Base64 text (alphabet A-Z, a-z, 0-9, '+', '/', padded with
 * '=') using two lookup tables filled once in the static initializer. encode walks the input three
 * bytes at a time, splitting each 24-bit group into four 6-bit indexes, and pads a one- or
 * two-byte tail. decode first compacts out spaces, tabs, CR and LF and requires a multiple of four
 * chars. It decodes every block but the last strictly, and lets only the last block carry padding.
 * Both return null for null input, and decode returns null instead of throwing when it rejects the
 * text.
 */
package app.crypto;

/**
 * Provides Base64
 */
public final class Base64Codec {

    /**
     * Only ASCII code points get a slot in decodeTable; isDecodable checks c < BYTE_LIMIT before
     * indexing, so chars 128 and up are rejected rather than overrunning the array.
     */
    private static final int BYTE_LIMIT = 128;
    private static final int ALPHABET_SIZE = 64;
    private static final int BITS_PER_GROUP = 24;
    private static final int BYTE_BITS = 8;
    private static final int HALF_GROUP_BITS = 16;
    private static final int NIBBLE_BITS = 4;
    /**
     * ~0x7F keeps every bit above bit 6, so b & SIGN_BIT_MASK is zero just for bytes 0 to 127;
     * encode uses it to spot negative bytes, whose right shift sign-extends.
     */
    private static final int SIGN_BIT_MASK = ~0x7F;

    private static char padChar = '=';
    private static byte[] decodeTable = new byte[BYTE_LIMIT];
    private static char[] encodeTable = new char[ALPHABET_SIZE];

    static {
        // Every slot starts at -1, so any char not assigned below, including '=' and whitespace,
        // counts as outside the alphabet.
        for (int i = 0; i < BYTE_LIMIT; i++) {
            decodeTable[i] = -1;
        }

        for (int i = 'Z'; i >= 'A'; i--) {
            decodeTable[i] = (byte) (i - 'A');
        }

        for (int i = 'z'; i >= 'a'; i--) {
            decodeTable[i] = (byte) (i - 'a' + 26);
        }

        for (int i = '9'; i >= '0'; i--) {
            decodeTable[i] = (byte) (i - '0' + 52);
        }

        decodeTable['+'] = 62;
        decodeTable['/'] = 63;

        for (int i = 0; i <= 25; i++) {
            encodeTable[i] = (char) ('A' + i);
        }

        for (int i = 26, j = 0; i <= 51; i++, j++) {
            encodeTable[i] = (char) ('a' + j);
        }

        for (int i = 52, j = 0; i <= 61; i++, j++) {
            encodeTable[i] = (char) ('0' + j);
        }

        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    private static boolean isWhitespace(char c) {
        return (c == ' ' || c == '\r' || c == '\n' || c == '\t');
    }


    private static boolean isPadChar(char c) {
        return c == padChar;
    }

    private static boolean isDecodable(char c) {
        return ((c < BYTE_LIMIT) && (decodeTable[c] != -1));
    }

    public static String encode(byte[] raw) {

        if (raw == null) {
            return null;
        }

        int bitLength = raw.length * BYTE_BITS;

        if (bitLength == 0) {
            return "";
        }

        // Each full 3-byte group becomes four chars, and the leftover is 0, 8 or 16 bits. For 5
        // bytes, 40 bits give one block and 16 remaining bits, so the output is 8 chars ending in
        // one '='.
        int numBlocks = bitLength / BITS_PER_GROUP;
        int numRemainingBits = bitLength % BITS_PER_GROUP;

        int nonPadLength = (numRemainingBits != 0) ? (numBlocks + 1) * 4 : (numBlocks * 4);
        char[] encodedChars = new char[nonPadLength];

        int position = 0;
        int encodedPos = 0;

        for (int i = 0; i < numBlocks; i++) {

            byte b0 = raw[position++];
            byte b1 = raw[position++];
            byte b2 = raw[position++];

            byte nibble0 = (byte) (b1 & 0x0F);
            byte nibble1 = (byte) (b0 & 0x03);

            // For a negative byte the int shift fills the top with ones, and the XOR clears them
            // above the six wanted bits. For b0 = -1 (0xFF), -1 >> 2 is all ones, ^ 0xC0 leaves
            // low byte 0x3F, giving 63, the same as 255 / 4.
            byte sextet0 = (byte) (((b0 & SIGN_BIT_MASK) == 0) ? b0 >> 2 : (b0 >> 2) ^ 0xC0);
            byte sextet1 = (byte) (((b1 & SIGN_BIT_MASK) == 0) ? b1 >> 4 : (b1 >> 4) ^ 0xF0);
            byte sextet2 = (byte) (((b2 & SIGN_BIT_MASK) == 0) ? b2 >> 6 : (b2 >> 6) ^ 0xFC);

            encodedChars[encodedPos++] = encodeTable[sextet0];
            // For "Man" (77, 97, 110): sextet0 is 19 'T', then 6 | (1 << 4) = 22 'W', 1 | (1 << 2)
            // = 5 'F', and 110 & 0x3F = 46 'u', giving "TWFu".
            encodedChars[encodedPos++] = encodeTable[sextet1 | (nibble1 << NIBBLE_BITS)];
            encodedChars[encodedPos++] = encodeTable[sextet2 | (nibble0 << 2)];
            encodedChars[encodedPos++] = encodeTable[b2 & 0x3F];
        }

        // A one-byte tail yields two chars and two pads; its second index holds only the low two
        // bits of b0, so 77 gives "TQ==".
        if (numRemainingBits == BYTE_BITS) {

            byte b0 = raw[position];
            byte nibble1 = (byte) (b0 & 0x03);
            byte sextet0 = (byte) (((b0 & SIGN_BIT_MASK) == 0) ? b0 >> 2 : (b0 >> 2) ^ 0xC0);

            encodedChars[encodedPos++] = encodeTable[sextet0];
            encodedChars[encodedPos++] = encodeTable[nibble1 << NIBBLE_BITS];
            encodedChars[encodedPos++] = padChar;
            encodedChars[encodedPos++] = padChar;

        } else if (numRemainingBits == HALF_GROUP_BITS) {

            // A two-byte tail yields three chars and one pad; the third index holds the low nibble
            // of b1 moved into bits 2-5.
            byte b0 = raw[position];
            byte b1 = raw[position + 1];
            byte nibble0 = (byte) (b1 & 0x0F);
            byte nibble1 = (byte) (b0 & 0x03);

            byte sextet0 = (byte) (((b0 & SIGN_BIT_MASK) == 0) ? b0 >> 2 : (b0 >> 2) ^ 0xC0);
            byte sextet1 = (byte) (((b1 & SIGN_BIT_MASK) == 0) ? b1 >> 4 : (b1 >> 4) ^ 0xF0);

            encodedChars[encodedPos++] = encodeTable[sextet0];
            encodedChars[encodedPos++] = encodeTable[sextet1 | (nibble1 << NIBBLE_BITS)];
            encodedChars[encodedPos++] = encodeTable[nibble0 << 2];
            encodedChars[encodedPos++] = padChar;
        }

        return new String(encodedChars);
    }

    public static byte[] decode(String data) {

        if (data == null) {
            return null;
        }

        // Working on a copy lets removeWhitespace compact chars in place; only the first
        // effectiveLength entries count afterwards.
        char[] works = data.toCharArray();
        int effectiveLength = removeWhitespace(works);

        // The length is checked after whitespace is removed, so "TW Fu" passes with four chars
        // while "TWF" gives null.
        if (effectiveLength % 4 != 0) {
            return null;
        }

        int numBlocks = effectiveLength / 4;

        if (numBlocks == 0) {
            return new byte[0];
        }

        // Sized for full blocks; a padded last block makes the result shorter and is copied into a
        // smaller array below.
        byte[] decoded = new byte[numBlocks * 3];

        char char0;
        char char1;
        char char2;
        char char3;

        int workPosition = 0;

        int decodedPosition = 0;

        // All but the last block must hold four alphabet chars; since '=' maps to -1, padding
        // before the last block gives null.
        for (int i = 0; i < (numBlocks - 1); i++) {
            char0 = works[workPosition++];
            if (!isDecodable(char0)) return null;
            char1 = works[workPosition++];
            if (!isDecodable(char1)) return null;
            char2 = works[workPosition++];
            if (!isDecodable(char2)) return null;
            char3 = works[workPosition++];
            if (!isDecodable(char3)) return null;

            byte sextet0 = decodeTable[char0];
            byte sextet1 = decodeTable[char1];
            byte sextet2 = decodeTable[char2];
            byte sextet3 = decodeTable[char3];

            // Sextets are 0-63, so no sign bit reaches the shifts, and the byte casts drop bits
            // above 8. "TWFu" (19, 22, 5, 46) gives 76|1 = 77, 96|1 = 97 and 320|46 cast to 110.
            decoded[decodedPosition++] = (byte) ((sextet0 << 2) | (sextet1 >> 4));
            decoded[decodedPosition++] = (byte) (((sextet1 & 0x0F) << 4) | ((sextet2 >> 2) & 0x0F));
            decoded[decodedPosition++] = (byte) ((sextet2 << 6) | sextet3);
        }

        char0 = works[workPosition++];
        if (!isDecodable(char0)) return null;
        char1 = works[workPosition++];
        if (!isDecodable(char1)) return null;

        byte sextet0 = decodeTable[char0];
        byte sextet1 = decodeTable[char1];

        char2 = works[workPosition++];
        char3 = works[workPosition++];

        if ((isDecodable(char2)) && isDecodable(char3)) {

            byte sextet2 = decodeTable[char2];
            byte sextet3 = decodeTable[char3];

            decoded[decodedPosition++] = (byte) ((sextet0 << 2) | (sextet1 >> 4));
            decoded[decodedPosition++] = (byte) (((sextet1 & 0x0F) << 4) | ((sextet2 >> 2) & 0x0F));
            decoded[decodedPosition++] = (byte) ((sextet2 << 6) | sextet3);
            return decoded;
        }

        // "xx==" carries one byte, so the low four bits of sextet1 are unused and must be zero:
        // "TQ==" gives 77, "TR==" gives null.
        if (isPadChar(char2) && isPadChar(char3)) {

            if ((sextet1 & 0x0F) != 0) {
                return null;
            }

            // decodedPosition equals (numBlocks - 1) * 3 here, the first slot after the copied
            // full blocks.
            byte[] tmp = new byte[(numBlocks - 1) * 3 + 1];
            System.arraycopy(decoded, 0, tmp, 0, (numBlocks - 1) * 3);
            tmp[decodedPosition] = (byte) ((sextet0 << 2) | (sextet1 >> 4));

            return tmp;
        }

        // "xxx=" carries two bytes, so the low two bits of sextet2 are unused and must be zero.
        if (isDecodable(char2) && isPadChar(char3)) {

            byte sextet2 = decodeTable[char2];
            if ((sextet2 & 0x03) != 0) {
                return null;
            }

            byte[] tmp = new byte[(numBlocks - 1) * 3 + 2];
            System.arraycopy(decoded, 0, tmp, 0, (numBlocks - 1) * 3);
            tmp[decodedPosition++] = (byte) ((sextet0 << 2) | (sextet1 >> 4));
            tmp[decodedPosition] = (byte) (((sextet1 & 0x0F) << 4) | ((sextet2 >> 2) & 0x0F));

            return tmp;
        } else {

            // Any other pad layout, such as '=' followed by a non-pad char, or a bad third char gives null.
            return null;
        }
    }

    /**
     * Moves each char that is not space, tab, CR or LF to the front of the array, in order, and
     * returns how many were kept; null counts as zero.
     */
    private static int removeWhitespace(char[] data) {

        if (data == null) {
            return 0;
        }

        int newSize = 0;
        int len = data.length;

        for (int i = 0; i < len; i++) {
            if (!isWhitespace(data[i])) {
                data[newSize++] = data[i];
            }
        }

        return newSize;
    }


}
