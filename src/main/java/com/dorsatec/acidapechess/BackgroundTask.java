/*
 * Wraps an AsyncTask around three optional callbacks: the pre action runs on the UI thread before
 * the work, the background action on a worker thread, and the post action on the UI thread once
 * the work returns. Each unset callback is skipped, and a setter only takes effect if it is called
 * before the task is executed.
 */
package com.dorsatec.acidapechess;

import android.os.AsyncTask;

import kotlin.jvm.functions.Function0;

public final class BackgroundTask extends AsyncTask<Void, Void, Void> {
  private Function0<kotlin.Unit> preAction;
  private Function0<kotlin.Unit> postAction;
  private Function0<kotlin.Unit> backgroundAction;

  @Override
  protected Void doInBackground(Void... params) {
    Function0<kotlin.Unit> action = this.backgroundAction;
    if (action != null) {
      action.invoke();
    }

    return null;
  }

  @Override
  protected void onPostExecute(Void result) {
    Function0<kotlin.Unit> action = this.postAction;
    if (action != null) {
      action.invoke();
    }

  }

  public final void setPreAction(Function0<kotlin.Unit> action) {
    this.preAction = action;
  }

  public final void setPostAction(Function0<kotlin.Unit> action) {
    this.postAction = action;
  }

  public final void setBackgroundAction(Function0<kotlin.Unit> action) {
    this.backgroundAction = action;
  }

  @Override
  protected void onPreExecute() {
    Function0<kotlin.Unit> action = this.preAction;
    if (action != null) {
      action.invoke();
    }

  }
}
