package com.dorsatec.acidapechess.engine.locator;


import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Value type whose equality covers package name, version code, name and filename.
 */
public final class OpenExchangeEngine {
    private final String filename;
    private final String name;
    private final String packageName;
    private final int versionCode;

    /**
     * filename may be null; packageName and name must not be, since hashCode dereferences them.
     */
    public OpenExchangeEngine(String packageName, int versionCode, String name, String filename) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.name = name;
        this.filename = filename;
    }

    public final String getFilename() {
        return this.filename;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final int getVersionCode() {
        return this.versionCode;
    }

    public OpenExchangeEngine(OpenExchangeEngine engine) {
        this(engine.getPackageName(), engine.getVersionCode(), engine.getName(), engine.getFilename());
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof OpenExchangeEngine)) {
            return false;
        } else {
            OpenExchangeEngine engine = (OpenExchangeEngine)other;
            // Intrinsics.areEqual is a null-safe equals, so two null fields compare equal.
            if (!Intrinsics.areEqual(this.packageName, engine.packageName)) {
                return false;
            } else if (this.versionCode != engine.versionCode) {
                return false;
            } else if (!Intrinsics.areEqual(this.name, engine.name)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.filename, engine.filename);
            }
        }
    }

    public int hashCode() {
        // Hashes the same fields as equals, in the same order, with multiplier 31, so equal
        // engines hash alike.
        int result = this.packageName.hashCode() * 31 + this.versionCode;
        result = result * 31 + this.name.hashCode();
        String file = this.filename;
        // A null filename contributes 0.
        result = result * 31 + (file == null ? 0 : file.hashCode());
        return result;
    }

    @NotNull public String toString() {
        return "OpenExchangeEngine(packageName=" + this.packageName + ", versionCode=" + this.versionCode + ", name=" + this.name + ", filename=" + this.filename + ")";
    }

}
