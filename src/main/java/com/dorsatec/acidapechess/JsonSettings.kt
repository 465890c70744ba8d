package com.dorsatec.acidapechess

import kotlinx.serialization.json.JsonBuilder

/** Settings for the JSON parser and serializer of the Lichess API client. */
internal object JsonSettings {
    /**
     * ignoreUnknownKeys lets responses carry fields the raw classes lack; encodeDefaults keeps
     * default-valued properties in request bodies.
     */
    fun configure(builder: JsonBuilder) {
        builder.ignoreUnknownKeys = true
        builder.encodeDefaults = true
    }
}
