package com.dorsatec.acidapechess.license;

import com.dorsatec.acidapechess.appcommon.AppAccessorsKt;
import com.pelnoria.apeapp.core.Base64Codecs;
import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.crypto.AesCipher;
import com.pelnoria.apeapp.core.crypto.CryptoException;
import com.pelnoria.apeapp.core.crypto.HmacSha256;
import com.pelnoria.apeapp.core.storage.Settings2;

import app.ui.widget.App;
import app.ui.widget.AppScoped;

/**
 * Keeps one LicenseStatus in Settings under "chessEngineMetadata", encrypted and then
 * base64-encoded.
 */
public class EngineMetadataStore implements AppScoped {
    private final BaseComponent appContext;
    private final String storageKey = "chessEngineMetadata";
    // Placeholder for the 32-byte storage key.
    private final byte[] cipherKey = new byte[32];

    public EngineMetadataStore(BaseComponent appContext) {
        this.appContext = appContext;
    }

    @Override
    public App getApp() {
        return AppScoped.DefaultDelegates.appOf(this);
    }

    @Override
    public BaseComponent getAppContext() {
        return this.appContext;
    }

    @Override
    public int scaleToPixels(int value) {
        return AppScoped.DefaultImpls.scaleToPixels(this, value);
    }

    @Override
    public int scaleToDp(int value) {
        return AppScoped.DefaultImpls.scaleToDp(this, value);
    }

    public Settings2 getStorage() {
        return getApp().getStyle();
    }

    // Returns null when nothing is stored or the stored value cannot be decoded, decrypted or parsed.
    private final LicenseStatus readStoredMetadata() {
        String encoded = getStorage().getString(this.storageKey, "");
        if (encoded.length() == 0) {
            return null;
        }
        byte[] decoded;
        try {
            decoded = Base64Codecs.INSTANCE.decode(encoded);
        } catch (IllegalArgumentException e) {
            return null;
        }
        byte[] decrypted;
        try {
            // Decryption takes both cipherKey and deriveCipherKey(), and both must give the same
            // bytes as at write time for a stored value to read back.
            decrypted = AesCipher.INSTANCE.decryptWithPrefix(this.cipherKey, decoded, deriveCipherKey());
        } catch (CryptoException e) {
            return null;
        }
        String payload = new String(decrypted, kotlin.text.Charsets.UTF_8);
        return LicenseStatus.Companion.parse(payload);
    }

    /**
     * Never returns null. Missing or unreadable data yields the all-default status (mask 127):
     * unlicensed, all times 0, no token.
     */
    public final LicenseStatus loadMetadata() {
        LicenseStatus result = readStoredMetadata();
        if (result == null) {
            return new LicenseStatus(false, 0L, 0L, 0L, 0L, 0L, null, 127, null);
        }
        return result;
    }

    /**
     * An encryption failure surfaces as LicensingException with 0x100a, and nothing is written in
     * that case.
     */
    public final void writeMetadata(LicenseStatus licenseStatus) throws LicensingException {
        String payload = licenseStatus.toPayload();
        byte[] encrypted;
        try {
            encrypted = AesCipher.INSTANCE.encryptWithPrefix(this.cipherKey, payload.getBytes(kotlin.text.Charsets.UTF_8), deriveCipherKey());
        } catch (CryptoException e) {
            throw new LicensingException(ErrorCodes.INSTANCE.getCode100a());
        }
        String encoded = Base64Codecs.INSTANCE.encode(encrypted);
        getStorage().putString(this.storageKey, encoded, true);
    }

    public final void clearMetadata() {
        getStorage().remove(this.storageKey, true);
    }

    public byte[] deriveCipherKey() {
        // Placeholder for the 32-byte derivation seed.
        byte[] seed = new byte[32];
        // The derived key depends on the instance id plus a fixed suffix, so changing either
        // changes the key used by both reads and writes.
        byte[] bytes = (AppAccessorsKt.getApp(this).getInstanceId() + "/89").getBytes(kotlin.text.Charsets.UTF_8);
        return HmacSha256.INSTANCE.hmac(seed, bytes);
    }
}
