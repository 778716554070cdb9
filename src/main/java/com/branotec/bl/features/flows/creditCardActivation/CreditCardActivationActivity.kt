/*
 * Runs a two-step card activation flow for one card passed in through the intent. The card view,
 * image and extra text slide in as shared elements, and a code is typed across four entry fields.
 * Focus moves forward as text is entered, moves back on delete, and only one field is focusable at
 * a time. Once the last field has text, an activation body is built from the card's type code and
 * the joined field text and stored on the populator, and the bottom button is enabled. Proceed
 * events from the base flow then hide the entry group or show the step-2 error.
 */
package com.branotec.bl.features.flows.creditCardActivation

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.transition.AutoTransition
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.ViewPager

import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseFlowActivity
import com.branotec.bl.features.flows.creditCardActivation.steps.CardActivationStep1
import com.branotec.bl.features.flows.creditCardActivation.steps.CardActivationStep2
import com.branotec.bl.features.flows.creditCardActivation.viewModel.CreditCardActivationFlowVM
import com.branotec.bl.helpers.CardResource
import com.branotec.bl.model.pullpullatur.CardActivationPopulate
import com.branotec.bl.model.request.creditCard.CreditCardActivationBody
import com.branotec.bl.model.response.creditcardActivation.CreditCardItem
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.showKeyboard
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.NoSwipeViewPager
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class CreditCardActivationActivity : BaseFlowActivity<CardActivationPopulate, CreditCardActivationFlowVM>(),
    TextWatcher, View.OnKeyListener {


    companion object {
        /**
         * Copies the transition names of the tapped view, its creditCardImage child and its
         * creditCardPlace1 child into extras, and adds the card under "card". initView reads these
         * same keys back, so a key renamed on one side breaks both the shared-element pairing and
         * the card lookup.
         */
        fun getIntent(context: Context, view: View, creditCardItem: CreditCardItem): Intent {

            val intent = Intent(context, CreditCardActivationActivity::class.java)
            intent.putExtra("transition", ViewCompat.getTransitionName(view))
            intent.putExtra(
                "iTran",
                ViewCompat.getTransitionName(view.findViewById(R.id.creditCardImage))
            )
            intent.putExtra(
                "iTextTran",
                ViewCompat.getTransitionName(view.findViewById(R.id.creditCardPlace1))
            )
            intent.putExtra("card", creditCardItem)
            return intent
        }
    }

    private lateinit var mCreditCardExtraText: AppCompatTextView
    private lateinit var mCreditCardTypeEd: AppCompatTextView
    private lateinit var mCreditCard: CardView
    private lateinit var mCreditCardImage: AppCompatImageView
    private lateinit var mEd1: AppCompatEditText
    private lateinit var mEd2: AppCompatEditText
    private lateinit var mEd3: AppCompatEditText
    private lateinit var mEd4: AppCompatEditText
    private lateinit var mCreditCardOwnerContentEd: AppCompatTextView
    /**
     * The order of this list sets the order of the fields. resetFields, initPinCodeEDs and
     * onDestroy walk it, and onTextChanged joins the fields' text in this order.
     */
    private lateinit var mEditTextList: ArrayList<AppCompatEditText>
    private lateinit var mCreditCardError: AppCompatTextView
    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig.Builder().run {
            setTitle(StaticDataManager.getStaticText(1508))
            setSubtitle(UserDataManager.mNickNameWithAccount)
            // The back arrow on the first step is requested only when "ALLOW_BACK" is missing or
            // false; passing true leaves it off.
            if (!intent.getBooleanExtra("ALLOW_BACK", false))
                setBackShownOnFirstStep()
            build()
        }

    }

    /**
     * Stays null when the "card" extra is missing. In that case no image, type or owner text is
     * set, and no request body is ever stored.
     */
    private var mCreditCardItem: CreditCardItem? = null
    override fun getViewPager(): ViewPager {
        return findViewById<NoSwipeViewPager>(R.id.creditCardPager)
    }


    override fun getLayoutConfig(): LayoutConfig {
        // The bottom bar is registered as an observer of this activity's lifecycle before it is
        // handed to the layout config.
        return LayoutConfig.Builder().setBottomView(findViewById<BottomBarView>(R.id.creditCardButtonsView)
            .apply { lifecycle.addObserver(this) })
            .setStepsView(findViewById(R.id.creditCardStepView))
            .setToolbar(findViewById(R.id.creditCardToolbar))
            .build()
    }

    override fun getFragments(): MutableList<Flow<CardActivationPopulate>> {

        val buttonConfig: BottomButtonConfig = BottomButtonConfig.Builder().run {
            setText(getString(R.string.credit_card_buttons))
            setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            build()
        }

        // Only the first step gets an explicit bottom config: an enabled, big NEXT button. The
        // second step uses the Flow defaults.
        return mutableListOf(
            Flow(CardActivationStep1(), BottomConfig(buttonConfig, null)
            ),
            Flow(CardActivationStep2())
        )

    }

    override fun observe() {
        // Seeds the populator with the view model's value, which onTextChanged and the proceed
        // handler later read and write through populator.value.
        mViewModel.populator.value = mViewModel.getPopulatorValue()
    }

    override fun initView() {
        // Result code 4 is set up front, so the caller receives it unless a later setResult
        // replaces it.
        setResult(4)
        // The enter transition waits until the views are bound and the card image is set. The post
        // at the end of this method starts it again; without that call the transition would stay
        // postponed.
        postponeEnterTransition()
        mCreditCard = findViewById(R.id.creditCardCV)
        mCreditCardImage = findViewById(R.id.creditCardImage)
        mEd1 = findViewById(R.id.creditCardPlaceWritable1)
        mEd2 = findViewById(R.id.creditCardPlaceWritable2)
        mEd3 = findViewById(R.id.creditCardPlaceWritable3)
        mEd4 = findViewById(R.id.creditCardPlaceWritable4)
        mEditTextList = arrayListOf(mEd1, mEd2, mEd3, mEd4)
        mCreditCardTypeEd = findViewById(R.id.creditCardType)
        mCreditCardOwnerContentEd = findViewById(R.id.creditCardOwnerContent)
        mCreditCardError = findViewById(R.id.creditCardErrorText)
        try {
            // Reflection on TextView's private cursor field. A missing field is caught and logged,
            // and the default cursor stays. Any other reflection exception is not caught here.
            val f = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            f.isAccessible = true
            for( edittext in mEditTextList) {
                f[edittext] = R.drawable.bg_red_cursor //Sets a red cursor drawable through reflection
            }

        } catch (ignored: NoSuchFieldException) {
            Log.e("BaseEditText", "field named mCursorDrawableRes does not exist")
        }

        mCreditCardExtraText = findViewById(R.id.creditCardExtraText)
        mCreditCardExtraText.text = StaticDataManager.getStaticText(1509)
        // These names must equal those the calling screen put into the intent, or the shared
        // elements will not pair.
        mCreditCard.transitionName = intent.extras?.getString("transition")
        mCreditCardImage.transitionName = intent.extras?.getString("iTran")
        mCreditCardExtraText.transitionName = intent.extras?.getString("iTextTran")
        mCreditCardItem = intent.extras?.getParcelable<CreditCardItem>("card")
        mCreditCardItem?.let {
            val resource: Int = CardResource().getResource(it.plasticCardImageCode)
            mCreditCardImage.setImageResource(resource)
            mCreditCardTypeEd.text = it.plasticCardTypeDescription
            mCreditCardOwnerContentEd.text = getString(R.string.card_owner_details,it.partyShortId,it.partyFirstName, it.partyLastName)
        }
        // Posting to the decor view runs the block after the current layout pass. The transition
        // restarts there and the 500 ms transitions are installed. The keyboard for the first
        // field is shown in a further post, after that.
        window!!.decorView.post(Runnable {
            startPostponedEnterTransition()
            val slide = AutoTransition()
            slide.excludeTarget(android.R.id.statusBarBackground, true)
            slide.excludeTarget(android.R.id.navigationBarBackground, true)
            slide.duration = 500
            window!!.sharedElementEnterTransition = slide
            window!!.enterTransition = slide
            window!!.exitTransition = slide
            mEd1.post { showKeyboard(mEd1) }
        })
        setEditContentDescription()
        // The watcher is attached before resetFields clears the fields. The clearing therefore
        // runs onTextChanged with a count of 0, whose posted check finds the last field empty and
        // disables the button.
        initPinCodeEDs()
        // If the flow is allowed to go on, the entry group is hidden. If it is refused and
        // step2AmountError is set, the extra text, the group and the error are shown again. A
        // refusal without an error changes nothing.
        mBaseCompositeDisposable.add(onProceedEvent.subscribe { enableNextFlow ->
            if(enableNextFlow) {
                findViewById<Group>(R.id.creditCardFlowGroup).visibility = View.INVISIBLE
            }
            else{
                val step2AmountError = populator.value?.step2AmountError
                if(step2AmountError!=null){
                    mCreditCardExtraText.text = StaticDataManager.getStaticText(1509)
                    findViewById<Group>(R.id.creditCardFlowGroup).visibility = View.VISIBLE
                    mCreditCardError.text = step2AmountError
                    mCreditCardError.visibility = View.VISIBLE
                }
            }
        })
    }


    private fun initPinCodeEDs() {
        mEditTextList.forEach {
            it.addTextChangedListener(this)
            it.setOnKeyListener(this)
        }
        resetFields()
    }

    /**
     * Clears all four fields and leaves the first one as the only focusable field.
     */
    private fun resetFields() {
        mEditTextList.forEach { it.setText(null) }
        removeFocus(mEd1)
    }

    // Only the given field stays focusable and takes the focus
    private fun removeFocus(editText: AppCompatEditText) {
        // Setting isFocusable to false also clears focus in touch mode, so the user cannot tap
        // into a field other than the current one.
        mEditTextList.forEach {
            if (it == editText) {
                it.isFocusable = true
                it.isFocusableInTouchMode = true
                it.requestFocus()
            } else it.isFocusable = false
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }
    /**
     * Any change hides the error. A count above 0 means characters were inserted, so focus moves
     * to the next field. In the last field the four texts are joined: "12", "34", "56", "78" give
     * "12345678". cardNumber stays "" for every other change.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        mCreditCardError.visibility = View.GONE
        var cardNumber: String = ""
        if (count > 0) {
            when (getCurrentFocusEd()) {
                mEd1 -> removeFocus(mEd2)
                mEd2 -> removeFocus(mEd3)
                mEd3 -> removeFocus(mEd4)
                mEd4 -> mEditTextList.forEach { cardNumber += it.text }
            }
        }
        // Posted, so the check sees the last field after this change is applied. The body uses the
        // cardNumber built in this same call.
        mEd4.post {
            if (mEd4.text.isNullOrEmpty()) {
                disableLeftButton()
            } else {
                // The body is stored only when the card and its type code are non-null, but the
                // button is enabled either way.
                mCreditCardItem?.plasticCardTypeCode?.let { code ->
                     populator.value?.body =  CreditCardActivationBody(code,cardNumber)
                }
                enableLeftButton()
            }
        }
    }

    /**
     * Falls back to the first field when none has focus, so onTextChanged and onKey always get a
     * field.
     */
    private fun getCurrentFocusEd(): AppCompatEditText =
        when {
            mEd1.isFocused -> mEd1
            mEd2.isFocused -> mEd2
            mEd3.isFocused -> mEd3
            mEd4.isFocused -> mEd4
            else -> mEd1
        }


    override fun afterTextChanged(p0: Editable?) {
    }

    /**
     * Only a delete key-down is handled. On an empty field it steps back to the previous field,
     * clears it and consumes the key. Example: fields "1", "2", "" with focus on the third: delete
     * moves focus to the second and empties it.
     */
    override fun onKey(v: View, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL && event?.action == KeyEvent.ACTION_DOWN) {
            if ((v as EditText).text.toString().isEmpty()) {
                moveFocusToRelevantED(getCurrentFocusEd())
                return true
            }
        }

        // A delete key-down on a field that still has text clears all four fields and returns to
        // the first. The key is not consumed.
        if (keyCode == KeyEvent.KEYCODE_DEL && event?.action == KeyEvent.ACTION_DOWN) {
            resetFields()
        }
        return false
    }

    /**
     * The label and the field's current text are read each time the node info is built, so a
     * screen reader hears the digit as it is now.
     */
    private fun setEditContentDescription() {
        mEd1.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfo?
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info?.text = "${getString(R.string.accessibility_card_digit_1)} ${mEd1.text}"
            }
        }
        mEd2.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfo?
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info?.text = "${getString(R.string.accessibility_card_digit_2)} ${mEd2.text}"
            }
        }
        mEd3.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfo?
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info?.text = "${getString(R.string.accessibility_card_digit_3)} ${mEd3.text}"
            }
        }
        mEd4.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfo?
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info?.text = "${getString(R.string.accessibility_card_digit_4)} ${mEd4.text}"
            }
        }
    }

    /**
     * Keyed by view id, with no case for the first field. A delete on an empty first field does
     * nothing, yet onKey still consumes it.
     */
    private fun moveFocusToRelevantED(editText: EditText) {
        when (editText.id) {
            R.id.creditCardPlaceWritable2 -> {
                removeFocus(mEd1)
                mEd1.setText(null)
            }
            R.id.creditCardPlaceWritable3 -> {
                removeFocus(mEd2)
                mEd2.setText(null)
            }
            R.id.creditCardPlaceWritable4 -> {
                removeFocus(mEd3)
                mEd3.setText(null)
            }
        }
    }
    /**
     * Before the base back handling runs, the keyboard is hidden and the extra text, which shares
     * a transition name with the caller's card text, is set back to the card's type description.
     */
    public override fun onBackPressed() {
        hideKeyboard()
        mCreditCardExtraText.text = (mCreditCardItem?.plasticCardTypeDescription)
        super.onBackPressed()
    }

    override fun getLayout(): Int {
        return R.layout.activity_credit_card_activation_flow
    }

    override fun onDestroy() {
        // Detaches the watcher and key listeners that initPinCodeEDs added, so the fields no
        // longer call back into this activity.
        mEditTextList.forEach {it.removeTextChangedListener(this)
            it.setOnKeyListener(null)}
        super.onDestroy()
    }

    override fun getViewModelClass(): Class<CreditCardActivationFlowVM> {
       return CreditCardActivationFlowVM::class.java
    }


}
