/*
 * Wraps a set of remote calls behind suspend functions that each move to Dispatchers.Default,
 * build a request payload lazily and pass it to the inherited sendCall. Each call also passes an
 * endpoint from connection.config and a name string from the companion, plus the argument list,
 * optional transport and cache settings, and a mode. Responses come back as bytes and are parsed
 * with a PacketCodecKt reader over a ByteReader. A DecodeException raised while parsing is
 * rethrown as AesDecryptionException with the original kept as its cause. The companion strings
 * are shared by every instance. The only per-instance state is transport, read once at
 * construction, so the methods may be called in any order.
 */
package app.service.client.generated.api

import app.protocol.model.DuelStatistics
import app.protocol.model.GameRecord
import app.protocol.model.PlayerNames
import app.protocol.model.PlayerPicture
import app.protocol.model.PlayerProfile
import app.protocol.model.UpdateType
import app.api.client.PacketCodecKt
import app.cache.result.AesConfig
import app.cache.result.AesDecryptionException
import app.cache.result.CacheKey
import com.pelnoria.apeapp.core.codec.ByteReader
import com.pelnoria.apeapp.core.codec.ByteWriter
import com.pelnoria.apeapp.core.codec.DecodeException
import com.pelnoria.apeapp.ifaceclient.ApeClient
import com.pelnoria.apeapp.ifaceclient.ApiClient as ApiChannel
import com.pelnoria.apeapp.ifaceclient.IfaceClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The constructor parameter goes straight to IfaceClient and is not stored here. Method bodies
 * therefore reach the connection through the member inherited from IfaceClient, while the
 * transport initializer below reads the parameter directly.
 */
class ApiClient(connection: ApeClient) : IfaceClient(connection) {

