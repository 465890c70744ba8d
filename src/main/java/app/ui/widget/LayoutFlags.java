/*
 * Hands out layout bit flags through one shared instance: six single-bit values from 1 to 32, plus
 * combinations formed with bitwise OR. Each single bit is returned by a numbered getter and by an
 * alignment getter: start 1, center horizontal 2, end 4, top 8, center vertical 16, bottom 32.
 * Masks combine freely, so a caller can test a flag with (mask & flag) != 0.
 */
package app.ui.widget;

public final class LayoutFlags {

    private LayoutFlags() {
    }

    public static final LayoutFlags INSTANCE = new LayoutFlags();

    public int getNone() {
        return NONE;
    }

    public int getFlag1() {
        return FLAG_1;
    }

    public int getFlag2() {
        return FLAG_2;
    }

    public int getFlag4() {
        return FLAG_4;
    }

    public int getFlag8() {
        return FLAG_8;
    }

    public int getFlag16() {
        return FLAG_16;
    }

    public int getFlag32() {
        return FLAG_32;
    }

    public int getStart() {
        return FLAG_1;
    }

    public int getCenterHorizontal() {
        return FLAG_2;
    }

    public int getEnd() {
        return FLAG_4;
    }

    public int getTop() {
        return FLAG_8;
    }

    public int getCenterVertical() {
        return FLAG_16;
    }

    public int getBottom() {
        return FLAG_32;
    }

    /**
     * Both edges on both axes: the widget fills its cell.
     */
    public int getFill() {
        // Start, end, top and bottom together evaluate to 45 (1 + 4 + 8 + 32).
        return FLAG_1 | FLAG_4 | FLAG_8 | FLAG_32;
    }

    /**
     * 2 | 16 = 18, the horizontal and vertical center bits together.
     */
    public int getFlags2And16() {
        return FLAGS_2_16;
    }

    /**
     * Zero, so a mask with no flags set compares equal to getNone().
     */
    private static final int NONE = 0;
    private static final int FLAG_1 = 1 << 0;
    private static final int FLAG_2 = 1 << 1;
    private static final int FLAG_4 = 1 << 2;
    private static final int FLAG_8 = 1 << 3;
    private static final int FLAG_16 = 1 << 4;
    private static final int FLAG_32 = 1 << 5;

    private static final int FLAGS_2_16 = FLAG_2 | FLAG_16;
    private static final int FLAGS_8_1 = FLAG_8 | FLAG_1;
    private static final int FLAGS_8_4 = FLAG_8 | FLAG_4;
    private static final int FLAGS_1_32 = FLAG_1 | FLAG_32;
    private static final int FLAGS_32_4 = FLAG_32 | FLAG_4;
}
