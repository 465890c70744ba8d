/*
 * Tells whether a URL uses the https scheme by comparing its protocol string exactly with "https".
 */
package com.pelnoria.apeapp.core.http;

import java.net.URL;

import kotlin.jvm.internal.Intrinsics;

public final class HttpUrlKt {
	public static final boolean isHttps(URL url) {
		return Intrinsics.areEqual(url.getProtocol(), "https");
	}
}