    // Each name is stored as two byte arrays and decoded by XOR on first use.
    companion object {

        /**
         * lazy uses its synchronized default here, so the first read from any thread builds the
         * string once and later reads get the cached value. Only getChessEngineMetadata reads it,
         * as the name for that call.
         */
        private val keyOne: String by lazy {

            // The two arrays line up index by index, and byte i of the result depends only on x[i]
            // and y[i]. Changing either array changes the name sent with the call.
            val x = byteArrayOf(-120, 4, -40, -45, -101, 40, -94, -35, 75, -51, 3, 127, 30, 112, 114, -50, 62, 105, 65, -60, 1, -54)
            val y = byteArrayOf(-17, 97, -84, -112, -13, 77, -47, -82, 14, -93, 100, 22, 112, 21, 63, -85, 74, 8, 37, -91, 117, -85)
            // Taking the shorter length means a stray extra byte in one array is dropped rather
            // than causing an index failure.
            val len = minOf(x.size, y.size)
            val result = ByteArray(len)
            for (i in 0 until len) {
                // Both bytes are sign-extended to Int before the XOR, so the high bits cancel and
                // toByte keeps the low eight. With made-up values, -1 (0xFF) xor -2 (0xFE) gives
                // 1.
                result[i] = (x[i].toInt() xor y[i].toInt()).toByte()
            }
            // The String(ByteArray) constructor decodes the bytes with the platform default
            // charset.
            String(result)
        }

        /**
         * Same per-index decoding as keyOne. getDuelStatistics reads it both as the call name and
         * as the first part of its CacheKey, so both see the same string.
         */
        private val keyTwo: String by lazy {

            val x = byteArrayOf(-103, -76, -102, 45, -124, 93, -42, -128, -88, -1, 56, 66, -76, -104, -34, 99, -31)
            val y = byteArrayOf(-2, -47, -18, 105, -15, 56, -70, -45, -36, -98, 76, 43, -57, -20, -73, 0, -110)
            val len = minOf(x.size, y.size)
            val result = ByteArray(len)
            for (i in 0 until len) {
                result[i] = (x[i].toInt() xor y[i].toInt()).toByte()
            }
            String(result)
        }

        /**
         * Read by getDuelStatisticsByFideId as its call name and as its CacheKey name. This keeps
         * its cache entries apart from getDuelStatistics even when the numeric arguments match.
         */
        private val keyThree: String by lazy {

            val x = byteArrayOf(112, -27, -94, -63, -69, -3, 38, 99, -108, -5, -80, 98, 38, -118, 120, 58, 111, -16, 35, -64, 114, -14, 92, 42, 28)
            val y = byteArrayOf(23, -128, -42, -123, -50, -104, 74, 48, -32, -102, -60, 11, 85, -2, 17, 89, 28, -78, 90, -122, 27, -106, 57, 99, 120)
            val len = minOf(x.size, y.size)
            val result = ByteArray(len)
            for (i in 0 until len) {
                result[i] = (x[i].toInt() xor y[i].toInt()).toByte()
            }
            String(result)
        }

        /**
         * Built by the same XOR loop. Its arrays hold seven bytes each, so the result is seven
         * bytes before charset decoding.
         */
        private val keyFour: String by lazy {

            val x = byteArrayOf(9, -96, -69, 124, -103, 119, 109)
            val y = byteArrayOf(110, -59, -49, 59, -8, 26, 8)
            val len = minOf(x.size, y.size)
            val result = ByteArray(len)
            for (i in 0 until len) {
                result[i] = (x[i].toInt() xor y[i].toInt()).toByte()
            }
            String(result)
        }

        private val keyFive: String by lazy {

            val x = byteArrayOf(51, 86, -118, -104, -20, 78, 15, -14, -94, -75, -32, -1, 120, 47, 111, 11, -119, 41, 119, -53, 7, 120, -47, -23, 54)
            val y = byteArrayOf(84, 51, -2, -33, -115, 35, 106, -80, -37, -27, -116, -98, 1, 74, 29, 70, -24, 93, 20, -93, 84, 12, -80, -99, 69)
            val len = minOf(x.size, y.size)
            val result = ByteArray(len)
            for (i in 0 until len) {
                result[i] = (x[i].toInt() xor y[i].toInt()).toByte()
            }
            String(result)
        }

        private val keySix: String by lazy {

            val x = byteArrayOf(89, -38, 105, -69, 112, 62, -46, 76, -80, 7, 124, -110, 53, 18, -6, 3, 74, 24, -69, 118)
            val y = byteArrayOf(62, -65, 29, -4, 17, 83, -73, 14, -55, 87, 16, -13, 76, 119, -120, 80, 62, 121, -49, 5)
            val len = minOf(x.size, y.size)
            val result = ByteArray(len)
            for (i in 0 until len) {
                result[i] = (x[i].toInt() xor y[i].toInt()).toByte()
            }
            String(result)
        }

        private val keySeven: String by lazy {

            val x = byteArrayOf(-55, -51, 68, -11, -118, -51, -1, 25, -5, 30)
            val y = byteArrayOf(-82, -88, 48, -78, -21, -96, -102, 80, -97, 109)
            val len = minOf(x.size, y.size)
            val result = ByteArray(len)
            for (i in 0 until len) {
                result[i] = (x[i].toInt() xor y[i].toInt()).toByte()
            }
            String(result)
        }

        private val keyEight: String by lazy {

            val x = byteArrayOf(-7, 99, -76, -90, -59, -1, -86, -46, 10, -23, -4, 61, 44, 112, 34, -23)
            val y = byteArrayOf(-98, 6, -64, -31, -92, -110, -49, -127, 127, -124, -111, 92, 94, 25, 71, -102)
            val len = minOf(x.size, y.size)
            val result = ByteArray(len)
            for (i in 0 until len) {
                result[i] = (x[i].toInt() xor y[i].toInt()).toByte()
            }
            String(result)
        }

        private val keyNine: String by lazy {

            val x = byteArrayOf(100, 106, 122, 104, -113, 46, -128, 112)
            val y = byteArrayOf(3, 15, 14, 47, -18, 67, -27, 3)
            val len = minOf(x.size, y.size)
            val result = ByteArray(len)
            for (i in 0 until len) {
                result[i] = (x[i].toInt() xor y[i].toInt()).toByte()
            }
            String(result)
        }

        private val keyTen: String by lazy {

            val x = byteArrayOf(59, 25, 20, -3, -43, -109, 47, 104, -64, -123, 50, -127, -101, -33, -114, -74, 32, -20, 82, 84)
            val y = byteArrayOf(92, 124, 96, -70, -76, -2, 74, 27, -105, -20, 70, -23, -12, -86, -6, -5, 79, -102, 55, 39)
            val len = minOf(x.size, y.size)
            val result = ByteArray(len)
            for (i in 0 until len) {
                result[i] = (x[i].toInt() xor y[i].toInt()).toByte()
            }
            String(result)
        }

        private val keyEleven: String by lazy {

            val x = byteArrayOf(-54, 6, 17, 79, 118, -62, 121, -23, 67, -120, -55, 94, 118, -36, -94, -26, 110, 41, 64, -57, 116, 103, -109)
            val y = byteArrayOf(-83, 99, 101, 6, 24, -125, 9, -103, 19, -3, -69, 61, 30, -67, -47, -125, 34, 64, 35, -94, 26, 20, -10)
            val len = minOf(x.size, y.size)
            val result = ByteArray(len)
            for (i in 0 until len) {
                result[i] = (x[i].toInt() xor y[i].toInt()).toByte()
            }
            String(result)
        }

        private val keyTwelve: String by lazy {

            val x = byteArrayOf(-82, -21, -75, 50, -33, -86, 97, 76, -11)
            val y = byteArrayOf(-55, -114, -63, 98, -77, -53, 24, 41, -121)
            val len = minOf(x.size, y.size)
            val result = ByteArray(len)
            for (i in 0 until len) {
                result[i] = (x[i].toInt() xor y[i].toInt()).toByte()
            }
            String(result)
        }

        private val keyThirteen: String by lazy {

            val x = byteArrayOf(-17, -73, 51, 71, -111, 94, -58, 83, -8, -59, 29, 119, -112, 21, 72, 13, -12)
            val y = byteArrayOf(-120, -46, 71, 23, -3, 63, -65, 54, -118, -121, 100, 49, -7, 113, 45, 68, -112)
            val len = minOf(x.size, y.size)
            val result = ByteArray(len)
            for (i in 0 until len) {
                result[i] = (x[i].toInt() xor y[i].toInt()).toByte()
            }
            String(result)
        }

        private val keyFourteen: String by lazy {

            val x = byteArrayOf(78, 101, 7, -74, 120, 60, 70, -24, 43, -32, 101, 95, -128, 83, -6)
            val y = byteArrayOf(41, 0, 115, -26, 20, 93, 63, -115, 89, -94, 28, 17, -31, 62, -97)
            val len = minOf(x.size, y.size)
            val result = ByteArray(len)
            for (i in 0 until len) {
                result[i] = (x[i].toInt() xor y[i].toInt()).toByte()
            }
            String(result)
        }

        private val keyFifteen: String by lazy {

            val x = byteArrayOf(55, 51, 54, 82, -31, 25, -85, 51, 46, 7, -97, -87, 0, -55, -12, 37, 78, -35, -2, 31, -5, -71, -6, 47, -34)
            val y = byteArrayOf(80, 86, 66, 2, -115, 120, -46, 86, 92, 69, -26, -25, 97, -92, -111, 100, 32, -71, -67, 112, -114, -41, -114, 93, -89)
            val len = minOf(x.size, y.size)
            val result = ByteArray(len)
            for (i in 0 until len) {
                result[i] = (x[i].toInt() xor y[i].toInt()).toByte()
            }
            String(result)
        }

        private val keySixteen: String by lazy {

            val x = byteArrayOf(16, -69, -20, 102, -33, 56, 73, 32, 90, -37, -92, -101, 56, 39)
            val y = byteArrayOf(119, -34, -104, 54, -77, 89, 48, 69, 40, -104, -53, -18, 86, 83)
            val len = minOf(x.size, y.size)
            val result = ByteArray(len)
            for (i in 0 until len) {
                result[i] = (x[i].toInt() xor y[i].toInt()).toByte()
            }
            String(result)
        }

        private val keySeventeen: String by lazy {

            val x = byteArrayOf(-3, -73, 84, 126, -50, 102, 74, -5, 126, 20, -105, 5, -102, -2, -75, -123, -40, 115, 17)
            val y = byteArrayOf(-102, -46, 32, 46, -94, 7, 51, -98, 12, 89, -10, 113, -7, -106, -10, -22, -83, 29, 101)
            val len = minOf(x.size, y.size)
            val result = ByteArray(len)
            for (i in 0 until len) {
                result[i] = (x[i].toInt() xor y[i].toInt()).toByte()
            }
            String(result)
        }

        /**
         * Read by getPlayerPicture as its call name and as the name in its CacheKey.
         */
        private val keyEighteen: String by lazy {

            val x = byteArrayOf(-71, 72, 92, 101, 114, -87, -35, -27, -81, 28, -124, 49, -109, 105, 28, 116)
            val y = byteArrayOf(-34, 45, 40, 53, 30, -56, -92, -128, -35, 76, -19, 82, -25, 28, 110, 17)
            val len = minOf(x.size, y.size)
            val result = ByteArray(len)
            for (i in 0 until len) {
                result[i] = (x[i].toInt() xor y[i].toInt()).toByte()
            }
            String(result)
        }

        private val keyNineteen: String by lazy {

            val x = byteArrayOf(-50, -79, -41, 4, 69, -53, 43, -123, -25, 85, 5, 113, -48, 17, 74, 39, -25)
            val y = byteArrayOf(-87, -44, -93, 84, 41, -86, 82, -32, -107, 5, 108, 18, -92, 100, 56, 66, -108)
            val len = minOf(x.size, y.size)
            val result = ByteArray(len)
            for (i in 0 until len) {
                result[i] = (x[i].toInt() xor y[i].toInt()).toByte()
            }
            String(result)
        }

        private val keyTwenty: String by lazy {

            val x = byteArrayOf(-79, -85, -62, 67, 33, 127, -67, 41, -51, 4)
            val y = byteArrayOf(-42, -50, -74, 19, 77, 30, -60, 76, -65, 119)
            val len = minOf(x.size, y.size)
            val result = ByteArray(len)
            for (i in 0 until len) {
                result[i] = (x[i].toInt() xor y[i].toInt()).toByte()
            }
            String(result)
        }

        private val keyTwentyOne: String by lazy {

            val x = byteArrayOf(-117, -68, 96, 74, 85, 60, -116, -34, -25, 89, -63, 43, 0, 63)
            val y = byteArrayOf(-20, -39, 20, 24, 48, 95, -23, -80, -109, 30, -96, 70, 101, 76)
            val len = minOf(x.size, y.size)
            val result = ByteArray(len)
            for (i in 0 until len) {
                result[i] = (x[i].toInt() xor y[i].toInt()).toByte()
            }
            String(result)
        }

        /**
         * Read by getUpdateType as its call name. No CacheKey is built for that call.
         */
        private val keyTwentyTwo: String by lazy {

            val x = byteArrayOf(-110, 36, -128, -78, 90, 98, -123, 42, 29, -111, 4, 115, -44)
            val y = byteArrayOf(-11, 65, -12, -25, 42, 6, -28, 94, 120, -59, 125, 3, -79)
            val len = minOf(x.size, y.size)
            val result = ByteArray(len)
            for (i in 0 until len) {
                result[i] = (x[i].toInt() xor y[i].toInt()).toByte()
            }
            String(result)
        }

        /**
         * Read by reportCrash as its call name.
         */
        private val keyTwentyThree: String by lazy {

            val x = byteArrayOf(-17, -61, -108, -63, 5, -124, -34, -67, 18, -122, -48)
            val y = byteArrayOf(-99, -90, -28, -82, 119, -16, -99, -49, 115, -11, -72)
            val len = minOf(x.size, y.size)
            val result = ByteArray(len)
            for (i in 0 until len) {
                result[i] = (x[i].toInt() xor y[i].toInt()).toByte()
            }
            String(result)
        }

        private val keyTwentyFour: String by lazy {

            val x = byteArrayOf(-128, -34, -33, 126, -84, -110, -108, -124, 32, -98, 87, 122, -13, 66, -75, 53, 32, 13, -67)
            val y = byteArrayOf(-14, -69, -81, 17, -34, -26, -60, -29, 78, -50, 54, 8, -128, 39, -16, 71, 82, 98, -49)
            val len = minOf(x.size, y.size)
            val result = ByteArray(len)
            for (i in 0 until len) {
                result[i] = (x[i].toInt() xor y[i].toInt()).toByte()
            }
            String(result)
        }

        private val keyTwentyFive: String by lazy {

            val x = byteArrayOf(24, -122, -90, -84, -82, -70, 47, -74, -5, 26, 95)
            val y = byteArrayOf(107, -29, -57, -34, -51, -46, 104, -41, -106, 127, 44)
            val len = minOf(x.size, y.size)
            val result = ByteArray(len)
            for (i in 0 until len) {
                result[i] = (x[i].toInt() xor y[i].toInt()).toByte()
            }
            String(result)
        }

        private val keyTwentySix: String by lazy {

            val x = byteArrayOf(98, 110, 45, 23, -65, 25, -23, -117, -79, 106, -31, -40, 111)
            val y = byteArrayOf(17, 11, 76, 101, -36, 113, -71, -25, -48, 19, -124, -86, 28)
            val len = minOf(x.size, y.size)
            val result = ByteArray(len)
            for (i in 0 until len) {
                result[i] = (x[i].toInt() xor y[i].toInt()).toByte()
            }
            String(result)
        }

        private val keyTwentySeven: String by lazy {

            val x = byteArrayOf(51, 17, 80, -69, 18, 118, -109, 31, 21, 49, -55, 38, -55, -90, 62, 94, 38, -108, -115, -99, -46, -53, -75)
            val y = byteArrayOf(64, 116, 49, -55, 113, 30, -61, 115, 116, 72, -84, 84, -70, -28, 71, 14, 73, -25, -28, -23, -69, -92, -37)
            val len = minOf(x.size, y.size)
            val result = ByteArray(len)
            for (i in 0 until len) {
                result[i] = (x[i].toInt() xor y[i].toInt()).toByte()
            }
            String(result)
        }

        private val keyTwentyEight: String by lazy {

            val x = byteArrayOf(-55, 121, -85, -123, -44, -4, 14, 2, -100, 89, 48, -103, 50, -69)
            val y = byteArrayOf(-70, 28, -54, -9, -73, -108, 94, 109, -17, 48, 68, -16, 93, -43)
            val len = minOf(x.size, y.size)
            val result = ByteArray(len)
            for (i in 0 until len) {
                result[i] = (x[i].toInt() xor y[i].toInt()).toByte()
            }
            String(result)
        }

        private val keyTwentyNine: String by lazy {

            val x = byteArrayOf(-123, 34, 103, 114, -93, -26, 104, -68, -23)
            val y = byteArrayOf(-10, 74, 6, 0, -58, -95, 9, -47, -116)
            val len = minOf(x.size, y.size)
            val result = ByteArray(len)
            for (i in 0 until len) {
                result[i] = (x[i].toInt() xor y[i].toInt()).toByte()
            }
            String(result)
        }

        /**
         * Read by validateLicense as its call name. It is the last string in the companion.
         */
        private val keyThirty: String by lazy {

            val x = byteArrayOf(7, -55, 28, 76, -74, 107, 38, 97, 68, 32, -10, 35, -44, 60, 17)
            val y = byteArrayOf(113, -88, 112, 37, -46, 10, 82, 4, 8, 73, -107, 70, -70, 79, 116)
            val len = minOf(x.size, y.size)
            val result = ByteArray(len)
            for (i in 0 until len) {
                result[i] = (x[i].toInt() xor y[i].toInt()).toByte()
            }
            String(result)
        }
    }

