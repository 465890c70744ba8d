/*
 * Renders byte arrays as lowercase hex, then a colon, then a printable-text view. Long arrays are
 * cut at a limit, and the output reports how many bytes were left out.
 */
package com.pelnoria.apeapp.core;

import java.util.Arrays;

public final class HexDump {
    /**
     * Bytes below 32 become dots. Java bytes are signed, so values 128 to 255 are negative and
     * also print as dots.
     */
    public static final String toAscii(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            if (b < ((byte) 32)) {
                sb.append('.');
            } else {
                sb.append((char) b);
            }
        }
        String sb2 = sb.toString();
        return sb2;
    }

    public static final String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            kotlin.jvm.internal.StringCompanionObject stringCompanion = kotlin.jvm.internal.StringCompanionObject.INSTANCE;
            // A Byte formatted with %02x is treated as unsigned, so -1 prints as ff and every byte
            // yields exactly two digits.
            String format = String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(b)}, 1));
            sb.append(format);
        }
        String sb2 = sb.toString();
        return sb2;
    }

    /**
     * Bit 1 of mask means limit was omitted, and it then defaults to 80.
     */
    public static String dump$default(byte[] bytes, int limit, int mask, Object obj) {
        if ((mask & 1) != 0) {
            limit = 80;
        }
        return dump(bytes, limit);
    }

    public static final String dump(byte[] bytes, int limit) {
        if (bytes.length == 0) {
            return "[no content]";
        }
        // With limit 80, an 81-byte array gives hidden 1 and prints in full, while a 100-byte
        // array shows its first 80 bytes plus a hidden count of 20. An array shorter than limit
        // makes hidden negative and also prints in full.
        int hidden = bytes.length - limit;
        // only truncate when more than one byte would be left out
        if (hidden > 1) {
            byte[] shown = kotlin.collections.ArraysKt.copyOfRange(bytes, 0, limit);
            StringBuilder sb = new StringBuilder();
            sb.append(toHex(shown));
            sb.append(':');
            sb.append(toAscii(shown));
            sb.append(" [+ ");
            sb.append(hidden);
            sb.append(' ');
            sb.append(StringUtils.select("byte", "bytes", hidden));
            sb.append(" hidden]");
            return sb.toString();
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append(toHex(bytes));
        sb2.append(':');
        sb2.append(toAscii(bytes));
        return sb2.toString();
    }
}
