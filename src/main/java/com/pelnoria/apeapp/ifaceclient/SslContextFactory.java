/*
 * Builds a TLS SSLSocketFactory from an optional PKCS12 client key store with its password and an
 * optional PEM CA certificate. Client keys become key managers. The CA becomes the sole entry of a
 * fresh trust store. Both sets of managers then go into SSLContext.init. Every exception, checked
 * ones included, leaves unchanged through sneakyThrow.
 */
package com.pelnoria.apeapp.ifaceclient;

import kotlin.collections.CollectionsKt;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Collection;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public final class SslContextFactory {
    public static final SslContextFactory INSTANCE = new SslContextFactory();

    private SslContextFactory() {
    }

    private final SSLSocketFactory createSslSocketFactory(byte[] clientStore, String clientPassword, byte[] caPem) {
        try {
            // A client store needs its password, and at least one of store or CA must be given;
            // otherwise IllegalArgumentException is thrown.
            if (clientStore != null && clientPassword == null) {
                throw new IllegalArgumentException("Failed requirement.".toString());
            }
            if (clientStore == null && caPem == null) {
                throw new IllegalArgumentException("Failed requirement.".toString());
            }
            Collection<KeyManager> keyManagers = new ArrayList<>();
            Collection<TrustManager> trustManagers = new ArrayList<>();
            if (clientStore != null && clientPassword != null) {
                KeyStore keyStore = KeyStore.getInstance("PKCS12");
                // The same password unlocks the store here and, below, the private keys in it.
                keyStore.load(new ByteArrayInputStream(clientStore), clientPassword.toCharArray());
                KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("SunX509");
                keyManagerFactory.init(keyStore, clientPassword.toCharArray());
                CollectionsKt.addAll(keyManagers, keyManagerFactory.getKeyManagers());
            }
            if (caPem != null) {
                Certificate certificate = CertificateFactory.getInstance("X.509")
                        .generateCertificate(new ByteArrayInputStream(caPem));
                KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with null creates an empty store, and setCertificateEntry needs a loaded
                // store.
                trustStore.load(null, null);
                trustStore.setCertificateEntry("ca", certificate);
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init(trustStore);
                CollectionsKt.addAll(trustManagers, trustManagerFactory.getTrustManagers());
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // A part that was not supplied gives an empty array, not null.
            sslContext.init(keyManagers.toArray(new KeyManager[0]),
                    trustManagers.toArray(new TrustManager[0]), null);
            return sslContext.getSocketFactory();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final SSLSocketFactory createFromCa(byte[] caPem) {
        // Trust comes only from caPem, with no client key; a null caPem fails the precondition.
        return this.createSslSocketFactory(null, null, caPem);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable is thrown as is. The
        // RuntimeException return type lets callers write throw.
        throw (T) thrown;
    }
}
