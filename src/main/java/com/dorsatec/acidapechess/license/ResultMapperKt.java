/*
 * Converts a Manifest into an AttachmentList by mapping each ManifestEntry, in order, to an
 * Attachment holding the entry's name and SHA-256 hash. The mapping is one-to-one, with no
 * filtering or deduplication, so the output has the same length as the entry list.
 */
package com.dorsatec.acidapechess.license;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import app.protocol.model.Attachment;
import app.protocol.model.AttachmentList;
import app.manifest.Manifest;
import app.manifest.ManifestEntry;

public final class ResultMapperKt {
    public static final AttachmentList toResultList(Manifest $this$toResultList) {
        Iterable $this$map$iv = $this$toResultList.getEntries();
        // Pre-sized to the entry count when the entries form a Collection, otherwise to 10.
        Collection destination$iv$iv = new ArrayList(CollectionsKt.collectionSizeOrDefault($this$map$iv, 10));
        Iterator it = $this$map$iv.iterator();
        while (it.hasNext()) {
            Object item$iv$iv = it.next();
            ManifestEntry manifestEntry = (ManifestEntry) item$iv$iv;
            destination$iv$iv.add(toResult(manifestEntry));
        }
        return new AttachmentList((List) destination$iv$iv);
    }

    public static final Attachment toResult(ManifestEntry $this$toResult) {
        // Copies only the name and the hash; all other entry data is dropped.
        return new Attachment($this$toResult.getName(), $this$toResult.getSha256Hash());
    }
}
