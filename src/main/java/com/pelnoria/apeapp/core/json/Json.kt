package com.pelnoria.apeapp.core.json

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/**
 * Decodes [string] with [strategy], or gives null when the text is not valid JSON or does not fit
 * the strategy.
 */
fun <T> Json.decodeFromStringOrNull(strategy: DeserializationStrategy<T>, string: String): T? =
    try {
        decodeFromString(strategy, string)
    } catch (e: IllegalArgumentException) {
        null
    }

/**
 * Decodes [element] with [strategy], or gives null when it does not fit the strategy.
 */
fun <T> Json.decodeFromElementOrNull(strategy: DeserializationStrategy<T>, element: JsonElement): T? =
    try {
        decodeFromJsonElement(strategy, element)
    } catch (e: IllegalArgumentException) {
        null
    }

/**
 * Decodes [string] with [strategy] in [json], or gives null when it does not fit.
 */
fun <T> decodeString(json: Json, strategy: DeserializationStrategy<T>, string: String): T? =
    json.decodeFromStringOrNull(strategy, string)
