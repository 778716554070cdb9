/*
 * Wraps the blocking Downloader.downloadFile call in an Observable that runs it on the IO
 * scheduler and delivers its single String result, then completion, on the Android main thread.
 */
package com.branotec.bl.features.singingForms.network

import com.dravevex.network.donloadPdfFile.Downloader
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PdfDownloader {

    fun downloadPdfFile(filePath: String, pdfUrl: String?) : Observable<String> {
        val observable = Observable.create<String> {
            it.onNext(Downloader.downloadFile(filePath, pdfUrl))
            it.onComplete()
        }
        return observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

}
