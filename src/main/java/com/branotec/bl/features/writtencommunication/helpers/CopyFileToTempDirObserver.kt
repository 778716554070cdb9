/*
 * Forwards the result of copying a file to a temporary directory: each emitted WrittenComFileData
 * goes to the add-to-list callback, and a failure is reported only if the helper stored a message
 * in mFileError.
 */
package com.branotec.bl.features.writtencommunication.helpers

import com.branotec.bl.model.WrittenComFileData
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class CopyFileToTempDirObserver(private val compositeDisposable: CompositeDisposable,private val listenerAddFileToList:(WrittenComFileData?) -> Unit,private val helper:WrittenComFileHelper,private val listenerError:(String)->Unit):Observer<WrittenComFileData> {
    override fun onSubscribe(d: Disposable) {
        compositeDisposable.add(d)
    }

    override fun onNext(t: WrittenComFileData) {
        listenerAddFileToList.invoke(t)
    }

    override fun onError(e: Throwable) {
        helper.mFileError?.let {
            listenerError.invoke(it)
            // Clearing the message stops a later failure from repeating it; a failure with no
            // stored message reports nothing.
            helper.mFileError = null
        }

    }

    override fun onComplete() {

    }
}
