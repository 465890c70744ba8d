/*
 * Defines a key-value settings contract in which implementations supply the raw int and string
 * storage, and default methods build object storage on top of it by serializing values to strings.
 * Readers decode through the shared lenient Json or a caller-given format. Decode failures are
 * logged and turned into null or a fresh instance, so they never surface as exceptions. Writes go
 * through the string setters.
 */
package com.pelnoria.apeapp.core.storage

import com.pelnoria.apeapp.core.logging.Log2
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.StringFormat
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

interface Settings2 {
    companion object {
        /**
         * With ignoreUnknownKeys, stored text that carries keys the target class lacks still
         * decodes instead of throwing.
         */
        val json: Json = Json {
            ignoreUnknownKeys = true
        }
    }

    fun getAll(): Map<String, Any>

    fun contains(key: String): Boolean

    fun remove(key: String, quiet: Boolean)

    fun getInt(key: String, defaultValue: Int = 0): Int

    /**
     * The two-argument put forms pass sync = false; what sync changes is left to the
     * implementation.
     */
    fun putInt(key: String, value: Int) = putInt(key, value, false)

    fun putInt(key: String, value: Int, sync: Boolean)

    fun getString(key: String, defaultValue: String = ""): String

    fun putString(key: String, value: String) = putString(key, value, false)

    fun putString(key: String, value: String, sync: Boolean)

    fun getJsonElement(
        key: String,
        json: Json = Companion.json,
    ): JsonElement? {
        // getString defaults to an empty string, so a missing key and a stored empty value both
        // return null without any parsing.
        val text = getString(key)
        return if (text != "") {
            Log2.trace { "loading $key: $text" }

            // Only SerializationException is caught: malformed text is logged at info level and
            // becomes null rather than reaching the caller.
            try {
                json.parseToJsonElement(text)
            }
            catch (ex: SerializationException) {
                Log2.info { "unable to load $key [$text]: $ex" }
                null
            }
        }
        else {
            null
        }
    }

    /**
     * Follows the same empty-check and catch flow as getJsonElement, but decodes into T with the
     * given strategy and any StringFormat.
     */
    fun <T: Any> getObjectOrNull(
        key: String,
        strategy: DeserializationStrategy<T>,
        format: StringFormat = Companion.json,
    ): T? {
        val text = getString(key)
        return if (text != "") {
            Log2.trace { "loading $key: $text" }

            try {
                format.decodeFromString(strategy, text)
            }
            catch (ex: SerializationException) {
                Log2.info { "unable to load $key [$text]: $ex" }
                null
            }
        }
        else {
            null
        }
    }

    @Throws(IllegalArgumentException::class)
    fun <T: Any> getObject(
        key: String,
        clazz: Class<T>,
        strategy: DeserializationStrategy<T>,
        format: StringFormat = Companion.json,
    ): T {
        // An empty or undecodable value falls through to building a fresh instance, so callers
        // always get a T back.
        val text = getString(key)
        if (text != "") {
            Log2.trace { "loading $key: $text" }

            try {
                return format.decodeFromString(strategy, text)
            }
            catch (ex: SerializationException) {
                Log2.info { "unable to load $key [$text]: $ex" }
            }
        }

        try {
            // Creates the fallback through the class's no-argument constructor; reflective access
            // or instantiation failures are rethrown as IllegalArgumentException naming the key.
            return clazz.newInstance()
        }
        catch (ex: IllegalAccessException) {
            throw IllegalArgumentException("unable to load $key: cannot create instance: $ex", ex)
        }
        catch (ex: InstantiationException) {
            throw IllegalArgumentException("unable to load $key: cannot create instance: $ex", ex)
        }
    }

    fun <T: Any> putObject(
        key: String,
        value: T,
        strategy: SerializationStrategy<T>,
        format: StringFormat,
    ) {
        // Uses the two-argument putString, so object writes always pass sync = false.
        putString(key, format.encodeToString(strategy, value))
    }

    fun <T: Any> putObjectWithJson(
        key: String,
        value: T,
        strategy: SerializationStrategy<T>,
    ) = putObject(key, value, strategy, Companion.json)
}
