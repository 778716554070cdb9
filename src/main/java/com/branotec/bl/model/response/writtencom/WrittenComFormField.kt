/*
 * Holds one form field in a single data class: the val properties describe the field, and the var
 * properties carry state that changes as it is used, such as the value, an error message, files
 * and a linked field.
 */
package com.branotec.bl.model.response.writtencom

import com.branotec.bl.model.WrittenComFileData
import com.branotec.bl.model.base.BanksResponse
import com.branotec.bl.model.response.profile.Phones
import java.util.ArrayList

/**
 * Only viewHolderType is required. Equality, hashCode and copy cover the var properties too, so a
 * mutated instance changes its hash, and copy shares the same lists.
 */
data class WrittenComFormField(
        val viewHolderType: Int,
        val label: String? = null,
        val name: String? = null,
        val sourceType: String? = null,
        val values: String? = null,
        val isReadOnly: Boolean? = null,
        val defaultValue: String? = null,
        val isMandatory: Boolean? = null,
        val comment: String? = null,
        val type: String? = null,
        val properties: WrittenComFormProperty? = null,
        var value: String? = null,
        var valuesList: ArrayList<ValuesList?>? = null,
        var bankItem: BanksResponse.BankItem? = null,
        var drawableRes: Int? = null,
        var errorMessage: String? = null,
        var dependencyFields: DependencyFields? = null,
        var dependencyFormField: WrittenComFormField? = null,
        var fileList: ArrayList<WrittenComFileData>? = null,
        var phones: Phones? = null
)
