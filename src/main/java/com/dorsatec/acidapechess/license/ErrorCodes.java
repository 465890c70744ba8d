/*
 * Keeps the fixed error-code strings that are carried as LicensingException messages, exposed
 * through a singleton with one getter per code. The values are set once in the static initializer
 * and never change. Each value is the hex-style label of its field name, so code100a holds
 * "0x100a". In this package, 1001 to 1006 report failures from binding and querying the licensing
 * service, and 100a reports an encryption failure when saving license status.
 */
package com.dorsatec.acidapechess.license;

public final class ErrorCodes {
    /**
     * The private constructor makes this the only instance. Callers reach every code through it,
     * for example ErrorCodes.INSTANCE.getCode1004().
     */
    public static final ErrorCodes INSTANCE = new ErrorCodes();
    private static final String code0001;
    private static final String code0002;
    private static final String code0003;
    private static final String code0004;
    private static final String code0005;
    private static final String code0006;
    private static final String code0007;
    private static final String code0010;
    private static final String code0011;
    private static final String code0012;
    private static final String code1001;
    private static final String code1002;
    private static final String code1003;
    private static final String code1004;
    private static final String code1005;
    private static final String code1006;
    private static final String code1007;
    private static final String code1008;
    private static final String code1009;
    private static final String code100a;

    private ErrorCodes() {
    }

    public final String getCode0001() {
        return code0001;
    }

    public final String getCode0002() {
        return code0002;
    }

    public final String getCode0003() {
        return code0003;
    }

    public final String getCode0004() {
        return code0004;
    }

    public final String getCode0005() {
        return code0005;
    }

    public final String getCode0006() {
        return code0006;
    }

    public final String getCode0007() {
        return code0007;
    }

    public final String getCode0010() {
        return code0010;
    }

    public final String getCode0011() {
        return code0011;
    }

    public final String getCode0012() {
        return code0012;
    }

    public final String getCode1001() {
        return code1001;
    }

    public final String getCode1002() {
        return code1002;
    }

    public final String getCode1003() {
        return code1003;
    }

    public final String getCode1004() {
        return code1004;
    }

    public final String getCode1005() {
        return code1005;
    }

    public final String getCode1006() {
        return code1006;
    }

    public final String getCode1007() {
        return code1007;
    }

    public final String getCode1008() {
        return code1008;
    }

    public final String getCode1009() {
        return code1009;
    }

    public final String getCode100a() {
        return code100a;
    }

    static {
        // These strings are the exact text the exceptions carry, so changing a value changes what
        // every caller reading getErrorMessage sees.
        code0001 = "0x0001";
        code0002 = "0x0002";
        code0003 = "0x0003";
        code0004 = "0x0004";
        code0005 = "0x0005";
        code0006 = "0x0006";
        code0007 = "0x0007";
        code0010 = "0x0010";
        code0011 = "0x0011";
        code0012 = "0x0012";
        code1001 = "0x1001";
        code1002 = "0x1002";
        code1003 = "0x1003";
        code1004 = "0x1004";
        code1005 = "0x1005";
        code1006 = "0x1006";
        code1007 = "0x1007";
        code1008 = "0x1008";
        code1009 = "0x1009";
        code100a = "0x100a";
    }
}