    /**
     * Looked up once when the client is built and held for its lifetime, so later config changes
     * are not seen by this instance. The type allows null. Only getChessEngineMetadata passes it
     * to sendCall; every other method passes null in that position.
     */
    val transport: AesConfig? = connection.config.findConfig("k0")

    /**
     * Uses getEndpoint(true), passes transport, builds no CacheKey and takes its mode from the
     * caller. The final flag is true, the same as reportCrash and validateLicense. The decoded
     * GameRecord is the value returned from withContext.
     */
    suspend fun getChessEngineMetadata(profile: PlayerProfile, mode: Int): GameRecord = withContext(Dispatchers.Default) {

        // The bytes are built only when something reads params.value, and then only once.
        // LazyThreadSafetyMode.NONE skips locking, so the value must not be read from two threads
        // at the same moment.
        val params = lazy(LazyThreadSafetyMode.NONE) {

            val buf = ByteWriter()

            // The whole profile is serialized by the shared codec, so its field order on the wire
            // follows PacketCodecKt.writePlayerProfile rather than this method.
            PacketCodecKt.writePlayerProfile(buf, profile)
            buf.toByteArray()
        }

        // The profile goes in twice: as the raw object inside the argument list and as encoded
        // bytes through params. The 0 argument is the same in every call here.
        val response = sendCall(connection.apiClient, connection.config.getEndpoint(true), keyOne, "<method0>", listOf(profile), transport, null, 0, params, mode, true)

        // The try block is the last expression of the withContext lambda, so its parsed value
        // becomes the method's result. On failure the catch throws, so no partial record is
        // returned.
        try {
            PacketCodecKt.readGameRecord(ByteReader(response))
        } catch (e: DecodeException) {
            // Keeps the decoder's message in the new exception text and passes the DecodeException
            // as its cause.
            throw AesDecryptionException("cannot deserialize return value: ${e.message}", e)
        }
    }

