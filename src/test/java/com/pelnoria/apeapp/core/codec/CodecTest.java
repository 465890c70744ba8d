/*
 * Checks that ByteWriter output reads back through ByteReader, and that gzip followed by Base64 is
 * undone exactly by Base64 decoding followed by gunzip. The reader must take the fields in the
 * same order and with the same types they were written, so the assertions read them back in that
 * sequence.
 */
package com.pelnoria.apeapp.core.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelnoria.apeapp.core.Base64Codecs;
import com.pelnoria.apeapp.core.Gzip;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class CodecTest {
    @Test
    public void byteWriterOutputReadsBack() throws DecodeException {
        ByteWriter writer = new ByteWriter();
        writer.writeInt(42);
        writer.writeLong(-7L);
        writer.writeString("Sicilian");
        writer.writeNullableString(null);
        writer.writeBytes(new byte[]{1, 2, 3});

        ByteReader reader = new ByteReader(writer.toByteArray());
        assertEquals(42, reader.readInt());
        assertEquals(-7L, reader.readLong());
        assertEquals("Sicilian", reader.readString());
        assertNull(reader.readNullableString());
        assertArrayEquals(new byte[]{1, 2, 3}, reader.readBytes());
    }

    @Test
    public void gzipAndBase64RoundTrip() throws Exception {
        // The repeated text gives the compressor something to shrink, while the round trip still
        // compares every byte.
        byte[] text = "1. e4 e5 2. Nf3 Nc6 3. Bb5 a6 ".repeat(20).getBytes(StandardCharsets.UTF_8);
        byte[] packed = Gzip.instance.compress(text);
        String encoded = Base64Codecs.INSTANCE.encode(packed);
        assertArrayEquals(text, Gzip.instance.decompress(Base64Codecs.INSTANCE.decode(encoded)));
    }
}
