package com.valvinia.commonbankappservices.business.dealdetails;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.business.entities.CollectionDealItem;
import com.valvinia.mobile.bl.entities.business.entities.CreditDetailItem;
import com.valvinia.mobile.bl.entities.business.entities.DealDetailsItem;
import com.valvinia.mobile.bl.entities.business.entities.DealPair;
import com.valvinia.mobile.bl.entities.business.entities.DealsDataItem;
import com.valvinia.mobile.bl.entities.business.entities.DealsDataSummary;
import com.valvinia.mobile.bl.entities.business.entities.ForeignDetailItem;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.api.BusinessInvocation;
import com.valvinia.mobile.cache.CacheWithMetaData;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.DealStatusSummary;
import com.branotec.entities.transaction.IskaAshraiDetailsSummary;
import com.branotec.entities.transaction.IskaDetailsItem;
import com.branotec.entities.transaction.IskaDetailsSummary;
import com.branotec.entities.transaction.IskaLineItem;
import com.branotec.entities.transaction.IskaMutavDetailsItem;
import com.branotec.entities.transaction.IskaSachachDetailsSummary;
import com.branotec.entities.transaction.PirutIskaotSummary;

import java.util.ArrayList;

/**
 * Singleton class that fetches deal lists and deal details and passes them to handlers.
 * 
 */
public class DealsMutualDataManager {

    private final String EMPTY_STRING = "";
    /**
     * These range fields are static, so every instance shares them. Each successful list request
     * (status, Nis, credit or foreign) overwrites them with that response's limits. The values the
     * getters return belong to whichever list arrived last, not to a particular list type.
     */
    private static String minDateRange;
    private static String maxDateRange;
    /**
     * This is the Bundle key under which the list requests put the error text on failure or
     * warning. Handlers read it with this same key.
     */
    public static final String ERROR_MESSAGES = "errorMessage";

    public String getMinDateRange() {
        return minDateRange;
    }

    public String getMaxDateRange() {
        return maxDateRange;
    }

    public DealsMutualDataManager() {
        // is empty
    }

    /**
     * Will implement the singleton proper template.
     */
    private static class DealsData {
        /**
         * The holder class is initialised only on the first getInstance call, and JVM class
         * initialisation makes that creation thread-safe. Because the constructor is public, other
         * instances can still be made. They share the static date range but each has its own
         * expand position.
         */
        public final static DealsMutualDataManager dealsData = new DealsMutualDataManager();
    }

    public static DealsMutualDataManager getInstance() {
        // return the the instance
        return DealsData.dealsData;
    }

    public enum DealType {
        TransferBetweenAccounts(90), TransfersInGroup(91), GoldTransfers(273), CurrencyTransfer(340), OrderCurrency1(
                3401), OrderCurrency2(3402), SalaryDeal(40), GovernmentPays(184), CurrencyInTerminal(2340), CreditDeal(
                70), SahahDeals(335);
        private int mSerialNumber;

        DealType(int dealSerialNumber) {
            mSerialNumber = dealSerialNumber;
        }

        public int getSerialNumber() {
            return mSerialNumber;
        }

        public static DealType getDealByType(String dealSerialType) {
            // Integer.valueOf throws NumberFormatException when the code is null or not a plain
            // decimal number, so callers must pass a numeric string. Any number that matches no
            // earlier entry falls through to SahahDeals. For example, "999" returns SahahDeals,
            // the same as "335". A new constant therefore needs its own branch here, ahead of that
            // final fallback.
            int dealType = Integer.valueOf(dealSerialType);
            return dealType == TransferBetweenAccounts.getSerialNumber() ? TransferBetweenAccounts
                    : dealType == TransfersInGroup.getSerialNumber() ? TransfersInGroup : dealType == GoldTransfers
                            .getSerialNumber() ? GoldTransfers : dealType == CurrencyTransfer.getSerialNumber() ? CurrencyTransfer
                            : dealType == OrderCurrency1.getSerialNumber() ? OrderCurrency1
                                    : dealType == OrderCurrency2.getSerialNumber() ? OrderCurrency2
                                            : dealType == SalaryDeal.getSerialNumber() ? SalaryDeal
                                                    : dealType == GovernmentPays.getSerialNumber() ? GovernmentPays
                                                            : dealType == CurrencyInTerminal.getSerialNumber() ? CurrencyInTerminal
                                                                    : dealType == CreditDeal.getSerialNumber() ? CreditDeal
                                                                            : SahahDeals;
        }

    }

