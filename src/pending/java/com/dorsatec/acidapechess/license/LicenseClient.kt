package com.dorsatec.acidapechess.license

import com.pelnoria.apeapp.core.BaseComponent
import com.pelnoria.apeapp.core.logging.Logger
import com.dorsatec.acidapechess.core.getTimeout
import app.service.client.generated.api.ApiClient
import app.protocol.model.GameRecord
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Client that obtains a license token, either from the local cache or by querying the licensing
 * service and verifying its response.
 *
 * Call [close] to release the licensing service connection.
 *
 * @property store used to store information about licenses
 * @property nonceSource used to generate the nonce for each query
 * @property service used to query the licensing service
 * @property transport used to verify the licensing service response
 */
class LicenseClient(
    private val store: EngineMetadataStore,
    private val nonceSource: RandomSource,
    private val service: LicenseServiceClient,
    private val transport: AacLicensingServiceClient,
) : AutoCloseable {

    private var listener: Logger? = null

    init {
        transport.setCallback(listener)
    }

    constructor(ctx: BaseComponent) : this(
        EngineMetadataStore(ctx),
        RandomSource(),
        LicenseServiceClient(ctx),
        AacLicensingServiceClient(ctx)
    )

    /**
     * The timeout for an online query from start to finish
     */
    private val queryTimeoutMs = 10_000L

    /**
     * How long after the last check a cached token of a failed query may still be used
     */
    private val licensedCacheTimeoutMs = 60_000L

    /**
     * Considers an existing license to be valid based on if it's time limit hasn't expired.
     * @param bypassThresholds if true, the cached token is returned even when its time limits have passed
     */
    private fun getCachedLicense(bypassThresholds: Boolean): String? {

        val cachedLicenseResponse = store.loadMetadata()
        //if no cached license present, fall back to servers
        if (cachedLicenseResponse.token == null)
            return null

        val currentTime = System.currentTimeMillis()
        if (cachedLicenseResponse.licensed) {

            if (currentTime < (cachedLicenseResponse.lastCheckedTime + licensedCacheTimeoutMs)) {
                if (currentTime <= cachedLicenseResponse.graceUntil || cachedLicenseResponse.retryDelay <= cachedLicenseResponse.issuedAt) {
                    listener?.warn { "${ErrorCodes.INSTANCE.code0002}: $cachedLicenseResponse" }
                    return cachedLicenseResponse.token
                }
            }
        } else if (currentTime <= cachedLicenseResponse.validUntil) {
            listener?.warn { "${ErrorCodes.INSTANCE.code0001}: $cachedLicenseResponse" }
            return cachedLicenseResponse.token
        }

        if (bypassThresholds) {
            listener?.warn { "${ErrorCodes.INSTANCE.code0004}: $cachedLicenseResponse" }
            return cachedLicenseResponse.token
        }
        listener?.warn { "${ErrorCodes.INSTANCE.code0003}: $cachedLicenseResponse" }
        return null
    }

    // Time window passed along when verifying a response
    private val verificationWindow = ApiClient.getTimeout() * 2

    @Throws(LicensingException::class)
    private suspend fun getLicenseImpl(bypassThresholds: Boolean): String? {

        //Use the cached token if it is still acceptable
        val result = getCachedLicense(bypassThresholds)
        if (result != null) {
            return result
        }
        //Generate the nonce sent with the request
        val salt = nonceSource.nextRandomInt()
        listener?.warn { ErrorCodes.INSTANCE.code0005 }
        //Contact the licensing service
        var licenseResponse: LicenseServiceClient.LicenseResponse
        try {
            licenseResponse = queryLicensingService(salt)
        } catch (ex: LicensingFailureException) {

            //if anything goes wrong in the meantime, issue a warning.
            listener?.warn { ex.errorMessage }

            //Treat all errors as a server problem if we get no response
            var response = store.loadMetadata()
            response = response.copy(true, System.currentTimeMillis(), response.validUntil, response.graceUntil, response.issuedAt, response.retryDelay + 1, response.token)
            //write the updated retry state to the store
            store.writeMetadata(response)

            //Now check if this new delay falls within the thresholds of fetching a cached value
            var cachedTokenToReturn = getCachedLicense(bypassThresholds)
            //If this new delay falls within a threshold, give it back
            if (cachedTokenToReturn != null) return cachedTokenToReturn
            else {
                //Otherwise clear the cache and abort
                store.clearMetadata()
                throw ex
            }
        } catch (ex: LicensingException) {
            //don't corrupt the credential cache.
            store.clearMetadata()
            throw ex
        }

        // record the time we got the response so we can maintain proper storage
        val currentTime = System.currentTimeMillis()

        // Log the response for our information
        listener?.warn { "${ErrorCodes.INSTANCE.code0006}: $licenseResponse" }

        // verify the response; throws or returns
        val licenseResponse2 = try {
            checkLicense(licenseResponse, salt)
        } catch (ex: LicensingException) {
            //don't corrupt the credential cache.
            store.clearMetadata()
            throw ex
        }

        // Check that the response carries our nonce.
        if (licenseResponse2.rank != salt) {
            store.clearMetadata()
            throw LicensingException(ErrorCodes.INSTANCE.code1009)
        }
        // Log the verified result
        listener?.warn { "${ErrorCodes.INSTANCE.code0007}: $licenseResponse2" }
        // write the status; isLicensed and retryDelay keep their defaults
        store.writeMetadata(
            LicenseStatus(
                false,
                currentTime,
                licenseResponse2.endTime,
                licenseResponse2.startTime,
                licenseResponse2.updatedTime, //when we last refreshed the token
                0L,
                licenseResponse2.title,
            )
        )
        return licenseResponse2.title
    }

    /**
     * Verifies the licensing service response
     * @throws LicensingException if it falls apart in a bad way
     */
    @Throws(LicensingException::class)
    private suspend fun checkLicense(response: LicenseServiceClient.LicenseResponse, salt: Int): GameRecord = transport.requestLicense(response, salt, verificationWindow)

    /**
     * Used to query the licensing service for the server
     * @param salt The nonce sent with the request
     * @return The response from the License Server
     * @throws LicensingFailureException if no response arrived in time
     */
    @Throws(LicensingFailureException::class)
    private suspend fun queryLicensingService(salt: Int): LicenseServiceClient.LicenseResponse {
        //allow N seconds to determine if it works
        return withTimeoutOrNull(queryTimeoutMs){ service.queryLicense(salt) }
            //bail if there was no response
            ?: throw LicensingFailureException(ErrorCodes.INSTANCE.code1007)
    }

    /**
     * Checks the APK licence against the licensing service and manages saving the response
     * @param bypassThresholds if true, a cached token is returned even when its time limits have passed
     * @return Returns your license token if valid, null if not
     */
    suspend fun getLicense(bypassThresholds: Boolean): String? {
        try {
            return getLicenseImpl(bypassThresholds)
        } catch (ex: LicensingException) {
            listener?.info { ex.errorMessage }
            return null
        }
    }

    /**
     * Close cleans up the licensing service connection.
     */
    override fun close() {
        service.close()
    }
}
