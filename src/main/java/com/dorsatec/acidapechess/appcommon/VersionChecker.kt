package com.dorsatec.acidapechess.appcommon

import app.cache.result.CryptoException
import app.ui.widget.AppScoped
import app.ui.widget.ConfirmDialog
import app.ui.widget.AppKt.currentApp
import app.ui.widget.DialogsKt.showDialog
import app.service.client.generated.api.ApiClient
import app.protocol.model.UpdateType
import com.dorsatec.acidapechess.core.getTimeout
import com.dorsatec.acidapechess.StandardEditionConfig
import com.dorsatec.acidapechess.appcommon.AppAccessorsKt.getEngine
import com.pelnoria.apeapp.core.BaseComponent
import com.pelnoria.apeapp.core.Cancellable
import com.pelnoria.apeapp.core.Labeled
import com.pelnoria.apeapp.core.TextUtils2
import com.pelnoria.apeapp.core.events.Subscribable
import com.pelnoria.apeapp.core.host.DebouncerKt.createDebouncer
import com.pelnoria.apeapp.core.logging.Log2
import com.pelnoria.apeapp.core.observable2.Disposable2
import com.pelnoria.apeapp.core.observable2.DisposableScopeFactory
import com.pelnoria.apeapp.ifaceclient.ClientException
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import kotlinx.serialization.serializer
import java.util.concurrent.CancellationException

class VersionChecker(private val appContext : BaseComponent) : Disposable2, Labeled, AppScoped {
    override fun getAppContext() = appContext

    private val lifecycleHost = DisposableScopeFactory.create()
    override fun getLabel() = "VersionChecker"

    override fun getAlias(): String? = null

    private val scheduler = register(createDebouncer(this))

    private var lastCheckTime: Long = 0
    private var currentUpdateType : UpdateType = UpdateType.NONE
    private var currentVersionCode : Int = 0

    //Whether the update dialog has already been shown
    private var dialogShown: Boolean = false

    companion object {
        //2 hours
        private const val MIN_SECONDS_BETWEEN_CHECKS = 2 * 60 * 60

        //When set, this update type is used instead of the stored one
        private var pendingUpdateType : UpdateType? = null
    }


    init {
        // The restored lastCheckTime decides whether the first check runs immediately or is
        // scheduled.
        loadState()
    }

    @Serializable
    class State() {
        var lastUpdateTime : Long = 0
        var updateType : UpdateType = UpdateType.NONE
        var versionCode : Int = 0
    }

    private fun saveState() {

        val state = State().apply {
            lastUpdateTime = this@VersionChecker.lastCheckTime
            updateType = this@VersionChecker.currentUpdateType
            versionCode = this@VersionChecker.currentVersionCode
        }

        // Must use the same key as loadState, or saved state is never read back.
        app.style.putObjectWithJson("versionChecker", state, serializer<State>())
    }

    private fun scheduleNextCheck(delayMillis : Long){
        Log2.trace { "next update scheduled in $delayMillis ms" }

        scheduler.debounce(delayMillis){
            // Clearing the timestamp makes nextCheckTime equal just the interval, which is always
            // in the past, so the check runs instead of being deferred again.
            lastCheckTime = 0
            checkForUpdate()
        }
    }

