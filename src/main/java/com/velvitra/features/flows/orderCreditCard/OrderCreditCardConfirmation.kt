/*
 * Shows the confirmation step of a card-ordering wizard: a summary table of personal, card and
 * delivery details, three note rows in an expandable container, and one bottom button. When the
 * view is created, the step adds its bubble and sets the grey header. It then subscribes to the
 * step view model's mPublisher and draws the table with labels and empty values. A
 * SuccessGetConfirmation state carries the response object, and that object fills the button, the
 * table values and the notes. The delivery rows in both table passes depend on
 * chosenDeliveryMethod read from the shared view model, so the layout of both passes follows that
 * one value.
 */
package com.velvitra.features.flows.orderCreditCard

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import com.velvitra.R
import com.velvitra.api.network.response.orderCreditCard.CardDeliveryMethodCode
import com.velvitra.databinding.FragmentOrderCreditCardConfirmationBinding
import com.velvitra.features.flows.orderCreditCard.model.OrderCreditCardConfirmationObj
import com.velvitra.features.flows.orderCreditCard.viewnodel.OrderCreditCardConfirmationVM
import com.velvitra.features.flows.orderCreditCard.viewnodel.OrderCreditCardSharedVM
import com.velvitra.features.flows.orderCreditCard.viewnodel.OrderCreditCardState
import com.velvitra.staticloader.CreditCardStaticDataManager
import com.branotec.base.wizard.Wizard
import com.branotec.base.wizard.base.ui.BaseWizardFragment
import com.branotec.base.wizard.config.WizardButtonConfig
import com.branotec.base.wizard.config.WizardButtonsViewConfig
import com.branotec.base.wizard.config.WizardConfigFragment
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.BulletData
import com.branotec.utils.model.SectionData
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout

/**
 * Wizard step fragment bound to FragmentOrderCreditCardConfirmationBinding. The step view model
 * class and the shared view model class go to the base constructor, and the code below reads them
 * as viewModel and viewModelShared.
 */
