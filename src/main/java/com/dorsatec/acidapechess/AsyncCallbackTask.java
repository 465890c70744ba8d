/*
 * Runs a supplied function on AsyncTask's background thread and hands its result to an optional
 * callback on the UI thread. Call setWork before execute, because doInBackground invokes the work
 * without a null check.
 */
package com.dorsatec.acidapechess;

import android.os.AsyncTask;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class AsyncCallbackTask<T> extends AsyncTask<Void, Void, T> {
    private Function0<? extends T> work;
    private Function1<? super T, kotlin.Unit> onResult;
    private Function0<kotlin.Unit> onPreAction;

    @Override
    protected T doInBackground(Void... params) {
        return this.work.invoke();
    }

    public final void setOnResult(Function1<? super T, kotlin.Unit> callback) {
        this.onResult = callback;
    }

    public final void setWork(Function0<? extends T> work) {
        this.work = work;
    }

    @Override
    protected void onPostExecute(T t) {
        // The callback is read into a local so the null check and the call use the same reference.
        // With no callback set, the result is dropped.
        Function1<? super T, kotlin.Unit> onResult = this.onResult;
        if (onResult != null) {
            onResult.invoke(t);
        }
    }

    @Override
    protected void onPreExecute() {
        Function0<kotlin.Unit> onPreAction = this.onPreAction;
        if (onPreAction != null) {
            onPreAction.invoke();
        }
    }
}
