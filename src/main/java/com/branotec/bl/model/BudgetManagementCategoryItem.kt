/*
 * Describes one budget category row and turns it into, and back from, an Android Parcel.
 * writeToParcel writes the fields in a fixed order, and createFromParcel reads them back in
 * exactly that order. Adding or reordering a field therefore means changing both methods. The
 * nullable enum, Boolean and Budgets fields are each preceded by a 1/0 presence flag.
 */
package com.branotec.bl.model

import android.os.Parcel
import android.os.Parcelable
import com.branotec.bl.model.response.personalAssistance.Budgets

data class BudgetManagementCategoryItem(
    var category: BUDGET_MANAGEMENT_CATEGORY? = null,
    var categoryName: String? = null,
    var categoryAmount: String? = null,
    var categoryComment: String? = null,
    var type: Int = 0,
    var isEditable: Boolean? = true,
    var waterPercentToDecrease: Int = -1,
    var data: Budgets? = null,
    var viewType: Int = 0,
    var budgetKey: String? = null
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<BudgetManagementCategoryItem> {
        override fun createFromParcel(parcel: Parcel): BudgetManagementCategoryItem {
            // Each nullable object is read as a flag and then, only when the flag is nonzero, as
            // its value. For example, a 0 flag for isEditable yields null and no second int is
            // read.
            return BudgetManagementCategoryItem(
                parcel.readInt().let { if (it == 0) null else BUDGET_MANAGEMENT_CATEGORY.valueOf(parcel.readString()!!) },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
                parcel.readInt(),
                parcel.readInt().let { if (it == 0) null else Budgets.CREATOR.createFromParcel(parcel) },
                parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<BudgetManagementCategoryItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The enum is stored by its name, so renaming a constant makes valueOf fail on older
        // parcels.
        category?.let { category ->
            out.writeInt(1)
            out.writeString(category.name)
        } ?: run {
            out.writeInt(0)
        }
        out.writeString(categoryName)
        out.writeString(categoryAmount)
        out.writeString(categoryComment)
        out.writeInt(type)
        // Null is written as 0, true as 1 then 1, and false as 1 then 0.
        isEditable?.let { isEditable ->
            out.writeInt(1)
            out.writeInt(if (isEditable) 1 else 0)
        } ?: run {
            out.writeInt(0)
        }
        out.writeInt(waterPercentToDecrease)
        data?.let { data ->
            out.writeInt(1)
            // Budgets writes its own fields inline here, so Budgets.CREATOR must consume exactly
            // those bytes before viewType is read.
            data.writeToParcel(out, flags)
        } ?: run {
            out.writeInt(0)
        }
        out.writeInt(viewType)
        out.writeString(budgetKey)
    }
}
