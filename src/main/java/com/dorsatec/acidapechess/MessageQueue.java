/*
 * A FIFO queue of work steps that can share one progress dialog. enqueue only records steps.
 * runWhenFinished stores a completion callback and starts processNext, which pops and runs one
 * step at a time. Each step receives the queue, so it can call processNext to move on. Once the
 * queue is empty, processNext dismisses the dialog and runs the callback.
 */
package com.dorsatec.acidapechess;

import com.pelnoria.apeapp.core.BaseComponent;

import app.ui.widget.App;
import app.ui.widget.AppScoped;
import app.ui.widget.ProgressBar2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

public final class MessageQueue implements AppScoped {
    private final BaseComponent appContext;
    private ProgressBar2 dialog;
    private Function0<Unit> onComplete;
    private final String message;
    /**
     * Each entry wraps the caller's work with the dialog and status handling added in enqueue.
     */
    private final ArrayList<Function1<MessageQueue, Unit>> pending;

    @Override
    public BaseComponent getAppContext() {
        return this.appContext;
    }

    public MessageQueue(BaseComponent appContext, String mainMessage) {
        this.appContext = appContext;
        this.message = mainMessage;
        this.pending = new ArrayList<>();
    }

    private final void showDialog() {
        // The dialog is created at most once while it is open, so later steps reuse it and only
        // change its label.
        if (this.dialog != null) {
            return;
        }
        ProgressBar2 dialog = new ProgressBar2(getApp(), false, true);
        dialog.setMessage(this.message);
        dialog.show();
        this.dialog = dialog;
    }

    public final boolean isQueueEmpty() {
        return this.pending.isEmpty();
    }

    public final void runWhenFinished(Function0<Unit> onComplete) {
        // A second call replaces any callback that has not run yet.
        this.onComplete = onComplete;
        processNext();
    }

    public final void processNext() {
        if (this.pending.isEmpty()) {
            ProgressBar2 progressBar2 = this.dialog;
            if (progressBar2 != null) {
                progressBar2.dismiss();
                this.dialog = null;
            }
            // The callback is cleared before it runs, so it fires once, and a callback that calls
            // runWhenFinished again installs a fresh one.
            Function0<Unit> callback = this.onComplete;
            this.onComplete = null;
            if (callback != null) {
                callback.invoke();
                return;
            }
            return;
        }
        Function1<MessageQueue, Unit> next = this.pending.get(0);
        // The step is removed before it runs, so a processNext call made inside the work moves on
        // to the next entry.
        this.pending.remove(0);
        next.invoke(this);
    }

    public final void enqueue(final boolean withDialog, final String status, final Function1<? super MessageQueue, Unit> work) {
        // A status text can only be shown together with the dialog
        if (!(withDialog || status == null)) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        this.pending.add(queue -> {
            if (withDialog) {
                showDialog();
            }
            // A status only updates a dialog that is already showing, so it can come from an
            // earlier step that asked for the dialog.
            if (status != null) {
                ProgressBar2 progressBar2 = this.dialog;
                if (progressBar2 != null) {
                    progressBar2.setLabel(status);
                }
            }
            work.invoke(this);
            return Unit.INSTANCE;
        });
    }

    @Override
    public int scaleToPixels(int value) {
        return AppScoped.DefaultDelegates.toPixelsInt(this, value);
    }

    @Override
    public App getApp() {
        return AppScoped.DefaultDelegates.appOf(this);
    }

    @Override
    public int scaleToDp(int value) {
        return AppScoped.DefaultDelegates.toDpInt(this, value);
    }
}
