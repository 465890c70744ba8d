/*
 * Base for key events: subclasses supply action, key code and a 32-bit character, and toString
 * reports all three.
 */
package app.ui.widget;

public abstract class KeyEvent2 {

    public enum KeyAction {
        PRESS,
        RELEASE,
        TYPE,
        UNKNOWN
    }

    public abstract KeyAction getAction2();

    public abstract int getChar32();

    public abstract KeyCode getKeyCode2();
    public final char getChar() {
        // Narrowing keeps only the low 16 bits, so 0x1F600 becomes 0xF600.
        return (char) getChar32();
    }

    public String toString() {
        return "KeyEvent(action=" + getAction2() + ", keyCode=" + getKeyCode2() +
                ", char=" + getChar() + ", char32=" + getChar32() + ")";
    }
}
