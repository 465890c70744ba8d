// Stand-in for the Play Licensing Verification Library's ServerManagedPolicy. With the refusing
// stand-in no licensed answer is ever cached, so access is never allowed.
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy {
    public ServerManagedPolicy(Context context, Obfuscator obfuscator) {
    }

    @Override
    public boolean allowAccess() {
        return false;
    }
}
