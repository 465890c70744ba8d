package com.pelnoria.apeapp.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import kotlin.io.ByteStreamsKt;

/**
 * A utility class for data compression and decompression using the GZIP algorithm.
 * This class provides simple methods for compressing a byte array and decompressing it back.
 */
public final class Gzip {
    /**
     * The singleton instance of the `Gzip` object.
     */
    public static final Gzip instance = new Gzip();

    /**
     * Private constructor to enforce the singleton pattern.
     */
    private Gzip() {
    }

    /**
     * Compresses a byte array using the GZIP algorithm.
     * The input data is written through a `GZIPOutputStream` to compress it.
     *
     * @param data The byte array to be compressed.
     * @return The compressed data as a new byte array.
     * @throws IOException if an I/O error occurs during compression (e.g., writing to the stream fails).
     */
    public final byte[] compress(byte[] data) throws IOException {
        // Using a ByteArrayOutputStream as an in-memory stream for the compressed data.
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length)) {
            // The GZIP stream is closed before the buffer is read so that all compressed data is flushed.
            try (GZIPOutputStream gzipOut = new GZIPOutputStream(bos)) {
                // Write the input data to the GZIP stream.
                gzipOut.write(data);
            }

            // Retrieve the compressed data from the underlying byte array stream.
            return bos.toByteArray();
        }
    }

    /**
     * Decompresses a GZIP-compressed byte array.
     * The input data is read through a `GZIPInputStream` to decompress it.
     *
     * @param compressed The byte array containing the GZIP-compressed data.
     * @return The original, decompressed data as a new byte array.
     * @throws IOException if an I/O error occurs during decompression.
     */
    public final byte[] decompress(byte[] compressed) throws IOException {
        // The input source for the compressed data.
        try (ByteArrayInputStream bis = new ByteArrayInputStream(compressed)) {
            // Both the GZIPInputStream and ByteArrayInputStream are closed when done.
            try (GZIPInputStream gzipIn = new GZIPInputStream(bis)) {
                // Read all bytes from the GZIP stream to get the decompressed data.
                return ByteStreamsKt.readBytes(gzipIn);
            }
        }
    }
}
