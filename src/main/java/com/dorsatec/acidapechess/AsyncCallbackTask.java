package com.dorsatec.acidapechess;

import android.os.AsyncTask;

import f.m0.c.a;
import f.m0.c.l;

/**
 * Runs work off the main thread, then hands its result to onResult on the main thread.
 */
public final class AsyncCallbackTask<T> extends AsyncTask<Void, Void, T> {
    private a<? extends T> work;
    private l<? super T, f.d0> onResult;
    private a<f.d0> onPreAction;

    @Override
    protected T doInBackground(Void... params) {
        // setWork must be called before execute; a null work throws here.
        return this.work.invoke();
    }

    public final void setOnResult(l<? super T, f.d0> callback) {
        this.onResult = callback;
    }

    public final void setWork(a<? extends T> work) {
        this.work = work;
    }

    @Override
    protected void onPostExecute(T t) {
        l<? super T, f.d0> onResult = this.onResult;
        // With no callback set, the result is dropped.
        if (onResult != null) {
            onResult.invoke(t);
        }
    }

    @Override
    protected void onPreExecute() {
        a<f.d0> onPreAction = this.onPreAction;
        if (onPreAction != null) {
            onPreAction.invoke();
        }
    }
}
