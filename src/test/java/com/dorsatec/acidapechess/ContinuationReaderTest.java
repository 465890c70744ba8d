/*
 * Checks that ContinuationReader joins backslash-started lines onto the line before and treats
 * "\n", "\r\n" and "\n\r" as line ends.
 */
package com.dorsatec.acidapechess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.IOException;
import java.io.StringReader;

import org.junit.Test;

public class ContinuationReaderTest {
    private static ContinuationReader reader(String text) {
        return new ContinuationReader(new StringReader(text));
    }

    @Test
    public void backslashLineContinuesThePreviousOneWithOneSpace() throws IOException {
        // The trailing two spaces of "a long  " and the backslash plus three spaces become one
        // space, giving "a long message here".
        ContinuationReader in = reader("bob tells you: a long  \n\r\\   message here\n\rfics% ");
        assertEquals("bob tells you: a long message here", in.readLine());
        assertEquals("fics% ", in.readLine());
        // Once the input is used up, readLine returns null, not an empty string.
        assertNull(in.readLine());
    }

    @Test
    public void blankLinesAndBothLineEndOrdersAreKept() throws IOException {
        // "\n\r\n\r" is two line ends, so the empty line between them comes back as "".
        ContinuationReader in = reader("one\n\r\n\rtwo\r\nthree\n");
        assertEquals("one", in.readLine());
        assertEquals("", in.readLine());
        assertEquals("two", in.readLine());
        assertEquals("three", in.readLine());
        assertNull(in.readLine());
    }
}