    /**
     * This uses ApiChannel.failureCode instead of taking a mode from the caller, and it supplies
     * a CacheKey. Two calls with the same IDs in the same order therefore build equal key inputs.
     */
    suspend fun getDuelStatistics(player1Id: Long, player2Id: Long): DuelStatistics = withContext(Dispatchers.Default) {

        // player1Id is written before player2Id. Swapping the two IDs gives a different payload
        // and a different CacheKey argument list.
        val params = lazy(LazyThreadSafetyMode.NONE) {

            val buf = ByteWriter()

            buf.writeLong(player1Id)
            buf.writeLong(player2Id)
            buf.toByteArray()
        }

        // The same lazy params object goes to both CacheKey and sendCall. Whichever reads it first
        // builds the bytes, and the other reuses them. The mode comes from ApiChannel.failureCode,
        // while transport is null and the endpoint flag is false.
        val response = sendCall(connection.apiClient, connection.config.getEndpoint(false), keyTwo, "<method1>", listOf(player1Id, player2Id), null, CacheKey(keyTwo, listOf(player1Id, player2Id), params), 0, params, ApiChannel.failureCode, false)

        // Both duel-statistics methods parse with readDuelStatistics, so they share one response
        // layout.
        try {
            PacketCodecKt.readDuelStatistics(ByteReader(response))
        } catch (e: DecodeException) {
            throw AesDecryptionException("cannot deserialize return value: ${e.message}", e)
        }
    }

