package com.pelnoria.apeapp.core;

final class AppNameLookup extends f.m0.d.s<String> implements f.m0.c.a<String> {
    public static final AppNameLookup INSTANCE = new AppNameLookup();

    AppNameLookup() {
        super(0);
    }

    @Override
    public final String invoke() {
        // Returns null when APP_NAME is not set in the process environment.
        return System.getenv().get("APP_NAME");
    }
}