    /**
     * This method will send a details request to the controller and will return the
     * object generated to a specific handler. . The caller should take the object data model
     * and build the GUI on his own.
     * 
     * @param dealItem
     *            , the general deal which is the current to the one which the user click on.
     * 
     */
    public void getDealDetails(final Context context, final BusinessInvocation invocation,
            final ErrorHandlingManager errorMng, IskaDetailsItem dealItem, final Handler handler,
            final DialogInterface businessDialog, CacheWithMetaData cache) {
        // Any stored entries of this operation type are removed before the request is sent. This
        // happens even if the request later fails, so the earlier entries are not restored.
        cache.clearAllByType(ConstantsEntitiesUtils.OperationEnum.iskadetails.getCode());
        invocation.getDetailsForDeal(new DefaultCallback<IskaDetailsSummary>(context, errorMng) {

            @Override
            public void onPostSuccess(IskaDetailsSummary dealDetailsSummary) {
                // A null summary or a null line list sends nothing to the handler. The caller then
                // receives neither data nor an error, so it must not block waiting for a message.
                if (dealDetailsSummary != null && dealDetailsSummary.getIskaLineItemList() != null) {
                    DealDetailsItem dealDetailsData = makeDealDataObject(dealDetailsSummary);

                    // Send the message to caller.
                    Message message = handler.obtainMessage();
                    // what is left at its default of 0 for every detail result. Handlers tell the
                    // result kind apart only by the runtime type of obj.
                    message.obj = dealDetailsData;
                    handler.sendMessage(message);
                }
            }
            
            @Override
            public void onFailure(BranotecException branotecException) {
                // On failure the handler gets no message at all. The only visible effect is this
                // alert, and businessDialog is closed only after the user dismisses it.
                errorMng.openAlertDialog(context, branotecException, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        businessDialog.dismiss();
                    }
                });
            }

            @Override
            public void onWarning(IskaDetailsSummary dealDetailSummary, BranotecException branotecException) {
                // A warning shows its alert with no dismiss listener, so businessDialog stays
                // open. The result is then passed on exactly as on success, so the handler still
                // receives the detail object.
                errorMng.openAlertDialog(context, branotecException);
                // ...while proceeding as if there had been none
                onPostSuccess(dealDetailSummary);
            }
        }, dealItem.getSugIska(), dealItem.getBankLechiuv(), dealItem.getCheshbonLeChiuv(),
                dealItem.getSnifLeChiuv(), dealItem.getMisparIska(), dealItem.getFileAccount(),
                dealItem.getHazmana(), UserSessionData.getInstance().getAppId());

    }

    /**
     * This method will send a Nis details request from status to the controller and will return the
     * object generated to a specific handler . The caller should take the object data model
     * and build the GUI on his own.
     * 
     * @param dealItem
     *            , the general deal which is the current to the one which the user click on.
     */
    public void getNisDealDetailsFromStatus(final Context context, final BusinessInvocation invocation,
            final ErrorHandlingManager errorMng, IskaDetailsItem dealItem, final Handler handler,
            final DialogInterface businessDialog, CacheWithMetaData cache) {
        // All three "FromStatus" detail requests clear the iskadetails entries, even the credit
        // and foreign ones. The direct credit and foreign requests clear their own types instead.
        cache.clearAllByType(ConstantsEntitiesUtils.OperationEnum.iskadetails.getCode());
        // The same invocation method serves the Nis, credit and foreign status flows with
        // identical arguments. Only the callback's type parameter differs: IskaDetailsSummary
        // here, IskaAshraiDetailsSummary and IskaSachachDetailsSummary in the next two methods.
        invocation.getDetailsForDealStatus(new DefaultCallback<IskaDetailsSummary>(context, errorMng) {

            @Override
            public void onPostSuccess(final IskaDetailsSummary dealDetailsSummary) {
                if (dealDetailsSummary != null && dealDetailsSummary.getIskaLineItemList() != null) {
                    DealDetailsItem dealDetailsData = makeDealDataObject(dealDetailsSummary);
                    // Send the message to caller.
                    Message message = handler.obtainMessage();
                    message.obj = dealDetailsData;
                    handler.sendMessage(message);
                }
            }
            
            @Override
            public void onFailure(BranotecException branotecException) {
                errorMng.openAlertDialog(context, branotecException, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        businessDialog.dismiss();
                    }
                });
            }

            @Override
            public void onWarning(IskaDetailsSummary dealDetailsSummary, BranotecException branotecException) {
                errorMng.openAlertDialog(context, branotecException);
                // ...while proceeding as if there had been none
                onPostSuccess(dealDetailsSummary);

            }
        }, dealItem.getSugIskaCode(), dealItem.getMisparIska(), dealItem.getStatusCode(), UserSessionData
                .getInstance().getAppId());

    }

    /**
     * This method will send a credit deal details request from status to the controller and will
     * return the object generated to a specific handler . The caller should take the object data
     * model and build the GUI on his own.
     * 
     */
    public void getCreditDealDetailsFromStatus(final Context context, final BusinessInvocation invocation,
            final ErrorHandlingManager errorMng, IskaDetailsItem dealItem, final Handler handler,
            final DialogInterface businessDialog, CacheWithMetaData cache) {
        cache.clearAllByType(ConstantsEntitiesUtils.OperationEnum.iskadetails.getCode());
        invocation.getDetailsForDealStatus(new DefaultCallback<IskaAshraiDetailsSummary>(context, errorMng) {

            @Override
            public void onPostSuccess(IskaAshraiDetailsSummary creditDetailsSummary) {
                if (creditDetailsSummary != null && creditDetailsSummary.getIskaSectionItems() != null) {
                    // Send the message to caller.
                    CreditDetailItem creditDetailItem = makeCreditDealItem(creditDetailsSummary);
                    Message message = handler.obtainMessage();
                    message.obj = creditDetailItem;
                    handler.sendMessage(message);
                }
            }
            
            @Override
            public void onFailure(BranotecException branotecException) {
                errorMng.openAlertDialog(context, branotecException, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        businessDialog.dismiss();
                    }
                });
            }

            @Override
            public void onWarning(IskaAshraiDetailsSummary creditDetailsSummary, BranotecException branotecException) {
                errorMng.openAlertDialog(context, branotecException);
                // ...while proceeding as if there had been none
                onPostSuccess(creditDetailsSummary);
            }
        }, dealItem.getSugIskaCode(), dealItem.getMisparIska(), dealItem.getStatusCode(), UserSessionData
                .getInstance().getAppId());

    }

    /**
     * This method will send a Foreign details request from status to the controller and will return
     * the object generated to a specific handler . The caller should take the object data model
     * and build the GUI on his own.
     * 
     * @param dealItem
     *            , the general deal which is the current to the one which the user click on.
     * 
     */
    public void getForeignDealDetailsFromStatus(final Context context, final BusinessInvocation invocation,
            final ErrorHandlingManager errorMng, IskaDetailsItem dealItem, final Handler handler,
            final DialogInterface businessDialog, CacheWithMetaData cache) {
        cache.clearAllByType(ConstantsEntitiesUtils.OperationEnum.iskadetails.getCode());
        invocation.getDetailsForDealStatus(new DefaultCallback<IskaSachachDetailsSummary>(context, errorMng) {

            @Override
            public void onPostSuccess(IskaSachachDetailsSummary foreignDetailsSummary) {
                if (foreignDetailsSummary != null && foreignDetailsSummary.getIskaSachachDetailsSectionItems() != null) {
                    // Send the message to caller.
                    ForeignDetailItem foreignDetailItem = makeForeignItem(foreignDetailsSummary);
                    Message message = handler.obtainMessage();
                    message.obj = foreignDetailItem;
                    handler.sendMessage(message);
                }

            }
            
            @Override
            public void onFailure(BranotecException branotecException) {
                errorMng.openAlertDialog(context, branotecException, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        businessDialog.dismiss();
                    }
                });
            }

            @Override
            public void onWarning(IskaSachachDetailsSummary foreignDetailsSummary, BranotecException branotecException) {
                errorMng.openAlertDialog(context, branotecException);
                // ...while proceeding as if there had been none
                onPostSuccess(foreignDetailsSummary);
            }
        }, dealItem.getSugIskaCode(), dealItem.getMisparIska(), dealItem.getStatusCode(), UserSessionData
                .getInstance().getAppId());

    }

    /**
     * This method will send Foreign Deal details request to the controller and will return the
     * object generated to a specific handler . The caller should take the object data model and
     * build the GUI on his own.
     * 
     * @param dealItem
     *            , the general deal which is the current to the one which the user click on.
     * 
     */
    public void getForeignDealDetails(final Context context, final BusinessInvocation invocation,
            final ErrorHandlingManager errorMng, IskaDetailsItem dealItem, final Handler handler,
            final DialogInterface businessDialog, CacheWithMetaData cache) {
        cache.clearAllByType(ConstantsEntitiesUtils.OperationEnum.iskaForeigndetails.getCode());
        // The foreign detail request takes the deal ID first and the deal type last, an argument
        // order different from the other detail requests.
        invocation.getDetailsForForeignDeal(new DefaultCallback<IskaSachachDetailsSummary>(context, errorMng) {

            @Override
            public void onPostSuccess(IskaSachachDetailsSummary foreignDetailsSummary) {
                if (foreignDetailsSummary != null && foreignDetailsSummary.getIskaSachachDetailsSectionItems() != null) {
                    // Send the message to caller.
                    ForeignDetailItem foreignDetailItem = makeForeignItem(foreignDetailsSummary);
                    Message message = handler.obtainMessage();
                    message.obj = foreignDetailItem;
                    handler.sendMessage(message);
                }

            }
            
            @Override
            public void onFailure(BranotecException branotecException) {
                errorMng.openAlertDialog(context, branotecException, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        businessDialog.dismiss();
                    }
                });
            }

            @Override
            public void onWarning(IskaSachachDetailsSummary foreignDetailsSummary, BranotecException branotecException) {
                errorMng.openAlertDialog(context, branotecException);
                // ...while proceeding as if there had been none
                onPostSuccess(foreignDetailsSummary);
            }
        }, dealItem.getDealID(), dealItem.getMisparIska(), dealItem.getFileAccount(), dealItem.getSugIska(),
                UserSessionData.getInstance().getAppId());
    }

    /**
     * This method will send a Credit Deal details request to the controller and will return the
     * object generated to a specific handler . The caller should take the object data model and
     * build the GUI on his own.
     * 
     */
    public void getCreditDealDetails(final Context context, final BusinessInvocation invocation,
            final ErrorHandlingManager errorMng, IskaDetailsItem dealItem, final Handler handler,
            final DialogInterface businessDialog, CacheWithMetaData cache) {
        cache.clearAllByType(ConstantsEntitiesUtils.OperationEnum.iskadetailsAshrai.getCode());
        // The credit detail request passes the bank before the deal number and the account before
        // the branch. This differs from getDealDetails, so the argument order must follow this
        // call as written.
        invocation.getDetailsForCreditDeal(new DefaultCallback<IskaAshraiDetailsSummary>(
                context, errorMng) {

            @Override
            public void onPostSuccess(IskaAshraiDetailsSummary creditDetailsSummary) {
                if (creditDetailsSummary != null && creditDetailsSummary.getIskaSectionItems() != null) {
                    // Send the message to caller.
                    CreditDetailItem creditDetailItem = makeCreditDealItem(creditDetailsSummary);
                    Message message = handler.obtainMessage();
                    message.obj = creditDetailItem;
                    handler.sendMessage(message);
                }
             }
            
            @Override
            public void onFailure(BranotecException branotecException) {
                errorMng.openAlertDialog(context, branotecException, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        businessDialog.dismiss();
                    }
                });
            }

            @Override
            public void onWarning(IskaAshraiDetailsSummary creditDetailsSummary,BranotecException branotecException) {
                errorMng.openAlertDialog(context, branotecException);
                // ...while proceeding as if there had been none
                onPostSuccess(creditDetailsSummary);
            }
        }, dealItem.getBankLechiuv(), dealItem.getMisparIska(), dealItem.getCheshbonLeChiuv(),
                dealItem.getSnifLeChiuv(), dealItem.getFileAccount(), UserSessionData.getInstance().getAppId());
    }

    /**
     * This method will send a Deal Status request to the controller and will return the
     * object generated to a specific handler . The caller should take the object data model and
     * build the GUI on his own.
     * 
     */
    public void getDealStatus(final Context context, final BusinessInvocation invocation,
            final ErrorHandlingManager errorMng, final Handler handler, CacheWithMetaData cache,
            final String mLastSelectDateFrom, final String mLastSelectDateTo, String pageRequested, final String goNext) {
        // This Bundle is shared by all three callbacks of a single request. On success it goes out
        // empty, so a handler can treat a missing ERROR_MESSAGES key as success. On the error
        // paths obj is left null and what stays 0.
        final Bundle b = new Bundle();

        cache.clearAllByType(ConstantsEntitiesUtils.OperationEnum.pirutiskaotstatus.getCode());
        DefaultCallback<DealStatusSummary> rs = new DefaultCallback<DealStatusSummary>(
                context, errorMng) {

            @Override
            public void onPostSuccess(DealStatusSummary result) {
                if (result != null && result.getIskaDetailsItemList() != null) {
                    minDateRange = result.getFromLimitDate();
                    maxDateRange = result.getToLimitDate();
                    // Prepare the deals objects to be passed
                    DealsDataSummary dealsSummary = buildDealsStatusObjext(result);
                    Message message = handler.obtainMessage();
                    message.obj = dealsSummary;
                    // goNext must not be null, or this throws before the message is sent. The test
                    // is case-sensitive, so only the exact text "yes" gives what = 1; "Yes" or
                    // "no" give 0. Handlers tell a next-page result from a first-page result by
                    // this value.
                    if (goNext.equals("yes")) {
                        message.what = 1;
                    } else {
                        message.what = 0;
                    }
                    message.setData(b);
                    handler.sendMessage(message);

                }
            }
            
            @Override
            public void onFailure(BranotecException branotecException) {
                b.putString(ERROR_MESSAGES, branotecException.getMessage());
                Message message = handler.obtainMessage();
                message.setData(b);
                handler.sendMessage(message);
            }

            @Override
            public void onWarning(DealStatusSummary result, BranotecException branotecException) {
                // Unlike the detail requests, a warning here drops the returned result. The
                // handler gets only the error text and no list, and the date range fields are not
                // updated.
                b.putString(ERROR_MESSAGES, branotecException.getMessage());
                Message message = handler.obtainMessage();
                message.setData(b);
                handler.sendMessage(message);
            }
        };


        invocation.getStatusForDeals(rs, mLastSelectDateFrom, mLastSelectDateTo, pageRequested, goNext,
                UserSessionData.getInstance().getAppId());

    }

    /**
     * This method will send a Deal Status request to the controller and will return the object
     * generated to a specific handler . The caller should take the object data model and build the
     * GUI on his own.
     * 
     * @param mLastSelectDateFrom
     *            from date.
     * @param mLastSelectDateTo
     *            to date.
     * 
     */
    public void getDealStatus(final Context context, final BusinessInvocation invocation,
            final ErrorHandlingManager errorMng, final Handler handler,
            CacheWithMetaData cache, final String mLastSelectDateFrom, final String mLastSelectDateTo) {
        // An empty page value and "no" make this a first-page request, so a success is reported
        // with what = 0.
        getDealStatus(context, invocation, errorMng, handler, cache, mLastSelectDateFrom, mLastSelectDateTo, "", "no");

    }

    /**
     * This method will send a deal status request to the controller and will return the object
     * generated to a specific handler . The caller should take the object data model and build the
     * GUI on his own.
     * 
     */
    public void getDealStatus(final Context context, final BusinessInvocation invocation,
            final ErrorHandlingManager errorMng, final Handler handler, CacheWithMetaData cache) {
        // Empty dates are sent as they are; the returned limits are what fill minDateRange and
        // maxDateRange.
        getDealStatus(context, invocation, errorMng, handler, cache, "", "", "", "no");
    }

    /**
     * This method will send a NisDealsForSignature request to the controller and will return a list
     * of deals generated to a specific handler . The caller should take the object data model and
     * build the GUI on his own.
     * 
     */
    public void getNisDealsForSignature(final Context context, final BusinessInvocation invocation,
            final ErrorHandlingManager errorMng, final String mLastSelectDateFrom, final String mLastSelectDateTo,
            final Handler handler, CacheWithMetaData cache) {
        final Bundle b = new Bundle();
        // The Nis, credit and foreign signature lists each clear their own operation type, so
        // fetching one list leaves the cached entries of the others in place.
        cache.clearAllByType(ConstantsEntitiesUtils.OperationEnum.pirutiskaot.getCode());
        DefaultCallback<PirutIskaotSummary> dc = new DefaultCallback<PirutIskaotSummary>(context,
                errorMng) {

            @Override
            public void onPostSuccess(PirutIskaotSummary result) {
                if (result != null && result.getIskaDetailsItemList() != null) {
                    minDateRange = result.getFromLimitDate();
                    maxDateRange = result.getToLimitDate();
                    Message message = handler.obtainMessage();
                    // Prepare the deals objects to be passed
                    DealsDataSummary dealsSummary = buildDealsObjects(result.getIskaDetailsItemList());
                    message.obj = dealsSummary;
                    message.setData(b);
                    handler.sendMessage(message);
                }
            }
            
            @Override
            public void onFailure(BranotecException branotecException) {
                b.putString(ERROR_MESSAGES, branotecException.getMessage());
                Message message = handler.obtainMessage();
                message.setData(b);
                handler.sendMessage(message);
            }

            @Override
            public void onWarning(PirutIskaotSummary result, BranotecException branotecException) {
                b.putString(ERROR_MESSAGES, branotecException.getMessage());
                Message message = handler.obtainMessage();
                message.setData(b);
                handler.sendMessage(message);
            }
        };

        invocation.getNisDealsForSignature(dc, mLastSelectDateFrom, mLastSelectDateTo, 
                UserSessionData.getInstance().getAppId());
    }

    /**
     * This method will send a CreditDealsForSignature request to the controller and will return a
     * list of deals generated to a specific handler . The caller should take the object data model
     * and build the GUI on his own.
     * 
     */
    public void getCreditDealsForSignature(final Context context, final BusinessInvocation invocation,
            final ErrorHandlingManager errorMng, CacheWithMetaData cache, final Handler handler) {
        final Bundle b = new Bundle();
        cache.clearAllByType(ConstantsEntitiesUtils.OperationEnum.pirutiskaotAshrai.getCode());
        DefaultCallback<PirutIskaotSummary> dc = new DefaultCallback<PirutIskaotSummary>(context,
                errorMng) {

            @Override
            public void onPostSuccess(PirutIskaotSummary result) {
                if (result != null && result.getIskaDetailsItemList() != null) {
                    minDateRange = result.getFromLimitDate();
                    maxDateRange = result.getToLimitDate();
                    Message message = handler.obtainMessage();
                    // Prepare the deals objects to be passed

                    DealsDataSummary dealsSummary = buildDealsObjects(result.getIskaDetailsItemList());
                    message.obj = dealsSummary;
                    message.setData(b);
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onFailure(BranotecException branotecException) {
                b.putString(ERROR_MESSAGES, branotecException.getMessage());
                Message message = handler.obtainMessage();
                message.setData(b);
                handler.sendMessage(message);
            }

            @Override
            public void onWarning(PirutIskaotSummary result, BranotecException branotecException) {
                b.putString(ERROR_MESSAGES, branotecException.getMessage());
                Message message = handler.obtainMessage();
                message.setData(b);
                handler.sendMessage(message);
            }
        };

        // This request takes no date range, yet a success still overwrites the shared min and max
        // range fields with the limits it returns.
        invocation.getCreditDealsForSignature(dc, UserSessionData.getInstance().getAppId());
    }

    /**
     * This method will send a ForeignDealsForSignature request to the controller and will return a
     * list of deals generated to a specific handler . The caller should take the object data model
     * and build the GUI on his own.
     * 
     */
    public void getForeignDealsForSignature(final Context context, final BusinessInvocation invocation,
            final ErrorHandlingManager errorMng, CacheWithMetaData cache, final String vFromDate, final String vToDate,
            final Handler handler) {
        final Bundle b = new Bundle();
        cache.clearAllByType(ConstantsEntitiesUtils.OperationEnum.pirutiskaotForeign.getCode());
        DefaultCallback<PirutIskaotSummary> dc = new DefaultCallback<PirutIskaotSummary>(context,
                errorMng) {

            @Override
            public void onPostSuccess(PirutIskaotSummary result) {
                if (result != null && result.getIskaDetailsItemList() != null) {
                    minDateRange = result.getFromLimitDate();
                    maxDateRange = result.getToLimitDate();
                    Message message = handler.obtainMessage();
                    // Prepare the deals objects to be passed
                    DealsDataSummary dealsSummary = buildDealsObjects(result.getIskaDetailsItemList());
                    message.obj = dealsSummary;
                    message.setData(b);
                    handler.sendMessage(message);
                }
            }
            
            @Override
            public void onFailure(BranotecException branotecException) {
                b.putString(ERROR_MESSAGES, branotecException.getMessage());
                Message message = handler.obtainMessage();
                message.setData(b);
                handler.sendMessage(message);
            }

            @Override
            public void onWarning(PirutIskaotSummary result, BranotecException branotecException) {
                b.putString(ERROR_MESSAGES, branotecException.getMessage());
                Message message = handler.obtainMessage();
                message.setData(b);
                handler.sendMessage(message);
            }
        };

        // The fixed "1" is passed through as it stands, between the dates and the app id.
        invocation.getForeignDealsForSignature(dc, vFromDate, vToDate, "1", UserSessionData.getInstance().getAppId());
    }

    /**
     * This method will take all deals objects collection from the intermediate collection and will
     * copy all relevant details to the upper layer deal summary and will return the object to the
     * caller. It also copies the paging details of the status list.
     * 
     * @param dealStatusSummary
     *            : The init collection.
     */
    private DealsDataSummary buildDealsStatusObjext(DealStatusSummary dealStatusSummary) {

        ArrayList<IskaDetailsItem> dealsSummary = dealStatusSummary.getIskaDetailsItemList();

        DealsDataSummary dealsDataSummary = new DealsDataSummary();
        // Create deal object and add it to summary

        for (int curDeal = 0; curDeal < dealsSummary.size(); curDeal++) {
            // Items are wrapped one-to-one in list order, so an empty list gives a summary with no
            // rows but with the paging fields still set.
            dealsDataSummary.addRow(new DealsDataItem(dealsSummary.get(curDeal)));
        }

        // Copy the paging attributes
        dealsDataSummary.mStatusDealCurrentPage = dealStatusSummary.getPageRequired();

        if (dealStatusSummary.getShowNextResults() != null) {
            // Boolean.valueOf gives true only for "true" in any letter case. Any other text, such
            // as "yes" or "1", gives false, and so does a missing value, via the else branch.
            dealsDataSummary.mStatusDealShowNext = Boolean.valueOf(dealStatusSummary.getShowNextResults());
        } else {
            dealsDataSummary.mStatusDealShowNext = false;
        }

        if (dealStatusSummary.getShowPrevResults() != null) {
            dealsDataSummary.mStatusDealShowPrev = Boolean.valueOf(dealStatusSummary.getShowPrevResults());
        } else {
            dealsDataSummary.mStatusDealShowPrev = false;
        }

        return dealsDataSummary;

    }

    /**
     * This method will take all deals objects collection from the intermediate collection and will
     * copy all relevant details to the upper layer deal summary and will return the object to the
     * caller. It is most common when we handle lists of deals.
     * 
     * @param dealsSummary
     *            : The init collection.
     */
    private DealsDataSummary buildDealsObjects(ArrayList<IskaDetailsItem> dealsSummary) {

        DealsDataSummary dealsDataSummary = new DealsDataSummary();
        // Create deal object and add it to summary

        for (int curDeal = 0; curDeal < dealsSummary.size(); curDeal++) {
            // One row is created per item, in list order. The list must not be null; every caller
            // in this class checks for that before calling.
            dealsDataSummary.addRow(new DealsDataItem(dealsSummary.get(curDeal)));
        }

        // Return the object.
        return dealsDataSummary;

    }

    /**
     * This method will take a dealDetailsSummary object and will built him a
     * dealDetailsItem. Note that this object itself could be contain other objects.
     * 
     * @param dealDetailsSummary
     * 
     */
    private DealDetailsItem makeDealDataObject(IskaDetailsSummary dealDetailsSummary) {
        DealDetailsItem dealDetailsData = new DealDetailsItem();
        // We will handle group lists if we must.
        if ((DealType.getDealByType(dealDetailsSummary.getSugIskaCode()) == DealType.TransfersInGroup || DealType
                .getDealByType(dealDetailsSummary.getSugIskaCode()) == DealType.SalaryDeal)
                && (dealDetailsSummary.getIskaMutavDetailsItemsList() != null)) {
            // Go over all the group deals to be presents.
            for (IskaMutavDetailsItem iskaMutavDetailsItem : dealDetailsSummary.getIskaMutavDetailsItemsList()) {
                // Create deal collection object and add it
                dealDetailsData.addCollectionRow(new CollectionDealItem(iskaMutavDetailsItem.getShem(),
                        iskaMutavDetailsItem.getBank(), iskaMutavDetailsItem.getSnif(), iskaMutavDetailsItem
                                .getCheshbon(), iskaMutavDetailsItem.getSchum()));
            }
        }

        // Create deal object and add it
        for (IskaLineItem iskaLineItems : dealDetailsSummary.getIskaLineItemList()) {
            // Rows are added in the order the response lists them, so the displayed order follows
            // the server. An empty line list yields an item with no rows.
            dealDetailsData.addRow(new DealPair(iskaLineItems.getKey(), iskaLineItems.getValue()));
        }

        // Add the signature and cancel details
        dealDetailsData.setLastSignature(dealDetailsSummary.getLastSignature());
        // The cancel flag is passed through unchanged from the response.
        dealDetailsData.setIsCancelable(dealDetailsSummary.getIskaBitul());

        // Return the object
        return dealDetailsData;
    }

    /**
     * This method will set a credit deal object
     * 
     * @param creditDealSummary
     */
    public CreditDetailItem makeCreditDealItem(IskaAshraiDetailsSummary creditDealSummary) {
        // This method is public and does no null checks of its own. The section list is handed
        // over as is, so callers outside this class must check getIskaSectionItems themselves, as
        // the callbacks here do.
        CreditDetailItem creditDetailItem = new CreditDetailItem(creditDealSummary.getTeurBakasha(),
                creditDealSummary.getIskaSectionItems());

        return creditDetailItem;
    }

    /**
     * This method will set a foreign exchange deal object
     * 
     * @param foreignDealSummary
     */
    public ForeignDetailItem makeForeignItem(IskaSachachDetailsSummary foreignDealSummary) {

        // As with credit items, there are no checks here. The callbacks in this class check only
        // the section list; the fee fields and the display date may still be null.
        ForeignDetailItem foreignDetailItem = new ForeignDetailItem(
                foreignDealSummary.getActionCompletedDisplayDate(),
                foreignDealSummary.getIskaSachachDetailsSectionItems(),
                foreignDealSummary.getAmala(), foreignDealSummary.getAmalaAmount(),
                foreignDealSummary.getAmalaDetails(), foreignDealSummary.getAmalaComments());

        return foreignDetailItem;
    }

    // Position of the expanded deal world.
    private int mDealWorldExpandPosition = 0;

    /**
     * @return the dealWorldExpandPosition
     */
    public int getDealWorldExpandPosition() {
        return mDealWorldExpandPosition;
    }

    /**
     * @param dealWorldExpandPosition
     *            the dealWorldExpandPosition to set
     */
    public void setDealWorldExpandPosition(int dealWorldExpandPosition) {
        mDealWorldExpandPosition = dealWorldExpandPosition;
    }

}
