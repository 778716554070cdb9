/*
 * Wraps a blocking file download in an Observable that does the work on the IO scheduler, emits
 * the resulting path once, and delivers it on the Android main thread.
 */
package com.dravevex.network.donloadPdfFile

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PdfDownloader {
    fun downloadPdfFile(filePath: String, pdfUrl:String?):Observable<String>{
        return Observable.create<String> {
            val filePathFromCache = Downloader.downloadFile(filePath, pdfUrl)
            it.onNext(filePathFromCache)
            it.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