    private fun checkForUpdate() {

        //Stop here while an update dialog is shown or has to be shown
        if (!showUpdateDialogIfNeeded()) {
            return
        }

        if(scheduler.isPending()) {
            Log2.trace { "check already scheduled, ignoring" }
            return
        }

        val now = System.currentTimeMillis()
        // 2 * 60 * 60 * 1000 = 7,200,000 ms, well within Int range.
        val intervalInMillis = MIN_SECONDS_BETWEEN_CHECKS * 1000
        val nextCheckTime = lastCheckTime + intervalInMillis

        // For example, a check saved 30 minutes ago gives a delay of 5,400,000 ms; a zero
        // lastCheckTime from fresh state runs the check at once.
        if (nextCheckTime > now) {
            //if we aren't due for a check yet, schedule one
            val durationUntilNextCheck = nextCheckTime - now
            scheduleNextCheck(durationUntilNextCheck)
            return
        }

        //Launch a coroutine job so the check does not block the caller
        app.launch {
            try {
                //Get the api client
                val api = getEngine(this@VersionChecker)

                //Ask the service which update applies to this version (89)
                val timeout = ApiClient.getTimeout()
                val updateType = api.getUpdateType(89, timeout)
                storeUpdateType(updateType)

            } catch (ex: CancellationException) {
                //The exception is re-thrown so the coroutine ends without storing a result
                throw ex

            } catch (ex: ClientException) {
                //A client error is treated as no update
                storeUpdateType(UpdateType.NONE)

            } catch (ce: CryptoException) {
                //The server response couldn't be decoded, so assume an update is needed
                Log2.warn { "the online service cannot be understood ($ce), assuming an app update is available" }
                // A response that cannot be decoded counts as a mandatory update, not as no
                // update.
                storeUpdateType(UpdateType.MANDATORY)
            }
        }

    }

    /**
     * Returns true when the caller may go on checking, false when a dialog is shown or already
     * showing.
     */
    private fun showUpdateDialogIfNeeded() : Boolean{
        if (pendingUpdateType == null) {
            //If the last response we saved was that no update is needed
            // don't show the alert.
            if (currentUpdateType == UpdateType.NONE) {
                return true
            }
            //If there was no pending response, but the last known response was for another
            // version of the app, also do nothing.
            if(currentVersionCode != 89){
                return true
            }
        }

        //If we are offering an update, but the dialog is already showing,
        // do nothing
        if(dialogShown) {
            return false
        }

        //Use the pending update type if set, otherwise the last stored response.
        val updateTypeToShow = pendingUpdateType ?: currentUpdateType

        //Show the dialog
        val title = TextUtils2.unchanged("New Version Available")
        val msg = TextUtils2.unchanged("A new version of %s is available.").format(StandardEditionConfig.INSTANCE.appName)

        // Cancelling a mandatory update also resets the app, so dismissing the dialog does not
        // skip it.
        val mandatoryUpdateDialogListener: (ConfirmDialog) -> Unit = {
            if (updateTypeToShow == UpdateType.MANDATORY) {
                currentApp().disposeAll()
            }
        }

        val buttons = ConfirmDialog.ButtonType.CANCEL_UPDATE

        showDialog(this, title, msg,
            {
                app.openAppStore("com.dorsatec.acidapechess", StandardEditionConfig.INSTANCE.appName)

                //If this is a mandatory update, reset the app
                if (updateTypeToShow == UpdateType.MANDATORY) {
                    currentApp().disposeAll()
                }
            },
            mandatoryUpdateDialogListener,
            buttons
        )

        // Nothing in this class clears this flag, so after one dialog no further checks run in
        // this instance.
        dialogShown = true

        //Return false so that the caller skips the update check
        return false
    }

    private fun loadState() {
        val state = app.style.getObject("versionChecker", State::class.java, serializer<State>())

        this.lastCheckTime = state.lastUpdateTime
        currentUpdateType = state.updateType
        currentVersionCode = state.versionCode
    }

    private fun storeUpdateType(updateType: UpdateType) {
        //Update the state
        this.lastCheckTime = System.currentTimeMillis()
        currentUpdateType = updateType
        // Tagging the response with this version lets showUpdateDialogIfNeeded spot stale state
        // after an upgrade.
        currentVersionCode = 89

        //Save it
        saveState()

        //Schedule the next check
        checkForUpdate()
    }

    fun forceCheck(){
        Log2.traceDefault()
        checkForUpdate()
    }

    override fun close() {
        lifecycleHost.close()
    }

    fun <T : Cancellable> register(item: T): T {
        return lifecycleHost.cancelOnClosed(item)
    }

    override fun getOnClosed(): Subscribable<Unit> = lifecycleHost.onClosed
}
