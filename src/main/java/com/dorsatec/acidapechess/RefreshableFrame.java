/*
 * A FrameLayout that shows either a content view or an activity indicator. It keeps two observable
 * properties: view, whose changes go to ContentSetter, and refreshing, whose changes go to
 * RefreshUpdater. Between them, setting a view while refreshing only stores it, and clearing
 * refreshing puts the stored view back. The AppScoped methods are all forwarded to a host created
 * from the context.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.ObservableBooleanDelegate;
import com.pelnoria.apeapp.core.ObservableProperty;
import com.pelnoria.apeapp.core.ValueStates;
import com.dorsatec.acidapechess.ui2.ContextUtils;

import app.ui.widget.App;
import app.ui.widget.AppScoped;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public class RefreshableFrame extends FrameLayout implements AppScoped {
    private final AppScoped delegate;
    private final ObservableProperty viewDelegate;
    private final ObservableBooleanDelegate refreshingDelegate;
    /**
     * Property descriptors for the two delegates: index 0 is view and index 1 is refreshing. Each
     * getter and setter must pass the entry that matches its delegate.
     */
    static final KProperty<Object>[] PROPERTIES = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(RefreshableFrame.class, "view", "getView()Landroid/view/View;", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(RefreshableFrame.class, "refreshing", "getRefreshing()Z", 0))};

    public RefreshableFrame(Context context) {
        super(context);
        this.delegate = ContextUtils.createContextHost(context);
        // The view starts as null and refreshing starts as false.
        this.viewDelegate = ValueStates.pairState(this, null, ContentSetter.INSTANCE);
        this.refreshingDelegate = ValueStates.booleanState(this, false, new RefreshUpdater(context));
    }

    public final boolean getRefreshing() {
        return refreshingDelegate.getValue(this, PROPERTIES[1]);
    }

    public final View getView() {
        return (View) viewDelegate.getValue(this, PROPERTIES[0]);
    }

    public final void setRefreshing(boolean z) {
        refreshingDelegate.setValue(this, PROPERTIES[1], z);
    }

    public final void setView(View view) {
        viewDelegate.setValue(this, PROPERTIES[0], view);
    }

    @Override
    public int scaleToPixels(int dp) {
        return delegate.scaleToPixels(dp);
    }

    @Override
    public App getApp() {
        return delegate.getApp();
    }

    @Override
    public BaseComponent getAppContext() {
        return delegate.getAppContext();
    }

    @Override
    public int scaleToDp(int px) {
        return delegate.scaleToDp(px);
    }
}