class OrderCreditCardConfirmation :
            BaseWizardFragment<FragmentOrderCreditCardConfirmationBinding, OrderCreditCardConfirmationObj, OrderCreditCardConfirmationVM, OrderCreditCardSharedVM>(
                        OrderCreditCardConfirmationVM::class.java, OrderCreditCardSharedVM::class.java
            ) {

            /**
             * Returns true unconditionally, so this step never blocks forward navigation and does
             * no validation of the displayed data.
             */
            override fun onStepCanProceedNavigation(): Boolean {
                return true
            }

            override fun onStepDisplayData(data: OrderCreditCardConfirmationObj) {

            }

            /**
             * Inflates with attachToParent false, so the returned binding's root is not added to
             * parent here and the caller does the attaching.
             */
            override fun onStepBindingRequest(
                        layoutInflater: LayoutInflater,
                        parent: ViewGroup
            ): FragmentOrderCreditCardConfirmationBinding {
                return FragmentOrderCreditCardConfirmationBinding.inflate(layoutInflater, parent, false)
            }

            override fun onStepDoViewModelOperations() {

            }

            /**
             * Names the step Confirmation and asks the wizard to show its back button.
             */
            override fun onStepConfigRequest(): WizardConfigFragment {
                return WizardConfigFragment(
                            name = "Confirmation",
                            isShowBackButton = true,
                )
            }

            /**
             * The order of steps matters here. The bubble and header are set before the
             * subscription, and the placeholder table is drawn last, so the table exists with its
             * labels before any SuccessGetConfirmation state replaces it.
             */
            override fun onStepViewCreated(view: View, savedInstanceState: Bundle?) {
                // Appends this step's bubble label. On LOAD_DATA, onStepStateChanged trims the
                // same bubble list with removeTo(8).
                getWizardBubbles().add("אישור מידע ופעולות")
                wizardSetBubblesVisibility(true)
                wizardSetUpperGreyHeader("לפני אישור הבקשה יש לוודא שהפרטים נכונים")
                // The subscription acts only on SuccessGetConfirmation, and every other state
                // falls into the empty else branch. The subscription is added to stepDisposable
                // rather than held in a field of this class.
                stepDisposable.add(viewModel.mPublisher.subscribe { state ->
                            when (state) {
                                        is OrderCreditCardState.SuccessGetConfirmation -> {
                                                    // Each success emission runs the full fill: the
                                                    // button, then the table, then the notes, all from
                                                    // the object carried by the state.
                                                    setSuccessGetConfirmation(state.orderCreditCardConfirmationObj)
                                        }
                                else -> {}
                            }
                })
                // Bubble index clicked -> wizard step to jump to
                getWizardBubbles().setClicks {
                    Log.d("", it.toString())
                    // Bubble indices map as follows: 8 goes back one step, 1 jumps to step 2, 2 to
                    // step 3, 4 to step 4 and 6 to step 5. Any other index, for example 0, 3 or 5,
                    // does nothing, because this when has no else branch.
                    when (it) {
                                8 -> {
                                            wizardPrev()
                                }
                                1 -> {
                                            wizardJumpToStep(2)
                                }
                                2 -> {
                                            wizardJumpToStep(3)
                                }
                                4 -> {
                                            wizardJumpToStep(4)
                                }
                                6 -> {
                                            wizardJumpToStep(5)
                                }
                    }
                }
                setDetailsSummaryTableWithShimmering()
            }

            /**
             * The button is set first, then the table is set again with the filled list, and then
             * the three notes are built from the same response object.
             */
            private fun setSuccessGetConfirmation(orderCreditCardConfirmationObj: OrderCreditCardConfirmationObj) {
                setBottomButton()
                setDetailsSummaryTableWithDetails(orderCreditCardConfirmationObj)
                setExpandableView(orderCreditCardConfirmationObj)

            }

            /**
             * Builds the same sections and labels as setDetailsSummaryTableWithDetails but uses
             * empty strings as the values. It passes true as setData's second argument, while the
             * detail pass passes false. Keep the two builders matched, because a label or section
             * added to only one of them changes the table's shape between the two passes.
             */
            private fun setDetailsSummaryTableWithShimmering() {
                val listSectionData = arrayListOf<SectionData>()

                val personalDetailsSection = ArrayList<BulletData>()
                // Personal-detail labels come from CreditCardStaticDataManager by numeric key, and
                // the detail pass uses the same four keys in the same order.
                personalDetailsSection.add(BulletData(CreditCardStaticDataManager.getStaticText(509), ""))
                personalDetailsSection.add(BulletData(CreditCardStaticDataManager.getStaticText(510), ""))
                personalDetailsSection.add(BulletData(CreditCardStaticDataManager.getStaticText(511), ""))
                personalDetailsSection.add(BulletData(CreditCardStaticDataManager.getStaticText(512), ""))
                listSectionData.add(SectionData("פרטים אישיים", personalDetailsSection))

                val cardDetailsSection = ArrayList<BulletData>()
                // Card-detail labels are literal strings here and in the detail pass, unlike the
                // personal labels, which come from static text.
                cardDetailsSection.add(BulletData("סוג הכרטיס", ""))
                cardDetailsSection.add(BulletData("מועד החיוב", ""))
                cardDetailsSection.add(BulletData("מסגרת הכרטיס", ""))
                cardDetailsSection.add(BulletData("דמי כרטיס חודשיים", ""))
                listSectionData.add(SectionData("פרטי הכרטיס", cardDetailsSection))

                val deliveryDetailsSection = ArrayList<BulletData>()
                // Which delivery rows appear depends on chosenDeliveryMethod. DELIVERY gives two
                // rows, and BRANCH and POST give one row each. A value that matches none of the
                // three codes adds no delivery section, which leaves the table with only two
                // sections.
                val receiveMethod = viewModelShared.chosenDeliveryMethod
                if (receiveMethod == CardDeliveryMethodCode.DELIVERY.cardDeliveryMethod) {//DELIVERY
                                        deliveryDetailsSection.add(BulletData("אופן המשלוח", ""))
                                        deliveryDetailsSection.add(BulletData("עלות השליחות", ""))
                                        listSectionData.add(SectionData("שליחת הכרטיס", deliveryDetailsSection))
                } else if (receiveMethod == CardDeliveryMethodCode.BRANCH.cardDeliveryMethod) {//BRANCH
                                        // BRANCH has its own row label, while DELIVERY and POST
                                        // share one label. Only DELIVERY adds the cost row.
                                        deliveryDetailsSection.add(BulletData("אופן המסירה", ""))
                                        listSectionData.add(SectionData("שליחת הכרטיס", deliveryDetailsSection))
                } else if (receiveMethod == CardDeliveryMethodCode.POST.cardDeliveryMethod) {//POST
                                        deliveryDetailsSection.add(BulletData("אופן המשלוח", ""))
                                        listSectionData.add(SectionData("שליחת הכרטיס", deliveryDetailsSection))
                }
                // The second argument is true here and false in the detail pass, and that is the
                // only difference in how the two lists reach the section view.
                binding.orderCreditCardConfirmationDetailsSection.setData(listSectionData, true)
            }

            /**
             * Each value follows a chain of safe calls into orderCreditCardConfirmationResponse
             * and ends in toString(). In Kotlin, toString() on a null receiver returns the text
             * "null", so a missing field at any link of the chain shows as that text and not as an
             * empty value.
             */
            private fun setDetailsSummaryTableWithDetails(orderCreditCardConfirmationObj: OrderCreditCardConfirmationObj) {
                val listSectionData = arrayListOf<SectionData>()

                val personalDetailsSection = ArrayList<BulletData>()
                personalDetailsSection.add(
                            BulletData(
                                        CreditCardStaticDataManager.getStaticText(509),
                                        orderCreditCardConfirmationObj.orderCreditCardConfirmationResponse?.personalDetails?.englishName?.value.toString()
                            )
                )
                // Address, mobile and email rows each read only the first entry of their details
                // list and show its displayString.
                personalDetailsSection.add(
                            BulletData(
                                        CreditCardStaticDataManager.getStaticText(510),
                                        orderCreditCardConfirmationObj.orderCreditCardConfirmationResponse?.personalDetails?.addressObject?.addressesDetails?.get(
                                                    0
                                        )?.displayString.toString()
                            )
                )
                personalDetailsSection.add(
                            BulletData(
                                        CreditCardStaticDataManager.getStaticText(511),
                                        orderCreditCardConfirmationObj.orderCreditCardConfirmationResponse?.personalDetails?.emailsObject?.mobilesDetails?.get(
                                                    0
                                        )?.displayString.toString()
                            )
                )
                personalDetailsSection.add(
                            BulletData(
                                        CreditCardStaticDataManager.getStaticText(512),
                                        orderCreditCardConfirmationObj.orderCreditCardConfirmationResponse?.personalDetails?.emailsObject?.emailsDetails?.get(
                                                    0
                                        )?.displayString.toString()
                            )
                )
                listSectionData.add(SectionData("פרטים אישיים", personalDetailsSection))

                val cardDetailsSection = ArrayList<BulletData>()
                cardDetailsSection.add(
                            BulletData(
                                        "סוג הכרטיס",
                                        orderCreditCardConfirmationObj.orderCreditCardConfirmationResponse?.cardDetails?.cardCaptionOne.toString()
                            )
                )
                cardDetailsSection.add(
                            BulletData(
                                        "מועד החיוב",
                                        orderCreditCardConfirmationObj.orderCreditCardConfirmationResponse?.cardDetails?.cardCaptionTwo.toString()
                            )
                )
                // Credit limit and monthly fees are shown as the plain toString() of their values,
                // and no number or currency formatting is applied here.
                cardDetailsSection.add(
                            BulletData(
                                        "מסגרת הכרטיס",
                                        orderCreditCardConfirmationObj.orderCreditCardConfirmationResponse?.cardDetails?.creditLimitAmount.toString()
                            )
                )
                cardDetailsSection.add(
                            BulletData(
                                        "דמי כרטיס חודשיים",
                                        orderCreditCardConfirmationObj.orderCreditCardConfirmationResponse?.cardDetails?.cardFees?.fees.toString()
                            )
                )
                listSectionData.add(SectionData("פרטי הכרטיס", cardDetailsSection))

                val deliveryDetailsSection = ArrayList<BulletData>()
                // Reads chosenDeliveryMethod again instead of reusing the placeholder pass's
                // choice. The two tables have matching sections only while the shared value stays
                // the same between the two calls.
                val receiveMethod = viewModelShared.chosenDeliveryMethod
                if (receiveMethod == CardDeliveryMethodCode.DELIVERY.cardDeliveryMethod) {//DELIVERY
                                        // All three branches take the row value from
                                        // cardDeliveryMethodTitle, and only the DELIVERY branch
                                        // also shows cardDeliveryMethodCost.
                                        deliveryDetailsSection.add(
                                                    BulletData(
                                                                "אופן המשלוח",
                                                                orderCreditCardConfirmationObj.orderCreditCardConfirmationResponse?.deliveryDetails?.cardDeliveryMethodTitle.toString()
                                                    )
                                        )
                                        deliveryDetailsSection.add(
                                                    BulletData(
                                                                "עלות השליחות",
                                                                orderCreditCardConfirmationObj.orderCreditCardConfirmationResponse?.deliveryDetails?.cardDeliveryMethodCost.toString()
                                                    )
                                        )
                                        listSectionData.add(SectionData("שליחת הכרטיס", deliveryDetailsSection))
                } else if (receiveMethod == CardDeliveryMethodCode.BRANCH.cardDeliveryMethod) {//BRANCH
                                        deliveryDetailsSection.add(
                                                    BulletData(
                                                                "אופן המסירה",
                                                                orderCreditCardConfirmationObj.orderCreditCardConfirmationResponse?.deliveryDetails?.cardDeliveryMethodTitle.toString()
                                                    )
                                        )
                                        listSectionData.add(SectionData("שליחת הכרטיס", deliveryDetailsSection))
                } else if (receiveMethod == CardDeliveryMethodCode.POST.cardDeliveryMethod) {//POST
                                        deliveryDetailsSection.add(
                                                    BulletData(
                                                                "אופן המשלוח",
                                                                orderCreditCardConfirmationObj.orderCreditCardConfirmationResponse?.deliveryDetails?.cardDeliveryMethodTitle.toString()
                                                    )
                                        )
                                        listSectionData.add(SectionData("שליחת הכרטיס", deliveryDetailsSection))
                }
                binding.orderCreditCardConfirmationDetailsSection.setData(listSectionData, false)
            }

            /**
             * Titles the container from static text key 19 and inflates the note item layout three
             * times. It fills each copy from one of the first three information messages, appends
             * the three views in order and then makes the container visible.
             */
            private fun setExpandableView(orderCreditCardConfirmationObj: OrderCreditCardConfirmationObj) {
                val expandableLayoutContainer = binding.orderCreditCardConfirmationExpandableLayoutContainer
                expandableLayoutContainer.setTitle(CreditCardStaticDataManager.getStaticText(19))
                // Inflating with a null root means the item's root layout attributes are not
                // applied at inflation. When addView later runs, it supplies the container's
                // default layout params.
                val view1 = LayoutInflater.from(context).inflate(
                            R.layout.item_order_credit_card_confirmation,
                            null
                ) as LinearLayout
                val view2 = LayoutInflater.from(context).inflate(
                            R.layout.item_order_credit_card_confirmation,
                            null
                ) as LinearLayout
                val view3 = LayoutInflater.from(context).inflate(
                            R.layout.item_order_credit_card_confirmation,
                            null
                ) as LinearLayout

                // Message index 0 goes to view1, index 1 to view2 and index 2 to view3. If
                // messages or any earlier link is null, the safe call yields null and
                // createTextView sets null text.
                createTextView(
                            view1,
                            orderCreditCardConfirmationObj.orderCreditCardConfirmationResponse?.information?.messages?.get(
                                        0
                            )
                )
                createTextView(
                            view2,
                            orderCreditCardConfirmationObj.orderCreditCardConfirmationResponse?.information?.messages?.get(
                                        1
                            )
                )
                createTextView(
                            view3,
                            orderCreditCardConfirmationObj.orderCreditCardConfirmationResponse?.information?.messages?.get(
                                        2
                            )
                )

                expandableLayoutContainer.addView(view1)
                expandableLayoutContainer.addView(view2)
                expandableLayoutContainer.addView(view3)

                expandableLayoutContainer.visible()

                view1.findViewById<ClickableLinearLayout>(R.id.order_credit_card_confirmation_note_clickable_layout)
                            .setOnClickListener {
                                        Log.d("", "")
                            }
                view2.findViewById<ClickableLinearLayout>(R.id.order_credit_card_confirmation_note_clickable_layout)
                            .setOnClickListener { Log.d("", "") }
                view3.findViewById<ClickableLinearLayout>(R.id.order_credit_card_confirmation_note_clickable_layout)
                            .setOnClickListener { Log.d("", "") }
            }

            /**
             * Finds the note text view inside the given item layout and sets the message, a size
             * of 15 sp and colorAccent. A null message shows as empty text in a TextView. The
             * color is resolved through the binding container's resources, not through the item's
             * resources.
             */
            private fun createTextView(orderCreditCardConfirmationNoteLayout: LinearLayout, message: String?) {
                val textView =
                            orderCreditCardConfirmationNoteLayout.findViewById<AppCompatTextView>(R.id.order_credit_card_confirmation_note_text)
                textView.text = message
                textView.textSize = 15.0f
                textView.setTextColor(
                            binding.orderCreditCardConfirmationExpandableLayoutContainer.resources.getColor(R.color.colorAccent)
                )
            }

            /**
             * Configures only the left wizard button, with a fixed label and the BIG_245 size. All
             * other button settings are left at the config's defaults.
             */
            private fun setBottomButton() {
                stepSetButtons(
                            WizardButtonsViewConfig(
                                        leftButtonConfig = WizardButtonConfig(
                                                    text = "מאשר את פרטי הבקשה",
                                                    size = Wizard.Button.Size.BIG_245
                                        ),
                            )
                )
            }

            /**
             * Reports this fragment to the wizard as a regular STEP.
             */
            override fun stepType(): Wizard.Step.Type {
                return Wizard.Step.Type.STEP
            }

            /**
             * Only LOAD_DATA triggers any work, which is trimming getWizardBubbles() with removeTo(8).
             * Every state returns false.
             */
            override fun onStepStateChanged(stepState: Wizard.Step.State): Boolean {
                when (stepState) {
                            Wizard.Step.State.LOAD_DATA -> {
                                        getWizardBubbles().removeTo(8)
                            }
                            else -> {

                            }
                }
                return false
            }
            companion object {
                        /**
                         * Creates the fragment without an arguments Bundle. The step gets all its
                         * data through its view models.
                         */
                        fun newInstance(): OrderCreditCardConfirmation = OrderCreditCardConfirmation()
            }
}
