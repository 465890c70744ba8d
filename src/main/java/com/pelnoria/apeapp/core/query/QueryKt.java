/*
 * Formats its arguments as a numbered list inside "?(" and ")". Example: buildQuery("a", 5) yields
 * "?(0=a, 1=5)", and no arguments yield "?()".
 */
package com.pelnoria.apeapp.core.query;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.collections.CollectionsKt;

public final class QueryKt {
	public static final String buildQuery(Object... prop) {
		StringBuilder builder = (new StringBuilder()).append("?(");
		Collection<String> entries = new ArrayList<>(prop.length);
		int length = prop.length;
		int i = 0;
		int index = 0;

		// each argument becomes "index=value"
		while (i < length) {
			entries.add(index + "=" + prop[i]);
			i++;
			index++;
		}
		// A limit of -1 means no truncation, so the "..." marker is never added.
		return builder.append(CollectionsKt.joinToString(entries, ", ", "", "", -1, "...", null)).append(')').toString();
	}
}
