// Stand-in for the Play Licensing Verification Library's Policy (its response constants). Part of
// the refusing licensing stand-in: see LicenseChecker.
package com.google.android.vending.licensing;

public interface Policy {
    int LICENSED = 0x0100;
    int NOT_LICENSED = 0x0231;
    int RETRY = 0x0123;

    boolean allowAccess();
}
