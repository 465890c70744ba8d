/*
 * Carries the result of one HTTP exchange: status code, URL, header map and body text, all set
 * once in the constructor and never changed.
 */
package com.pelnoria.apeapp.core.http;

import java.util.List;
import java.util.Map;

public final class HttpResponse {
	private final int statusCode;
	private final String url;
	private final Map<String, List<String>> headers;
	private final String body;

	public HttpResponse(int statusCode, String url, Map<String, ? extends List<String>> headers, String body) {
		this.statusCode = statusCode;
		this.url = url;
		// The unchecked cast keeps the caller's map object itself under the narrower type, so
		// header lists are read back exactly as given.
		this.headers = (Map<String, List<String>>) headers;
		this.body = body;
	}

	public final String getBody() {
		return this.body;
	}

	public final Map<String, List<String>> getHeaders() {
		return this.headers;
	}

}
