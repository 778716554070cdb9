/*
 * Binds each intro page to a holder that sets its Lottie animation and title, draws its position
 * dots and, on button pages, wires a bottom button to the activity's click callback. The activity
 * owns the data list, and the holder writes playLottie back into those shared objects. The
 * activity requests a play by setting the flag to true and calling notifyItemChanged, and the next
 * bind plays the animation and clears the flag.
 */
package com.branotec.bl.features.personalAssistant.budgetManagementTool.intro

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

class BudgetManagementToolIntroAdapter(
    private val context: Context,
    private val data: ArrayList<ViewPagerModal>,
    val click: (() -> Unit)?
) : RecyclerView.Adapter<BudgetManagementToolIntroAdapter.CategoryViewPager>() {

    inner class CategoryViewPager(view: View) : RecyclerView.ViewHolder(view) {
        private val mLottie: LottieAnimationView = view.findViewById(R.id.intro_budget_image)
        private val mTitle: AppCompatTextView = view.findViewById(R.id.intro_budget_title)
        private val mButton: BottomBarView = view.findViewById(R.id.intro_budget_button)
        private val mDotsSlider: LinearLayout = view.findViewById(R.id.intro_budget_dot_slide)

        /**
         * Loads the animation on every bind but plays it only when playLottie is true. It then
         * sets the flag to false, so a later rebind of the same page shows the animation without
         * playing it.
         */
        fun init(data: ViewPagerModal, size: Int, position: Int, context: Context) = with(mLottie) {
            setAnimation(data.lottie)
            if (data.playLottie == true) {
                playAnimation()
                data.playLottie = false
            }
            mTitle.text = data.title
            // Only pages with isButton configure the button and its click action.
            if (data.isButton) initBtnLogic(mButton)
            // The dot row is cleared and redrawn on every bind, so a new or reused holder never keeps
            // another page's row or a second row. Example: size 4, position 2 gives grey, grey, blue,
            // grey, each with 10 px side margins.
            mDotsSlider.removeAllViews()
            if (data.setDots) {
                val imageViewsArrayList: java.util.ArrayList<ImageView?> = java.util.ArrayList<ImageView?>()
                for (i in 0 until size) {
                    imageViewsArrayList.add(ImageView(context))
                    if (i == position) imageViewsArrayList[i]!!.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_little_blue_circle))
                    else imageViewsArrayList[i]!!.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_grey_circle))
                    val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    params.setMargins(10, 0, 10, 0)
                    mDotsSlider.addView(imageViewsArrayList[i], params)
                }
            }
        }

        /**
         * Inflates the page layout without attaching it, because RecyclerView adds holder views
         * itself; onCreateViewHolder builds holders through this constructor.
         */
        constructor(parent: ViewGroup) : this(
            LayoutInflater
                .from(parent.context)
                .inflate(R.layout.item_budget_management_tool_intro, parent, false)
        )
    }

    /**
     * The button's left-click handler forwards to click, so a null click makes the press do
     * nothing.
     */
    private fun initBtnLogic(bottomView: BottomBarView) {
        bottomView.apply {
            setBottomConfig(
                BottomConfig(
                    BottomButtonConfig.Builder()
                        .setText(StaticDataManager.getStaticText(4909))
                        .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                        .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                        .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                        .setStyle(R.style.FlowProceedButton)
                        .build()
                )
            )
            setMLeftClicked {
                click?.invoke()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CategoryViewPager(parent)

    override fun getItemCount() = data.size

    /**
     * Passes the list size and position so the holder can draw one dot per page with the current
     * page highlighted.
     */
    override fun onBindViewHolder(holder: CategoryViewPager, position: Int) {
        holder.init(data[position], data.size, position, context)
    }
}
