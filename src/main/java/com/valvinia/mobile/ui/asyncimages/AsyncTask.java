package com.valvinia.mobile.ui.asyncimages;

/**
 * The layer's background task: the platform's AsyncTask, under the name that the layer imports (its static
 * execute(Runnable) runs a job on the serial background executor).
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
