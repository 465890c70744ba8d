/*
 * Holds the standard HTTP header names behind one shared instance, so callers read a name through
 * a getter instead of repeating the literal. The class keeps no state besides these constant
 * strings.
 */
package com.pelnoria.apeapp.core.http;

public final class HttpHeaders {
	/**
	 * This is the only instance, because the private constructor stops any other from being made,
	 * so every caller shares this one.
	 */
	public static final HttpHeaders instance = new HttpHeaders();
	private static final String acceptHeader = "Accept";
	private static final String cookieHeader = "Cookie";
	private static final String originHeader = "Origin";
	private static final String userAgentHeader = "User-Agent";
	private static final String contentTypeHeader = "Content-Type";
	private static final String setCookieHeader = "Set-Cookie";
	private static final String lastModifiedHeader = "Last-Modified";

	private HttpHeaders() {}

	public final String getAccept() {
		return acceptHeader;
	}

	public final String getContentType() {
		return contentTypeHeader;
	}

	public final String getCookie() {
		return cookieHeader;
	}

	public final String getLastModified() {
		return lastModifiedHeader;
	}

	public final String getOrigin() {
		return originHeader;
	}

	public final String getSetCookie() {
		return setCookieHeader;
	}

	public final String getUserAgent() {
		return userAgentHeader;
	}
}
