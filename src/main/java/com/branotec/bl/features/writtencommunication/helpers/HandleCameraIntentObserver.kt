/*
 * Handles camera results as an RxJava observer: its subscription joins the shared
 * CompositeDisposable to be disposed with the others, each file goes to the add-to-list callback,
 * and errors prefer the helper's stored message.
 */
package com.branotec.bl.features.writtencommunication.helpers

import com.branotec.bl.model.WrittenComFileData
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class HandleCameraIntentObserver(private val compositeDisposable: CompositeDisposable,private val listenerAddFileToList:(WrittenComFileData?) -> Unit,private val helper:WrittenComFileHelper,private val listenerError:(String)->Unit):Observer<WrittenComFileData> {
    override fun onSubscribe(d: Disposable) {
        compositeDisposable.add(d)
    }

    override fun onNext(t: WrittenComFileData) {
        listenerAddFileToList.invoke(t)
    }

    override fun onError(e: Throwable) {
        // Unlike the copy observer, a failure without a stored message still reaches the callback
        // as null, so that callback must accept null.
        if(helper.mFileError != null){
            helper.mFileError?.let {
                listenerError.invoke(it)
                helper.mFileError = null
            }
        }else{
            // no error message available: report the failure as a missing file
            listenerAddFileToList.invoke(null)
        }

    }

    override fun onComplete() {

    }
}
