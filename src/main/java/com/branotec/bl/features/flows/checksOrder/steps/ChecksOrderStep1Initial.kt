package com.branotec.bl.features.flows.checksOrder.steps

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.soltefen.mobile.Glassbox
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.EmptyView
import com.branotec.bl.features.flows.checksOrder.adapters.NumOfChecksAdapter
import com.branotec.bl.features.flows.checksOrder.adapters.TimelineAdapter
import com.branotec.bl.features.flows.checksOrder.viewModels.ChecksOrderStep1VM
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.model.pullpullatur.ChecksOrderPopulate
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.SmallAnimatedSwitchButton
import com.branotec.utils.widgets.SwitchBtnView
import com.branotec.utils.widgets.autoComplete.AutoCompletePhoneEditText
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader

/**
 * First step of the checks order flow. The view model class is passed to the base so that it can
 * supply a ChecksOrderStep1VM for ChecksOrderPopulate data.
 */
class ChecksOrderStep1Initial : BaseVMFlowFragment<ChecksOrderPopulate, ChecksOrderStep1VM>(
	ChecksOrderStep1VM::class.java) {
	
	private lateinit var mHeaderView: UpperGreyHeader

	private lateinit var mMailingText: AppCompatTextView
	private lateinit var mAddressText: AppCompatTextView
	private lateinit var mAddressOrderTitle: AppCompatTextView
	private lateinit var mAddressComment1: AppCompatTextView
	private lateinit var mAddressComment1Astrix: AppCompatImageView
	private lateinit var mAddressComment2: AppCompatTextView
	private lateinit var mAddressComment2Astrix: AppCompatImageView
	private lateinit var mCheckOrderText: AppCompatTextView
	private lateinit var mAddressIcon: AppCompatImageView
	private lateinit var mAddressError: AppCompatTextView
	private lateinit var mAddressError2: AppCompatTextView
	private lateinit var mAddressShimmer1: ShimmerTextView
	private lateinit var mAddressShimmer2: ShimmerTextView
	private lateinit var mUpdateAddress: AppCompatTextView
	private lateinit var mPayeeShimmer1: ShimmerTextView
	private lateinit var mPayeeShimmer2: ShimmerTextView
	private lateinit var mTextBelowSwitch: AppCompatTextView
	private lateinit var mBelowCheckShimmer: ShimmerTextView
	private lateinit var mChecksEditorGroup: Group
	private lateinit var mSecondTitle: AppCompatTextView
	private lateinit var mChecksOrder: AppCompatTextView
	private lateinit var mNumberOfChecksTitle: AppCompatTextView
	private lateinit var mAstrixTopComment: AppCompatTextView
	private lateinit var mAstrixTopCommentImage: AppCompatImageView

	private lateinit var mScrollView: NestedScrollView

	private lateinit var mPayeeIcon: AppCompatImageView
	private lateinit var mPayeeSwitch: SwitchBtnView

	private lateinit var mPhoneEditText: AutoCompletePhoneEditText
	private lateinit var mChecksEditText: BaseEditText
	private lateinit var mPhoneSwitch: SmallAnimatedSwitchButton
	private lateinit var mSmsText: AppCompatTextView
	private lateinit var mChecksNumList: RecyclerView
	private lateinit var mTimeList: RecyclerView
	private lateinit var mPhoneShimmer: ShimmerTextView
	private lateinit var mCheckBg: AppCompatImageView
	private var mDefaultPhoneSwitch = 0

	private lateinit var mNextButton: BottomBarView

	private lateinit var mMaxChecksText: AppCompatTextView

	private lateinit var mChecksNumAdapter: NumOfChecksAdapter
	/**
	 * Next starts out enabled.
	 */
	private var mIsNextEnabled = true
	private lateinit var mChecksNumBack: AppCompatTextView
	private lateinit var mTimeAdapter: TimelineAdapter

	private lateinit var mAddressSwitch: SwitchBtnView

	private lateinit var mViewAddressLine: View
	private lateinit var mViewPhoneNumberLine: View
	private lateinit var mPhoneNumberTitle: AppCompatTextView

	private var mDefaultBranchName: String = ""
	private var mDefaultAccountAddress: String = ""

	private lateinit var mListShimmer: LinearLayout

	/**
	 * Read once when the fragment instance is built, with true passed as the default, so a later
	 * change to the key is not seen by this instance.
	 */
	private val isBrunchDetailsEnabled =
		StaticDataManager.getAndroidKey("isOrderChecksForBranchEnabled", true)

	/**
	 * The other-input state starts out off.
	 */
	private var mOtherInputState = false

	private lateinit var mCheckShimmer1: ShimmerProfile
	private lateinit var mCheckShimmer2: ShimmerProfile
	private lateinit var mCheckShimmer3: ShimmerProfile
	private lateinit var mCheckShimmer4: ShimmerProfile

	/**
	 * Order limits start at zero. They stay zero until a value is assigned.
	 */
	private var mMaxOrder = 0
	private var mMaxForBranch = 0
	private var mMaxForAddress = 0

	/**
	 * The starting selection for the number of checks. It holds until another value is assigned.
	 */
	private var mDefaultChecksNumSelected = 2
	private var mNoChecksErrorMessage = ""

	private lateinit var mZeroState: EmptyView
	private lateinit var mConstraintLayout: ConstraintLayout

	/**
	 * Every lateinit field is looked up here. Reading one before its lookup throws
	 * UninitializedPropertyAccessException, so the lookups stay above the init calls below.
	 */
	override fun initView(view: View) {
		// The base class runs its own setup before this fragment binds its views.
		super.initView(view)

		mCheckBg = view.findViewById(R.id.checks_order_bg)

		mCheckShimmer1 = view.findViewById(R.id.checks_shimmer1)
		mCheckShimmer2 = view.findViewById(R.id.checks_shimmer2)
		mCheckShimmer3 = view.findViewById(R.id.checks_shimmer3)
		mCheckShimmer4 = view.findViewById(R.id.checks_shimmer4)

		mMailingText = view.findViewById(R.id.checks_order_mail)
		mAddressIcon = view.findViewById(R.id.checks_order_icon)

		mHeaderView = view.findViewById(R.id.checks_order_title1)

		mPayeeIcon = view.findViewById(R.id.checks_order_bg_mutav)
		mPayeeSwitch = view.findViewById(R.id.checks_order_switch)

		mPhoneEditText = view.findViewById(R.id.checks_order_phone)
		mPhoneSwitch = view.findViewById(R.id.checks_order_switch3)
		mCheckOrderText = view.findViewById(R.id.checks_order_text)
		mSmsText = view.findViewById(R.id.checks_order_switch3_text)
		mPhoneShimmer = view.findViewById(R.id.checks_shimmer_phone)
		mAddressSwitch = view.findViewById(R.id.checks_order_switch2)
		// The address switch is given this fragment's lifecycle right after lookup, before any
		// listener or setup code touches it.
		mAddressSwitch.registerLifeCycle(lifecycle)

		mChecksNumBack = view.findViewById(R.id.check_order_back_btn)

		mMaxChecksText = view.findViewById(R.id.checks_order_max_text)
		mNextButton = view.findViewById(R.id.checks_order_next_button)
		mTimeList = view.findViewById(R.id.checks_order_timeline_list)
		mChecksNumList = view.findViewById(R.id.checks_order_num_list)

		mPayeeShimmer1 = view.findViewById(R.id.checks_shimmer_below2)
		mPayeeShimmer2 = view.findViewById(R.id.checks_shimmer_below3)
		mChecksEditText = view.findViewById(R.id.checks_order_edit_text)
		mSecondTitle = view.findViewById(R.id.checks_order_second_title)
		mListShimmer = view.findViewById(R.id.checks_order_list_shimmer)
		mBelowCheckShimmer = view.findViewById(R.id.checks_shimmer_below)
		mAddressText = view.findViewById(R.id.checks_order_location_title)
		mAddressError = view.findViewById(R.id.checks_order_address_error)
		mAddressShimmer1 = view.findViewById(R.id.checks_shimmer_address_1)
		mAddressShimmer2 = view.findViewById(R.id.checks_shimmer_address_2)
		mChecksEditorGroup = view.findViewById(R.id.checks_order_num_editor)
		mUpdateAddress = view.findViewById(R.id.checks_order_update_address)
		mAddressError2 = view.findViewById(R.id.checks_order_address_error2)
		mTextBelowSwitch = view.findViewById(R.id.checks_order_text_below_switch)
		mScrollView = view.findViewById(R.id.checks_order_step1_scroll)
		mChecksOrder = view.findViewById(R.id.checks_order_text_below_switch_motav)
		mNumberOfChecksTitle = view.findViewById(R.id.checks_order_num_list_title)
		mAstrixTopComment = view.findViewById(R.id.checks_order_num_astrix_comment)
		mAstrixTopCommentImage = view.findViewById(R.id.checks_order_num_astrix_comment_image)
		mViewAddressLine = view.findViewById(R.id.checks_order_line)
		mAddressOrderTitle = view.findViewById(R.id.checks_order_address_title)
		mAddressComment1 = view.findViewById(R.id.checks_order_address_comment1)
		mAddressComment1Astrix = view.findViewById(R.id.checks_order_address_comment1_astrix)
		mAddressComment2 = view.findViewById(R.id.checks_order_address_comment2)
		mAddressComment2Astrix = view.findViewById(R.id.checks_order_address_comment2_astrix)
		mPhoneNumberTitle = view.findViewById(R.id.checks_order_phone_number_title)
		mViewPhoneNumberLine = view.findViewById(R.id.checks_order_line2)
		mZeroState = view.findViewById(R.id.checks_order_step1_state)
		mConstraintLayout = view.findViewById(R.id.checks_order_step1_main)
		// This text comes from StaticDataManager by its numeric key, not from string resources.
		mCheckOrderText.text = StaticDataManager.getStaticText(1131)
		// The bottom bar follows this fragment's lifecycle. An observer added now is first brought
		// up to the lifecycle's current state, then gets each later event.
		lifecycle.addObserver(mNextButton)

		initComponents()
		initListeners()
		initAdapters()
		initBottomConfig()
		// Keep the edit fields visible to session recording
		Glassbox.disableViewSensitivity(mChecksEditText.mEditText)
		Glassbox.disableViewSensitivity(mPhoneEditText.mEditText)

	}

}