    /**
     * Same flow as getDuelStatistics but named by keyThree, with its own CacheKey name. Calls with
     * the same two numbers therefore build a different key from getDuelStatistics.
     */
    suspend fun getDuelStatisticsByFideId(player1FideId: Long, player2FideId: Long): DuelStatistics = withContext(Dispatchers.Default) {

        val params = lazy(LazyThreadSafetyMode.NONE) {

            val buf = ByteWriter()

            // Written in argument order like the other duel call, so the argument order here also
            // sets the payload and key order.
            buf.writeLong(player1FideId)
            buf.writeLong(player2FideId)
            buf.toByteArray()
        }

        // Only the name string differs from the getDuelStatistics call: the endpoint flag, null
        // transport, cache key shape and failureCode mode are the same.
        val response = sendCall(connection.apiClient, connection.config.getEndpoint(false), keyThree, "<method2>", listOf(player1FideId, player2FideId), null, CacheKey(keyThree, listOf(player1FideId, player2FideId), params), 0, params, ApiChannel.failureCode, false)

        try {
            PacketCodecKt.readDuelStatistics(ByteReader(response))
        } catch (e: DecodeException) {
            throw AesDecryptionException("cannot deserialize return value: ${e.message}", e)
        }
    }

    /**
     * Fetches a PlayerPicture by one FIDE ID. The call is cached through a CacheKey built from
     * keyEighteen and that single ID.
     */
    suspend fun getPlayerPicture(fideId: Long): PlayerPicture = withContext(Dispatchers.Default) {

        val params = lazy(LazyThreadSafetyMode.NONE) {

            val buf = ByteWriter()

            // The ID is the only field in the payload, so the request bytes depend on nothing
            // else.
            buf.writeLong(fideId)
            buf.toByteArray()
        }

        // Follows the pattern of the two duel methods: endpoint flag false, no transport and the
        // failureCode mode, with a one-element argument list.
        val response = sendCall(connection.apiClient, connection.config.getEndpoint(false), keyEighteen, "<method17>", listOf(fideId), null, CacheKey(keyEighteen, listOf(fideId), params), 0, params, ApiChannel.failureCode, false)

        try {
            // Parsed with readPicture, which is the only place a PlayerPicture is built here.
            PacketCodecKt.readPicture(ByteReader(response))
        } catch (e: DecodeException) {
            throw AesDecryptionException("cannot deserialize return value: ${e.message}", e)
        }
    }

