/*
 * Base class for play dialogs that forwards app access and dp/pixel scaling to a wrapped
 * PlayDialog and reports closing through an Observable of Unit. close only emits on the onClosed
 * observable, so whatever reacts to closing has to subscribe through getOnClosed.
 * awaitConfirmation answers true at once.
 */
package com.dorsatec.acidapechess.playdialog.core;

import app.ui.widget.App;
import app.ui.widget.AppScoped;

import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.events.Observable;
import com.pelnoria.apeapp.core.observable2.Disposable2;
import com.dorsatec.acidapechess.playdialog.dialogs.PlayDialog;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.Boxing;

public abstract class PlayDialogBase2 implements AppScoped, Disposable2 {
  private PlayDialog delegate;
  private final Observable<Unit> onClosed = new Observable<>();

  /**
   * With this constructor the delegate stays null, so getApp, getAppContext and both scaling
   * methods need a subclass that sets things up another way or overrides them.
   */
  public PlayDialogBase2() {
  }

  protected PlayDialogBase2(PlayDialog delegate) {
    this.delegate = delegate;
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
  public int scaleToDp(int scaledPixels) {
    return delegate.scaleToDp(scaledPixels);
  }

  @Override
  public int scaleToPixels(int dp) {
    return delegate.scaleToPixels(dp);
  }

  @Override
  public void close() {
    EmittersKt.emitUnit(getOnClosed());
  }

  // Confirms right away unless a subclass asks first.
  public Object awaitConfirmation(PlayDialogGameCreator creator, Continuation<? super Boolean> continuation) {
    // Returning the boxed result directly instead of suspending completes the call immediately, so
    // the continuation is never resumed or stored.
    return Boxing.boxBoolean(true);
  }

  @Override
  public Observable<Unit> getOnClosed() {
    return onClosed;
  }
}
