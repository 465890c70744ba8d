package com.dorsatec.acidapechess.core;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Server endpoints for each environment. An environment has either fallback URLs or a port, never
 * both.
 */
public enum ServerEnvironment {
	/**
	 * Mask 6 leaves both fallback URLs and port at their defaults: an empty list and no port.
	 */
	PREPRODUCTION("https://server.example:9081", null, null, 6, null),
	/**
	 * Mask 4 keeps the given fallback list and leaves the port unset, which the constructor's rule
	 * requires.
	 */
	PRODUCTION("https://server.example", CollectionsKt.listOf("https://server2.example"), null, 4, null),
	/**
	 * The RPC stand-in (stubs/iface/IfaceServer) on this machine, at its default port.
	 */
	LOCAL("http://127.0.0.1:8732/iface", null, null, 6, null);

	private final String baseUrl;
	private final List<String> fallbackUrls;
	private final Integer port;

	public final String getBaseUrl() {
		return this.baseUrl;
	}

	public final List<String> getFallbackUrls() {
		return this.fallbackUrls;
	}

	public final Integer getPort() {
		return this.port;
	}

	private ServerEnvironment(String baseUrl, List<String> fallbackUrls, Integer port) {
		this.baseUrl = baseUrl;
		this.fallbackUrls = fallbackUrls;
		this.port = port;
		// fallback URLs and a port may not be set together
		boolean valid = this.fallbackUrls.isEmpty() || this.port == null;
		if(!valid) {
			throw new IllegalArgumentException("Failed requirement.".toString());
		}
	}

	// bits 2 and 4 of mask select the defaults for fallbackUrls and port
	private ServerEnvironment(String baseUrl, List<String> fallbackUrls, Integer port, int mask, DefaultConstructorMarker marker) {
		this(baseUrl, (mask & 2) != 0 ? CollectionsKt.<String>emptyList() : fallbackUrls, (mask & 4) != 0 ? null : port);
	}
}
