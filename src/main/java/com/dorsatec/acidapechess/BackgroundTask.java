package com.dorsatec.acidapechess;

import android.os.AsyncTask;

import f.m0.c.a;

/**
 * Each action is optional and skipped when null. The background action runs on the AsyncTask
 * worker thread; the pre and post actions run on the UI thread, before and after it.
 */
public final class BackgroundTask extends AsyncTask<Void, Void, Void> {
  private a<f.d0> preAction;
  private a<f.d0> postAction;
  private a<f.d0> backgroundAction;

  @Override
  protected Void doInBackground(Void... params) {
    a<f.d0> action = this.backgroundAction;
    if (action != null) {
      action.invoke();
    }

    // Void result type, so there is nothing to hand to onPostExecute.
    return null;
  }

  @Override
  protected void onPostExecute(Void result) {
    a<f.d0> action = this.postAction;
    if (action != null) {
      action.invoke();
    }

  }

  public final void setPostAction(a<f.d0> action) {
    this.postAction = action;
  }

  public final void setBackgroundAction(a<f.d0> action) {
    this.backgroundAction = action;
  }

  @Override
  protected void onPreExecute() {
    a<f.d0> action = this.preAction;
    if (action != null) {
      action.invoke();
    }

  }
}
