/*
 * Maps budget categories to fixed id strings and, through companion lookups keyed by those ids, to
 * drawable icons, raw animation resources, static texts and lists of BubblesTipItem. Every lookup
 * takes the raw id string rather than the enum constant, so callers can pass an id straight from
 * data, including null in most of them. Ids that match no category fall back: icons and animations
 * go to the CASH resources, texts go to an empty string, and tips go to a generic list. The
 * functions keep no shared state. getCategoryLottieGreyBg is the only one that calls another
 * lookup here, delegating to getCategoryLottie.
 */
package com.branotec.bl.model

import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.adapters.BubblesTipItem

/**
 * The id string is the key every lookup matches on, so two constants with the same id would leave
 * the later one unreachable in getCategoryById.
 */
enum class BUDGET_MANAGEMENT_CATEGORY(val id: String) {
    RESTAURANT("CG800"),
    CASH("CG1400"),
    SHOPPING("CG600"),
    GROCERIES("CG10000"),
    TRANSPORTATION("CG100"),
    ENTERTAINMENT("CG500"),
    TRAVEL("CG3000"),
    CARE("CG10")

    /**
     * The semicolon ends the constant list and is needed because the companion object follows it.
     */
    ;

    companion object {
        /**
         * Scans all constants in declaration order and returns the first whose id equals
         * categoryId; null or unmatched ids return null, e.g. "CG500" gives ENTERTAINMENT and
         * "CG999" gives null.
         */
        fun getCategoryById(categoryId: String?): BUDGET_MANAGEMENT_CATEGORY? {
            values().forEach { category ->
                if (category.id == categoryId) {
                    return category
                }
            }

            return null
        }

        fun getCategoryIcon(categoryId: String?): Int {
            // The when compares categoryId by equality with each constant's id; null matches no
            // branch and drops to else, so both null and "CG999" get the cash withdrawal icon.
            when (categoryId) {
                CASH.id -> return R.drawable.ic_category_red_cash_withdrawal
                RESTAURANT.id -> return R.drawable.ic_category_red_eating_out
                ENTERTAINMENT.id -> return R.drawable.ic_category_red_entertaiment
                GROCERIES.id -> return R.drawable.ic_category_red_groceries
                SHOPPING.id -> return R.drawable.ic_category_red_shopping
                TRANSPORTATION.id -> return R.drawable.ic_category_red_transportation
                TRAVEL.id -> return R.drawable.ic_category_red_vacation_travel
                CARE.id -> return R.drawable.ic_category_red_care_beauty
                else -> return R.drawable.ic_category_red_cash_withdrawal
            }
        }

        /**
         * Same id-to-icon mapping as getCategoryIcon but from the other drawable set, with the
         * same cash fallback for null or unknown ids.
         */
        fun getCategoryBigIcon(categoryId: String?): Int {
            when (categoryId) {
                CASH.id -> return R.drawable.ic_category_cash_withdrawal
                RESTAURANT.id -> return R.drawable.ic_category_eating_out
                ENTERTAINMENT.id -> return R.drawable.ic_category_entertainment
                GROCERIES.id -> return R.drawable.ic_category_groceries
                SHOPPING.id -> return R.drawable.ic_category_shopping
                TRANSPORTATION.id -> return R.drawable.ic_category_transportation
                TRAVEL.id -> return R.drawable.ic_category_vacation_travel
                CARE.id -> return R.drawable.ic_category_care_beauty
                else -> return R.drawable.ic_category_cash_withdrawal
            }
        }

        /**
         * Unknown or null ids return an empty string rather than null, so callers must handle
         * blank tip text.
         */
        fun getCategoryTip(categoryId: String?): String {
            when (categoryId) {
                CASH.id -> return StaticDataManager.getStaticText(5003)
                RESTAURANT.id -> return StaticDataManager.getStaticText(5002)
                ENTERTAINMENT.id -> return StaticDataManager.getStaticText(5007)
                GROCERIES.id -> return StaticDataManager.getStaticText(5005)
                SHOPPING.id -> return StaticDataManager.getStaticText(5004)
                TRANSPORTATION.id -> return StaticDataManager.getStaticText(5006)
                TRAVEL.id -> return StaticDataManager.getStaticText(5008)
                CARE.id -> return StaticDataManager.getStaticText(5009)
                else -> return ""
            }
        }

        /**
         * Returns an R.raw resource id; unmatched ids fall back to the cash resource, e.g. null
         * gives budget_category_cash.
         */
        fun getCategoryLottie(categoryId: String?): Int {
            when (categoryId) {
                CASH.id -> return R.raw.budget_category_cash
                RESTAURANT.id -> return R.raw.budget_category_plate
                ENTERTAINMENT.id -> return R.raw.budget_category_masks
                GROCERIES.id -> return R.raw.budget_category_shopping_cart
                SHOPPING.id -> return R.raw.budget_category_bags
                TRANSPORTATION.id -> return R.raw.budget_category_car
                TRAVEL.id -> return R.raw.budget_category_vacation_travel
                CARE.id -> return R.raw.budget_category_care_beauty
                else -> return R.raw.budget_category_cash
            }
        }

        /**
         * Only TRANSPORTATION has a separate grey variant; every other id, including null,
         * delegates to getCategoryLottie and gets the same resource as there.
         */
        fun getCategoryLottieGreyBg(categoryId: String?): Int {
            when (categoryId) {
                TRANSPORTATION.id -> return R.raw.budget_category_car_grey
                else -> return getCategoryLottie(categoryId)
            }
        }

        /**
         * Only ENTERTAINMENT and TRANSPORTATION have info text; every other id, including the
         * remaining categories, returns an empty string.
         */
        fun getCategoryInfo(categoryId: String?): String {
            when (categoryId) {
                ENTERTAINMENT.id -> return StaticDataManager.getStaticText(5001)
                TRANSPORTATION.id -> return StaticDataManager.getStaticText(5000)
                else -> return ""
            }
        }

        /**
         * Unlike the other lookups, categoryId is non-null here. A new list is built on each call,
         * so a caller can change it without affecting later calls. Each category adds four or five
         * items, and some items use the three-argument constructor.
         */
        fun getCategoryFinalBudgetTips(categoryId: String):ArrayList<BubblesTipItem> {
            var arrayList: ArrayList<BubblesTipItem> = ArrayList()
            if (categoryId == CASH.id) {
                arrayList.add(BubblesTipItem(7294,7295))
                arrayList.add(BubblesTipItem(7296,7297))
                arrayList.add(BubblesTipItem(7298,7299))
                arrayList.add(BubblesTipItem(7300,7301))

            } else if (categoryId == TRAVEL.id) {
                arrayList.add(BubblesTipItem(7251,7252))
                arrayList.add(BubblesTipItem(7253,7254))
                arrayList.add(BubblesTipItem(7255,7256))
                arrayList.add(BubblesTipItem(7257,7258))
                arrayList.add(BubblesTipItem(7259,7260))

            } else if (categoryId == GROCERIES.id) {
                arrayList.add(BubblesTipItem(7284,7285))
                // Items built with three arguments appear only in the GROCERIES, SHOPPING and
                // TRANSPORTATION lists.
                arrayList.add(BubblesTipItem(7286,7287,7288))
                arrayList.add(BubblesTipItem(7289,7290))
                arrayList.add(BubblesTipItem(7291,7292,7293))

            }

            else if (categoryId == SHOPPING.id) {
                arrayList.add(BubblesTipItem(7272,7273))
                arrayList.add(BubblesTipItem(7274,7275,7276))
                arrayList.add(BubblesTipItem(7277,7278))
                arrayList.add(BubblesTipItem(7279,7280,7281))
                arrayList.add(BubblesTipItem(7282,7283))

            }

            else if (categoryId == TRANSPORTATION.id) {
                arrayList.add(BubblesTipItem(7261,7262,7263))
                arrayList.add(BubblesTipItem(7264,7265))
                arrayList.add(BubblesTipItem(7266,7267))
                arrayList.add(BubblesTipItem(7268,7269))
                arrayList.add(BubblesTipItem(7270,7271))



            } else if (categoryId == ENTERTAINMENT.id) {
                arrayList.add(BubblesTipItem(7303,7304))
                arrayList.add(BubblesTipItem(7305,7306))
                arrayList.add(BubblesTipItem(7307,7308))
                arrayList.add(BubblesTipItem(7309,7310))
                arrayList.add(BubblesTipItem(7311,7312))



            } else if (categoryId == RESTAURANT.id) {
                arrayList.add(BubblesTipItem(7313,7314))
                arrayList.add(BubblesTipItem(7315,7316))
                arrayList.add(BubblesTipItem(7317,7318))
                arrayList.add(BubblesTipItem(7319,7320))
                arrayList.add(BubblesTipItem(7321,7322))


            } else if (categoryId == CARE.id) {
                arrayList.add(BubblesTipItem(7323,7324))
                arrayList.add(BubblesTipItem(7325,7326))
                arrayList.add(BubblesTipItem(7327,7328))
                arrayList.add(BubblesTipItem(7329,7330))
                arrayList.add(BubblesTipItem(7331,7332))


            } else {
                arrayList.add(BubblesTipItem(4950,4951))
                arrayList.add(BubblesTipItem(4952,4953))
                arrayList.add(BubblesTipItem(4954,4955))
                arrayList.add(BubblesTipItem(4956,4957))
                arrayList.add(BubblesTipItem(4958,4959))

            }
            // The list is never empty, since every branch, the fallback included, adds at least
            // four items.
            return arrayList
        }
    }
}
