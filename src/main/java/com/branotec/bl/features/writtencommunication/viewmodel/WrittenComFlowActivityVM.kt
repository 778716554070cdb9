/*
 * Turns a written-communication form response into pages of display items for a view pager, keyed
 * by step index from 0. Each page opens with a form-label item of type 1, and each section adds a
 * label item of type 2 followed by its fields. Each field's visual type is mapped to a numeric
 * item type. A field with dependencyFields is not listed on its own; it is attached to the
 * matching earlier item on the same page. Sections are never split: a section that would go past
 * step_1_viewpager_count starts a new page.
 */
package com.branotec.bl.features.writtencommunication.viewmodel

import com.branotec.bl.features.writtencommunication.viewmodel.catalogForm.WrittenComStep1CatalogFormVM.FormType
import com.branotec.bl.features.writtencommunication.viewmodel.catalogForm.WrittenComStep1CatalogFormVM.InputType
import com.branotec.bl.features.writtencommunication.viewmodel.catalogForm.WrittenComStep1CatalogFormVM.SourceType
import com.branotec.bl.model.response.profile.Phones
import com.branotec.bl.model.response.writtencom.WrittenComFormField
import com.branotec.bl.model.response.writtencom.WrittenComFormResponse
import com.branotec.utils.base.BasePopulatableViewModel

class WrittenComFlowActivityVM : BasePopulatableViewModel<WrittenComPopulate>() {

    /**
     * Returns a fresh, empty WrittenComPopulate on each call.
     */
    override fun getPopulatorValue(): WrittenComPopulate {
        return WrittenComPopulate()
    }

    /**
     * A null response gives an empty map, and null sections give a single entry 0 holding an empty
     * list.
     */
    fun getFormListBySteps(
        writtenComFormResponse: WrittenComFormResponse?,
        step_1_viewpager_count: Int,
        phones: Phones?
    ): HashMap<Int, ArrayList<WrittenComFormField>> {
        val allWrittenComVisualForms = HashMap<Int, ArrayList<WrittenComFormField>>()
        writtenComFormResponse?.let { writtenComFormResponseIt ->
            var step2FormItems = ArrayList<WrittenComFormField>()
            var stepCount = 0

            writtenComFormResponseIt.sections?.let { sections ->
                var isFirstLabel = true
                for (formSectionI in sections){
                    // a section that would overflow the page count starts a new step
                    if (step_1_viewpager_count < (step2FormItems.size + (formSectionI.fields?.size ?: 0))) {
                        // An empty page is never closed, so a section larger than the limit still
                        // gets a page of its own rather than producing an empty step.
                        if (step2FormItems.isNotEmpty()) {
                            allWrittenComVisualForms[stepCount] = step2FormItems
                            step2FormItems = ArrayList()
                            stepCount++
                            isFirstLabel = true
                        }
                    }

                    // The form label is added once at the top of each page.
                    if(isFirstLabel) {
                        WrittenComFormField(
                            1,
                            writtenComFormResponseIt.formLabel,
                            writtenComFormResponseIt.formLabel
                        ).let { formTitle ->
                            step2FormItems.add(formTitle)
                        }
                        isFirstLabel = false
                    }

                    WrittenComFormField(
                        2,
                        formSectionI.label,
                        formSectionI.label
                    ).let { formTitle ->
                        step2FormItems.add(formTitle)
                    }

                    var formType: Int
                    formSectionI.fields?.let { sectionItems ->
                        for (sectionI in sectionItems) {

                            // The checks run in order, so the DOUBLE input type applies only when
                            // none of the visual types match. DROP_DOWN and POP_UP give 8 for the
                            // BANK source and 6 for any other source.
                            formType = when {
                                sectionI.visualType == FormType.RADIO_BUTTON.type -> {
                                    4
                                }
                                sectionI.visualType == FormType.DATE.type -> {
                                    5
                                }
                                sectionI.visualType == FormType.DROP_DOWN.type || sectionI.visualType == FormType.POP_UP.type -> {
                                    if(sectionI.sourceType == SourceType.BANK.type) 8 else 6
                                }
                                sectionI.visualType == FormType.PHONE_NUMBER.type -> {
                                    11
                                }
                                sectionI.visualType == FormType.ATTACH_FILE.type -> {
                                    10
                                }
                                sectionI.type == InputType.DOUBLE.type -> {
                                    9
                                }
                                else -> {
                                    3
                                }
                            }

                            // a dependent field is attached to the field it depends on
                            sectionI.dependencyFields?.let { dependencyFields ->
                                val updatedIndex = step2FormItems.size -1
                                // The search runs backward from the newest item on the current
                                // page, and the closest item whose label equals
                                // dependencyFields.name receives the dependency. If no item on the
                                // page matches, the field is not added anywhere.
                                for(i in updatedIndex downTo 0) {
                                    if(step2FormItems[i].label == dependencyFields.name) {
                                        step2FormItems[i].dependencyFields = dependencyFields
                                        // The dependent field is built without valuesList or
                                        // phones, unlike the regular fields below.
                                        WrittenComFormField(
                                            formType,
                                            sectionI.label,
                                            sectionI.name,
                                            sectionI.sourceType,
                                            sectionI.values,
                                            sectionI.isReadOnly,
                                            sectionI.defualtValue,
                                            sectionI.isMandatory,
                                            sectionI.comment,
                                            sectionI.type,
                                            sectionI.properties
                                        ).let { sectionIField ->
                                            step2FormItems[i].dependencyFormField = sectionIField
                                        }

                                        break
                                    }
                                }
                            } ?: run {
                                // Regular fields get a copy of valuesList in a new ArrayList,
                                // together with the phones passed in.
                                WrittenComFormField(
                                    formType,
                                    sectionI.label,
                                    sectionI.name,
                                    sectionI.sourceType,
                                    sectionI.values,
                                    sectionI.isReadOnly,
                                    sectionI.defualtValue,
                                    sectionI.isMandatory,
                                    sectionI.comment,
                                    sectionI.type,
                                    sectionI.properties,
                                    null,
                                    sectionI.valuesList?.let { ArrayList<com.branotec.bl.model.response.writtencom.ValuesList?>(it) },
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    phones
                                ).let { formItem ->
                                    step2FormItems.add(formItem)

                                }
                            }
                        }
                    }
                }
            }

            // The last page is stored even when it is empty.
            allWrittenComVisualForms[stepCount] = step2FormItems
        }
        return allWrittenComVisualForms
    }
}