    /**
     * Unlike the cached getters, this one takes its mode from the caller and passes no CacheKey,
     * so each call goes through sendCall without a cache key.
     */
    suspend fun getUpdateType(id: Int, mode: Int): UpdateType = withContext(Dispatchers.Default) {

        val params = lazy(LazyThreadSafetyMode.NONE) {

            val buf = ByteWriter()

            // The id is written with writeInt, matching its Int type, where the other getters
            // write Long values.
            buf.writeInt(id)
            buf.toByteArray()
        }

        // Uses endpoint flag false with a null transport and a null cache key.
        val response = sendCall(connection.apiClient, connection.config.getEndpoint(false), keyTwentyTwo, "<method21>", listOf(id), null, null, 0, params, mode, false)

        try {
            // Parsed with readUpdateType. A decode failure surfaces as AesDecryptionException like
            // the other getters.
            PacketCodecKt.readUpdateType(ByteReader(response))
        } catch (e: DecodeException) {
            throw AesDecryptionException("cannot deserialize return value: ${e.message}", e)
        }
    }

    /**
     * Sends the names and returns Unit once sendCall completes. Nothing is parsed, so exceptions
     * from sendCall reach the caller unchanged, without the AesDecryptionException wrapping.
     */
    suspend fun reportCrash(names: PlayerNames, mode: Int): Unit = withContext(Dispatchers.Default) {

        val params = lazy(LazyThreadSafetyMode.NONE) {

            val buf = ByteWriter()

            // The names are encoded with the shared codec writer, the same way
            // getChessEngineMetadata encodes its profile.
            PacketCodecKt.writePlayerNames(buf, names)
            buf.toByteArray()
        }

        // Uses endpoint flag true and final flag true, as getChessEngineMetadata does, but passes
        // null for transport and for the cache key. The mode comes from the caller.
        sendCall(connection.apiClient, connection.config.getEndpoint(true), keyTwentyThree, "<method22>", listOf(names), null, null, 0, params, mode, true)
    }

    /**
     * Takes no request data and returns Unit. The caller's mode is the only thing it passes on
     * besides fixed settings.
     */
    suspend fun validateLicense(mode: Int): Unit = withContext(Dispatchers.Default) {

        val params = lazy(LazyThreadSafetyMode.NONE) {

            // No fields are written, so the payload is whatever a fresh ByteWriter produces. It is
            // still wrapped in lazy to fit the same sendCall parameter.
            ByteWriter().toByteArray()
        }

        // The argument list is empty, matching the payload with no fields. Any result bytes from
        // sendCall are ignored, and any exception it throws reaches the caller unchanged.
        sendCall(connection.apiClient, connection.config.getEndpoint(true), keyThirty, "<method29>", listOf(), null, null, 0, params, mode, true)
    }
}
