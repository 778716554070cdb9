package com.branotec.bl.customGlide

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.IOException
import java.io.InputStream

/**
 * Loads Glide's GlideUrl images through the app's OkHttpClient (BankApp registers its Factory).
 */
class OkHttpUrlLoader(private val client: Call.Factory) : ModelLoader<GlideUrl, InputStream> {

    override fun handles(model: GlideUrl): Boolean = true

    override fun buildLoadData(model: GlideUrl, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream> =
        ModelLoader.LoadData(model, OkHttpStreamFetcher(client, model))

    class Factory(private val client: OkHttpClient) : ModelLoaderFactory<GlideUrl, InputStream> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<GlideUrl, InputStream> = OkHttpUrlLoader(client)

        override fun teardown() {}
    }

    /**
     * One request of the url with its headers; the body's stream goes to Glide.
     */
    class OkHttpStreamFetcher(private val client: Call.Factory, private val url: GlideUrl) : DataFetcher<InputStream>, Callback {
        private var call: Call? = null
        private var body: ResponseBody? = null
        private var callback: DataFetcher.DataCallback<in InputStream>? = null

        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
            val builder = Request.Builder().url(url.toStringUrl())
            for ((key, value) in url.headers) {
                builder.addHeader(key, value)
            }
            this.callback = callback
            call = client.newCall(builder.build()).also { it.enqueue(this) }
        }

        override fun onFailure(call: Call, e: IOException) {
            callback?.onLoadFailed(e)
        }

        override fun onResponse(call: Call, response: Response) {
            body = response.body()
            val responseBody = body
            if (response.isSuccessful && responseBody != null) {
                callback?.onDataReady(responseBody.byteStream())
            } else {
                callback?.onLoadFailed(HttpException(response.message(), response.code()))
            }
        }

        override fun cleanup() {
            body?.close()
            callback = null
        }

        override fun cancel() {
            call?.cancel()
        }

        override fun getDataClass(): Class<InputStream> = InputStream::class.java

        override fun getDataSource(): DataSource = DataSource.REMOTE
    }
}
