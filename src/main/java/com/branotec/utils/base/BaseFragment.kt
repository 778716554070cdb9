/*
 * Base fragment that inflates its subclass's layout and lets the host activity take PDF requests
 * through IActivityCallbacks. Once the view is shown, it pins text to a font scale of 1.0 and a US
 * locale. Its Rx subscriptions are cleared when the view goes away.
 */
package com.branotec.utils.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.branotec.utils.LogUtils
import com.branotec.utils.model.PdfObject
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale

abstract class BaseFragment : Fragment() {

    /**
     * Cleared rather than disposed in onDestroyView, so it still accepts subscriptions for a later
     * view of the same fragment.
     */
    val mBaseCompositeDisposable = CompositeDisposable()
    private lateinit var v: ViewGroup

    protected abstract fun initView(v: View)

    protected abstract fun getLayout(): Int

    var activityCallbacks: IActivityCallbacks? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Stays null when the host does not implement IActivityCallbacks; the exception is
            // swallowed.
            activityCallbacks = context as IActivityCallbacks?
        } catch (e: ClassCastException) {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout root must be a ViewGroup or the cast throws; attachToRoot is false because
        // the fragment manager adds the view itself.
        v = inflater.inflate(getLayout(),container,false) as ViewGroup
        initView(v)
        return v
    }

    fun adjustFontScale(context: Context) {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        if (windowManager != null) {
            resources.configuration.fontScale = 1.0F
            val metrics = resources.displayMetrics
            windowManager.defaultDisplay?.getMetrics(metrics)
            resources.configuration.setLocale(Locale.US)
            // With fontScale forced to 1.0, scaledDensity equals density (e.g. 2.0 and 2.0), so sp
            // and dp sizes match.
            metrics.scaledDensity = resources.configuration.fontScale * metrics.density
            resources.updateConfiguration(resources.configuration, metrics)
        }
    }

    override fun onStart() {
        super.onStart()
        // Posted to the view's queue, so it runs after onStart returns; if the fragment has
        // detached by then, requireContext throws and the error is only logged.
        requireView().post {
            try {
                adjustFontScale(requireContext())
            }catch (e:Exception){
                LogUtils.d("error",e.message.toString())
            }
        }
    }

    override fun onDestroyView() {
        mBaseCompositeDisposable.clear()
        super.onDestroyView()
    }


    interface IActivityCallbacks {
        fun onActivityShowPdfRequest(pdfObject: PdfObject, actionAfterShowing: (() -> Unit)? = null)
        fun onActivityShowPdfDone(pdfCode: String? = null,pdfPageIndex:Int = 1, pdfPath: String? = null)
        fun onActivityDownloadPdf(pdfCode: String?,pdfPdfPageIndex:String?,isDocument:Boolean)
    }

}
