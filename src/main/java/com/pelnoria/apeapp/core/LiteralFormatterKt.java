/*
 * Renders values as source-like literal text. formatValue tests the runtime type and hands off to
 * a formatter for that type. The array, iterable, map and entry formatters call formatValue again
 * on each element, so nested values are rendered recursively. Long gets an L suffix and float gets
 * an f suffix. Chars and strings are quoted and escaped, and byte arrays become hex between single
 * quotes. Other lists and arrays follow ArrayList.toString's "[a, b]" form, maps use braces, and
 * anything else falls back to Describable.describe or String.valueOf.
 */
package com.pelnoria.apeapp.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class LiteralFormatterKt {
    public static final String formatBoolean(boolean value) {
        return String.valueOf(value);
    }

    public static final String formatBooleanArray(boolean[] values) {
        // Each element is formatted to a string and collected, and ArrayList.toString adds the
        // brackets and commas: {true, false} gives "[true, false]", and an empty array gives "[]".
        Collection arrayList = new ArrayList(values.length);
        for (boolean value : values) {
            arrayList.add(formatBoolean(value));
        }
        return arrayList.toString();
    }

    public static final String formatByte(byte value) {
        // Widened to int, so a byte prints as signed decimal, for example (byte) 0xFF gives "-1".
        return String.valueOf((int) value);
    }

    public static final String formatByteArray(byte[] values) {
        StringBuilder sb = new StringBuilder();
        sb.append("'");
        for (byte value : values) {
            // %02X prints a Byte as two unsigned uppercase hex digits, so {1, -1} gives '01FF',
            // and an empty array gives ''.
            sb.append(String.format("%02X", Arrays.copyOf(new Object[]{Byte.valueOf(value)}, 1)));
        }
        sb.append('\'');
        return sb.toString();
    }

    public static final String formatChar(char value) {
        if (value == '\'') {
            return "'\\''";
        }
        if (value == '\n') {
            return "'\\n'";
        }
        if (value == '\r') {
            return "'\\r'";
        }
        if (Character.isISOControl(value)) {
            return String.format("'\\u%04X'", Arrays.copyOf(new Object[]{Integer.valueOf(value)}, 1));
        }
        return "'" + value + "'";
    }

    public static final String formatDouble(double value) {
        return String.valueOf(value);
    }

    public static final String formatDoubleArray(double[] values) {
        Collection arrayList = new ArrayList(values.length);
        for (double value : values) {
            arrayList.add(formatDouble(value));
        }
        return arrayList.toString();
    }

    public static final String formatEntry(Map.Entry<?, ?> entry) {
        // Key and value each go through formatValue, for example the key "a" with value 1 gives
        // "a"=1 with the key quoted.
        return formatValue(entry.getKey()) + "=" + formatValue(entry.getValue());
    }

    public static final String formatFloat(float value) {
        // For example, 1.5f gives "1.5f".
        return String.valueOf(value) + "f";
    }

    public static final String formatFloatArray(float[] values) {
        Collection arrayList = new ArrayList(values.length);
        for (float value : values) {
            arrayList.add(formatFloat(value));
        }
        return arrayList.toString();
    }

    public static final String formatInt(int value) {
        return String.valueOf(value);
    }

    public static final String formatIntArray(int[] values) {
        Collection arrayList = new ArrayList(values.length);
        for (int value : values) {
            arrayList.add(formatInt(value));
        }
        return arrayList.toString();
    }

    public static final String formatIterable(Iterable<?> iterable) {
        // Presized to the collection's size, or to 10 when the iterable is not a Collection.
        Collection arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator<?> it = iterable.iterator();
        while (it.hasNext()) {
            arrayList.add(formatValue(it.next()));
        }
        return arrayList.toString();
    }

    public static final String formatLong(long value) {
        // For example, 3L gives "3L".
        return String.valueOf(value) + "L";
    }

    public static final String formatLongArray(long[] values) {
        Collection arrayList = new ArrayList(values.length);
        for (long value : values) {
            arrayList.add(formatLong(value));
        }
        return arrayList.toString();
    }

    public static final String formatMap(Map<?, ?> map) {
        StringBuilder sb = new StringBuilder();
        sb.append('{');
        Collection arrayList = new ArrayList(map.size());
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            arrayList.add(formatEntry(entry));
        }
        // The limit -1 means no truncation, so the "..." marker never appears. Entries follow the
        // map's own iteration order, so {"a"=1, "b"=2} comes from a map holding those two entries.
        sb.append(kotlin.collections.CollectionsKt.joinToString(arrayList, ", ", "", "", -1, "...", null));
        sb.append('}');
        return sb.toString();
    }

    public static final String formatShort(short value) {
        // Widened to int and printed in signed decimal, like formatByte.
        return String.valueOf((int) value);
    }

    public static final String formatShortArray(short[] values) {
        Collection arrayList = new ArrayList(values.length);
        for (short value : values) {
            arrayList.add(formatShort(value));
        }
        return arrayList.toString();
    }

    public static final String formatString(String str) {
        StringBuilder sb = new StringBuilder();
        sb.append('\"');
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char ch = str.charAt(i);
            // Only the double quote, newline, carriage return and other ISO control characters are
            // changed, for example a"b followed by a newline becomes "a\"b\n".
            if (ch == '\"') {
                sb.append("\\\"");
            } else if (ch == '\n') {
                sb.append("\\n");
            } else if (ch == '\r') {
                sb.append("\\r");
            } else if (Character.isISOControl(ch)) {
                sb.append(String.format("\\u%04X", Arrays.copyOf(new Object[]{Integer.valueOf(ch)}, 1)));
            } else {
                sb.append(ch);
            }
        }
        sb.append('\"');
        return sb.toString();
    }

    /**
     * The order of the tests matters. Primitive arrays are tested before Object[] because they are
     * not Object[]. Iterable is tested before Map and Map.Entry, so an object that is both is
     * rendered as an Iterable. Describable is tested last, so a Describable list still prints as a
     * list. null matches nothing and becomes "null".
     */
    public static final String formatValue(Object value) {
        if (value instanceof Boolean) {
            return formatBoolean(((Boolean) value).booleanValue());
        }
        if (value instanceof Byte) {
            return formatByte(((Number) value).byteValue());
        }
        if (value instanceof Short) {
            return formatShort(((Number) value).shortValue());
        }
        if (value instanceof Integer) {
            return formatInt(((Number) value).intValue());
        }
        if (value instanceof Long) {
            return formatLong(((Number) value).longValue());
        }
        if (value instanceof Float) {
            return formatFloat(((Number) value).floatValue());
        }
        if (value instanceof Double) {
            return formatDouble(((Number) value).doubleValue());
        }
        if (value instanceof Character) {
            return formatChar(((Character) value).charValue());
        }
        if (value instanceof String) {
            return formatString((String) value);
        }
        if (value instanceof boolean[]) {
            return formatBooleanArray((boolean[]) value);
        }
        if (value instanceof byte[]) {
            return formatByteArray((byte[]) value);
        }
        if (value instanceof short[]) {
            return formatShortArray((short[]) value);
        }
        if (value instanceof int[]) {
            return formatIntArray((int[]) value);
        }
        if (value instanceof long[]) {
            return formatLongArray((long[]) value);
        }
        if (value instanceof float[]) {
            return formatFloatArray((float[]) value);
        }
        if (value instanceof double[]) {
            return formatDoubleArray((double[]) value);
        }
        // Covers arrays of any reference type, including nested arrays such as int[][], whose
        // inner int[] elements go back through formatValue.
        if (value instanceof Object[]) {
            return formatArray((Object[]) value);
        }
        if (value instanceof Iterable) {
            return formatIterable((Iterable) value);
        }
        if (value instanceof Map) {
            return formatMap((Map) value);
        }
        if (value instanceof Map.Entry) {
            return formatEntry((Map.Entry) value);
        }
        if (value instanceof Describable) {
            return ((Describable) value).describe();
        }
        return String.valueOf(value);
    }

    public static final String formatArray(Object[] values) {
        Collection arrayList = new ArrayList(values.length);
        for (Object value : values) {
            arrayList.add(formatValue(value));
        }
        return arrayList.toString();
    }
}
