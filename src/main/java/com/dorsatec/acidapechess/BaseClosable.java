/*
 * Base for closable, dialog-like components: subclasses supply present, cancel and getMessage, and
 * report outcomes through the protected handle methods. Every outcome except confirm first calls
 * close, which emits on the onClosed observable, and then runs the matching callback if one is
 * set. Observers of onClosed therefore hear about the close before the caller's callback runs. The
 * app context given to the constructor is returned unchanged to the AppScoped helpers that need
 * it.
 */
package com.dorsatec.acidapechess;

import app.ui.widget.App;
import app.ui.widget.AppScoped;

import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.events.Observable;
import com.pelnoria.apeapp.core.observable2.Disposable2;

import kotlin.jvm.functions.Function1;

public abstract class BaseClosable implements AppScoped, Disposable2 {

    private final BaseComponent appContext;
    /**
     * Any of these callbacks may stay null; the handlers then skip it and only close.
     */
    private kotlin.jvm.functions.Function0<kotlin.Unit> dismissCallback;
    private Function1<? super String, kotlin.Unit> errorCallback;
    private kotlin.jvm.functions.Function0<kotlin.Unit> confirmCallback;
    private kotlin.jvm.functions.Function0<kotlin.Unit> cancelCallback;

    private final Observable<kotlin.Unit> closedSignal;

    public BaseClosable(BaseComponent appContext) {
        this.appContext = appContext;
        this.closedSignal = new Observable<>();
    }

    public final void setOnDismissCallback(kotlin.jvm.functions.Function0<kotlin.Unit> onDismissCallback) {
        this.dismissCallback = onDismissCallback;
    }

    public final void setOnErrorCallback(Function1<? super String, kotlin.Unit> onErrorCallback) {
        this.errorCallback = onErrorCallback;
    }

    public final void setOnCancelCallback(kotlin.jvm.functions.Function0<kotlin.Unit> onCancelCallback) {
        this.cancelCallback = onCancelCallback;
    }

    public final void setOnConfirmCallback(kotlin.jvm.functions.Function0<kotlin.Unit> onConfirmCallback) {
        this.confirmCallback = onConfirmCallback;
    }

    public abstract void present();

    @Override
    public BaseComponent getAppContext() {
        return appContext;
    }

    @Override
    public int scaleToDp(int value) {
        return AppScoped.DefaultDelegates.toDpInt(this, value);
    }

    @Override
    public int scaleToPixels(int value) {
        return AppScoped.DefaultDelegates.toPixelsInt(this, value);
    }

    @Override
    public Observable<kotlin.Unit> getOnClosed() {
        return closedSignal;
    }

    public abstract String getMessage();

    public abstract void cancel();

    @Override
    public void close() {
        // Emits one Unit on every call, including repeated calls on an already closed instance.
        EmittersKt.emitUnit(getOnClosed());
    }

    /**
     * Confirm does not close, so a subclass that should disappear on confirm has to call close or
     * another handler itself.
     */
    protected void handleConfirm() {
        if (this.confirmCallback != null) {
            this.confirmCallback.invoke();
        }
    }

    protected void handleCancel() {
        close();
        if (cancelCallback != null) {
            cancelCallback.invoke();
        }
    }

    /**
     * The error text reaches the error callback unchanged, after the close event has been emitted.
     */
    protected void handleError(String error) {
        close();
        if (this.errorCallback != null) {
            this.errorCallback.invoke(error);
        }
    }

    protected void handleDismiss() {
        close();
        if (dismissCallback != null) {
            dismissCallback.invoke();
        }
    }

    @Override
    public App getApp() {
        return AppScoped.DefaultDelegates.appOf(this);
    }
}
