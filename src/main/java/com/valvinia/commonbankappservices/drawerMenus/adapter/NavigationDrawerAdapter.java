/*
 * Renders the rows of a navigation drawer in a RecyclerView and turns taps on those rows into
 * navigation. Each row is bound from a MenuItem in the list passed to the constructor. A tap
 * updates the selected position and dispatches on the item's page id: world items move the host's
 * pager, and login-gated items open a SmartLoginDialog when the session is not logged in. Other
 * items start an activity, or hand off to another application through the Navigator. A blur
 * callback, when present, is blurred before each login dialog and unblurred when it is dismissed.
 * Logout goes through runLogout or closeApplication into one shared callback that finishes the
 * host, and much of the code casts the context to Activity or ViewPagerActivity.
 */
package com.valvinia.commonbankappservices.drawerMenus.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.activities.ViewPagerActivity;
import com.valvinia.commonbankappservices.budgetmanagement.BudgetManagementActivity;
import com.valvinia.commonbankappservices.checks.checkordertoclient.NewOrderChecksActivity;
import com.valvinia.commonbankappservices.checks.order.OrderChecksActivity;
import com.valvinia.commonbankappservices.creditcardloan.CreditCardLoanList;
import com.valvinia.commonbankappservices.creditcardloan.creditcardloanlobby.CreditCardLoanLobbyActivity;
import com.valvinia.commonbankappservices.dravevex.lobby.DraveVexLobbyActivity;
import com.valvinia.commonbankappservices.dailyrate.NewDailyRateDepositActivity;
import com.valvinia.commonbankappservices.drawerMenus.MenuDrawerUtils;
import com.valvinia.commonbankappservices.drawerMenus.MenuItem;
import com.valvinia.commonbankappservices.drawerMenus.NavigationDrawerCallbacks;
import com.valvinia.commonbankappservices.endOfMonth.EndOfMonthActivity;
import com.valvinia.commonbankappservices.foreigncurrency.actions.ForeignCurrencyMenu;
import com.valvinia.commonbankappservices.foreigncurrency.actions.NisToForeignActivity;
import com.valvinia.commonbankappservices.login.SmartLoginDialog;
import com.valvinia.commonbankappservices.login.password.ChangePasswordActivity;
import com.valvinia.commonbankappservices.openaccount.CreateAccountStart;
import com.valvinia.commonbankappservices.saveAndGo.SaveAndGoActivity;
import com.valvinia.commonbankappservices.settings.SettingsActivity;
import com.valvinia.commonbankappservices.tips.TipsActivity;
import com.valvinia.commonbankappservices.whatsnewversion.WhatsNewVersionActivity;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.Timeout;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.InvocationApi;
import com.valvinia.mobile.cache.CacheWithMetaData;
import com.valvinia.mobile.commonwizards.digitalchecks.creationWizard.DigitalCheckCreateActivity;
import com.valvinia.mobile.commonwizards.transfers.TransfersStatusesActivity;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.common.activities.LegalActivity;
import com.valvinia.mobile.ui.common.activities.PostLogoutActivity;
import com.valvinia.mobile.ui.common.activities.SecurityActivity;
import com.valvinia.mobile.ui.common.activities.SupportActivity;
import com.valvinia.mobile.ui.customAccessabilityLayouts.ClickableLinearLayout;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.navigation.Navigator;
import com.valvinia.mobile.ui.utils.MappingEnum;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.transaction.DummyObjectData;
import com.branotec.entities.transaction.PreLoginData;

import java.util.List;

/**
 * @desc this adapter render the content of the drawer.
 */
public class NavigationDrawerAdapter extends RecyclerView.Adapter<NavigationDrawerAdapter.ViewHolder> {
    /**
     * Backing list for the rows. getItemCount treats null as zero rows, but onBindViewHolder and
     * the click handlers index it directly by position.
     */
    private List<MenuItem> mData;
    /**
     * Index of the most recently selected row, starting at 0. The click handler and selectPosition
     * both overwrite it and then notify the old and new rows so both rebind.
     */
    private int mSelectedPosition;

    /**
     * Index of the touched row, with -1 meaning none; only touchPosition reads or changes it.
     */
    private int mTouchedPosition = -1;
    /**
     * Optional listener that the click handler notifies only in the business-app login case; it
     * stays null until setNavigationDrawerCallbacks is called.
     */
    private NavigationDrawerCallbacks mNavigationDrawerCallbacks;
    private Context context;
    private ErrorHandlingManager errorHandlingManager;
    private InvocationApi invocationApi;
    private CacheWithMetaData cache;
    private Navigator navigator;
    /**
     * True gives each row a divider except the last; false hides dividers and fixes every row at a
     * compact 42-unit height in onBindViewHolder.
     */
    private boolean showDivider = false;
    /**
     * Optional host hook for blurring the screen behind dialogs; every use is null-checked, so
     * passing null simply skips the blur.
     */
    private ActionMenuGridAdapter.BlurGateCallBack mBlurGateCallBack = null;
    /**
     * Handed back to the drawer listener with the clicked position, so one listener can tell which
     * drawer the row came from.
     */
    private DrawerItemTypeEnum type;

    /**
     * Stores the collaborators each row needs: errorHandlingManager, invocationApi and cache feed
     * every SmartLoginDialog, and navigator opens other applications. The context is used for
     * casts to Activity, ViewPagerActivity and BranotecActivity, so it has to be the hosting
     * activity.
     */
    public NavigationDrawerAdapter(Context context, List<MenuItem> data, ErrorHandlingManager errorHandlingManager,
                                   InvocationApi invocationApi, CacheWithMetaData cache, Navigator navigator,
                                   boolean showDivider, ActionMenuGridAdapter.BlurGateCallBack mBlurGateCallBack,DrawerItemTypeEnum type) {
        this.context = context;
        mData = data;
        this.errorHandlingManager = errorHandlingManager;
        this.invocationApi = invocationApi;
        this.cache = cache;
        this.navigator = navigator;
        this.showDivider = showDivider;
        this.mBlurGateCallBack = mBlurGateCallBack;
        this.type = type;
    }

    public NavigationDrawerCallbacks getNavigationDrawerCallbacks() {
        return mNavigationDrawerCallbacks;
    }

    /**
     * Until this is called the listener stays null and the click handler never reports selections.
     */
    public void setNavigationDrawerCallbacks(NavigationDrawerCallbacks navigationDrawerCallbacks) {
        mNavigationDrawerCallbacks = navigationDrawerCallbacks;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still passed so the row's layout params are resolved against it.
        final View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.menu_drawer_row, viewGroup, false);
        final ViewHolder viewholder = new ViewHolder(v);
        // The listener is installed once per holder. It reads the position at click time through
        // getAdapterPosition, so a recycled or moved row still maps to the item it currently
        // shows.
        viewholder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Keeps the previous selection so both the old row and the newly clicked row are
                // rebound.
                final int lastPosition = mSelectedPosition;
                // getAdapterPosition can return a negative value while the row is being removed,
                // which the guard below rejects before indexing mData.
                mSelectedPosition = viewholder.getAdapterPosition();
                notifyItemChanged(lastPosition);
                notifyItemChanged(viewholder.getAdapterPosition());
                SmartLoginDialog smartLoginDialog = null;
                // Only items that have a page id and are flagged isMoveToWorld are dispatched; any
                // other tap skips straight to the listener check at the end.
                if (mData != null && mSelectedPosition >= 0 && mData.get(mSelectedPosition).getPageId() != null && mData.get(mSelectedPosition).isMoveToWorld()) {
                    // A user just clicked a valid menu item so navigate according to its page id.
                    switch (mData.get(mSelectedPosition).getPageId()) {
                        // Each of these world pages follows one rule: after login the pager moves
                        // to the matching world, otherwise a login dialog titled with the item's
                        // text is shown and given the item's page id.
                        case WHAT_NEW_WORLD:
                        case ACCOUNT_SURPLESS_WORLD:
                        case CURRENT_WORLD:
                        case CREDIT_CARD_WORLD:
                        case DEPOSIT_WORLD:
                        case LOANS_WORLD:
                        case CAPITAL_MARKET_WORLD:
                        case CHECKS_WORLD:
                        case SAVINGS_WORLD:
                        case FOREIGN_EXCHANGE_WORLD:
                        case ISKOT_LAKOACH_WORLD:
                            // The try is the body of the if, so any exception while resolving or
                            // moving to the world is logged and the tap ends without navigation;
                            // the else belongs to the same if.
                            if (UserSessionData.getInstance().isAfterLogin()) try {
                                // The pager index is looked up in the worlds map by the item's
                                // world type, and moveToWorld gets both that target and the
                                // current world.
                                final int worldIndex = (((ViewPagerActivity) context)
                                        .getWorldsLoader().getWorldsMap()
                                        .get(mData.get(mSelectedPosition).getWorldTypeEnum()));
                                ((ViewPagerActivity) context).getWorldsLoader().moveToWorld(
                                        worldIndex,
                                        ((ViewPagerActivity) context).getCurrentWorld());
                            } catch (Exception E) {
                                LogUtils.e("NavigationDrawerAdapter", "moveToWorld Exception: " + E.getMessage());
                            }
                            else {
                                // Receives the item's page id as its last argument, so the dialog
                                // knows which page the tap asked for.
                                smartLoginDialog = new SmartLoginDialog(context, errorHandlingManager, invocationApi, cache,
                                        R.style.D1NoTitleDim, MappingEnum.LOGIN_ACTIVITY, mData.get(mSelectedPosition).getPageId());
                                // Blur comes before show, and the dismiss listener below undoes
                                // it, so every dismissal, whether by login or cancel, restores the
                                // screen.
                                if (null != mBlurGateCallBack) {
                                    mBlurGateCallBack.blurScreen();
                                }
                                smartLoginDialog.setDialogTitle(mData.get(mSelectedPosition).getText());
                                smartLoginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        if (null != mBlurGateCallBack) {
                                            mBlurGateCallBack.unblurScreen();
                                        }
                                    }
                                });
                                smartLoginDialog.show();
                            }
                            break;
                        // Reverses the world case's check: not logged in opens the login dialog,
                        // titled from a string resource instead of the item text; logged in opens
                        // the password screen.
                        case CHANGE_PASSWORD_ACTIVITY:
                        {
                            if (!UserSessionData.getInstance().isAfterLogin()) {
                                smartLoginDialog = new SmartLoginDialog(context, errorHandlingManager, invocationApi, cache,
                                        R.style.D1NoTitleDim, MappingEnum.LOGIN_ACTIVITY, mData.get(mSelectedPosition).getPageId());
                                if (null!=mBlurGateCallBack) {
                                    mBlurGateCallBack.blurScreen();
                                }
                                smartLoginDialog.setDialogTitle(context.getString(R.string.change_password));
                                smartLoginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        if (null!=mBlurGateCallBack) {
                                            mBlurGateCallBack.unblurScreen();
                                        }
                                    }
                                });
                                smartLoginDialog.show();
                            } else {
                                Intent intent = new Intent(context, ChangePasswordActivity.class);
                                // overridePendingTransition(0, 0) right after starting suppresses
                                // the activity switch animation; the same pair follows most
                                // launches in this adapter.
                                context.startActivity(intent);
                                ((Activity) context).overridePendingTransition(0, 0);
                            }
                            break;
                        }
                        case INSTRUCTION_MOVIES:
                        {
                            // Only acts when the session has a video URL; a null URL makes the tap
                            // do nothing beyond closing the drawer.
                            if (UserSessionData.getInstance().getMutualData().getBusinessAppData().getmBusinessYoutubeURL() != null)
                                errorHandlingManager.openAlertDialog(context, context.getString(R.string.youtube_are_you_sure), null,
                                        context.getString(R.string.yes_bank), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Reads the URL again when "yes" is pressed, so the
                                                // link opened is whatever the session holds at that
                                                // moment.
                                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(UserSessionData.getInstance().getMutualData().getBusinessAppData().getmBusinessYoutubeURL())));
                                            }
                                        }, context.getString(R.string.no_bank), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }, null, null);
                        }
                        break;
                        // Same login gate as the password case, but the dialog is titled with the
                        // item's text.
                        case END_OF_MONTH_WORLD:
                        {
                            if (!UserSessionData.getInstance().isAfterLogin()) {
                                smartLoginDialog = new SmartLoginDialog(context, errorHandlingManager, invocationApi, cache,
                                        R.style.D1NoTitleDim, MappingEnum.LOGIN_ACTIVITY, mData.get(mSelectedPosition).getPageId());
                                if (null != mBlurGateCallBack) {
                                    mBlurGateCallBack.blurScreen();
                                }
                                smartLoginDialog.setDialogTitle(mData.get(mSelectedPosition).getText());
                                smartLoginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        if (null != mBlurGateCallBack) {
                                            mBlurGateCallBack.unblurScreen();
                                        }
                                    }
                                });
                                smartLoginDialog.show();
                            } else {
                                Intent intent = new Intent(context, EndOfMonthActivity.class);
                                context.startActivity(intent);
                                ((Activity) context).overridePendingTransition(0, 0);
                            }
                            break;
                        }
                        // Finishes the main activity recorded in the session, then restarts the
                        // session's main class. FLAG_ACTIVITY_CLEAR_TOP drops any activities above
                        // an existing instance of it in the task.
                        case HOME_SCREEN:
                        {
                            ((Activity) UserSessionData.getInstance().getSeniorMainCtx()).finish();
                            Intent intent = new Intent(context, UserSessionData.getInstance().getMainCls());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// clear the activities above the main one
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(0, 0);
                            break;
                        }
                        // Login-gated the same way as end of month; after login it opens the
                        // transfer status list.
                        case TRANSFERS_STATUSES:
                        {
                            if (!UserSessionData.getInstance().isAfterLogin()) {
                                smartLoginDialog = new SmartLoginDialog(context, errorHandlingManager, invocationApi, cache,
                                        R.style.D1NoTitleDim, MappingEnum.LOGIN_ACTIVITY, mData.get(mSelectedPosition).getPageId());
                                if (null != mBlurGateCallBack) {
                                    mBlurGateCallBack.blurScreen();
                                }
                                smartLoginDialog.setDialogTitle(mData.get(mSelectedPosition).getText());
                                smartLoginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        if (null != mBlurGateCallBack) {
                                            mBlurGateCallBack.unblurScreen();
                                        }
                                    }
                                });
                                smartLoginDialog.show();
                            } else {
                                Intent intent = new Intent(context, TransfersStatusesActivity.class);
                                context.startActivity(intent);
                                ((Activity) context).overridePendingTransition(0, 0);
                            }
                            break;
                        }
                        // Opens without any login check, unlike the gated items around it.
                        case CREATE_ACCOUNT:
                        {
                            Intent intent = new Intent(context, CreateAccountStart.class);
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(0, 0);
                            break;
                        }
                        // Gated like the other items, with the dialog title taken from the
                        // settings string resource.
                        case SETTINGS:
                            if (UserSessionData.getInstance().isAfterLogin()) {
                                Intent intent = new Intent(context, SettingsActivity.class);
                                context.startActivity(intent);
                                ((Activity) context).overridePendingTransition(0, 0);
                            } else {
                                smartLoginDialog = new SmartLoginDialog(context, errorHandlingManager, invocationApi, cache, R.style.D1NoTitleDim, MappingEnum.LOGIN_ACTIVITY, mData.get(mSelectedPosition).getPageId());
                                if (null != mBlurGateCallBack) {
                                    mBlurGateCallBack.blurScreen();
                                }
                                smartLoginDialog.setDialogTitle(context.getString(R.string.men_setting));
                                smartLoginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        if (null != mBlurGateCallBack) {
                                            mBlurGateCallBack.unblurScreen();
                                        }
                                    }
                                });
                                smartLoginDialog.show();
                            }
                            break;
                        // Tips, legal, security and support need no login. Each clears any blur
                        // before starting its screen, because no dialog will be dismissed to clear
                        // it.
                        case TIPS_ACTIVITY:
                        {
                            if (null != mBlurGateCallBack) {
                                mBlurGateCallBack.unblurScreen();
                            }
                            Intent intent = new Intent(context, TipsActivity.class);
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(0, 0);
                            break;
                        }
                        case LEGAL_ACTIVITY:
                        {
                            if (null != mBlurGateCallBack) {
                                mBlurGateCallBack.unblurScreen();
                            }
                            Intent intent = new Intent(context, LegalActivity.class);
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(0, 0);
                            break;
                        }
                        case SECURITY_ACTIVITY:
                        {
                            if (null != mBlurGateCallBack) {
                                mBlurGateCallBack.unblurScreen();
                            }
                            Intent intent = new Intent(context, SecurityActivity.class);
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(0, 0);
                            break;
                        }
                        case SERIVCE_AND_SUPPORT:
                        {
                            if (null != mBlurGateCallBack) {
                                mBlurGateCallBack.unblurScreen();
                            }
                            Intent intent = new Intent(context, SupportActivity.class);
                            // Passes the app's display name under the "appName" extra for the
                            // support screen.
                            intent.putExtra("appName", context.getString(R.string.app_name));
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(0, 0);
                            break;
                        }
                        case ADVANCED_APPERANCE:
                        {
                            // The session flag is set before launch, and the request code lets the
                            // host's onActivityResult recognise the budget screen's result.
                            UserSessionData.getInstance().setAfterBudgetRequest(true);
                            Intent intent = new Intent(context, BudgetManagementActivity.class);
                            ((Activity) context).startActivityForResult(intent, ViewPagerActivity.BUDGET_REQUEST);
                            ((Activity) context).overridePendingTransition(0, 0);
                            break;
                        }
                        // Hands off to another application through the navigator, using the
                        // business redirect id and app name from pre-login data plus fixed
                        // arguments. A missing PreLoginData would make these getters throw.
                        case BUSSINESS_APP:
                        {
                            final PreLoginData preLoginData = UserSessionData.getInstance().getPreLoginData();
                            final boolean isAfterLogin = UserSessionData.getInstance().isAfterLogin();
                            final NotificationManager notificationManager = (NotificationManager) context
                                    .getSystemService(Context.NOTIFICATION_SERVICE);
                            navigator.openApplication((Activity) context, preLoginData.getAndroidBusinessRedirectId(), preLoginData.getAndroidBusinessRedirectApp(),
                                    178, 108, true, isAfterLogin,
                                    "", true, notificationManager);
                            break;
                        }
                        // After login this uses openApplication; before login it uses
                        // openApplicationWithLoginType, which takes the same arguments plus a
                        // trailing login type of 1.
                        case FULL_BANKAPP:
                        {
                            final PreLoginData preLoginData = UserSessionData.getInstance().getPreLoginData();
                            final boolean isAfterLogin = UserSessionData.getInstance().isAfterLogin();
                            final NotificationManager notificationManager = (NotificationManager) context
                                    .getSystemService(Context.NOTIFICATION_SERVICE);
                            if (isAfterLogin) {
                                navigator.openApplication((Activity) context, preLoginData.getAndroidBankAppRedirectId(), preLoginData.getAndroidBankAppRedirectApp(),
                                        175, 2047, true,
                                        isAfterLogin, "", false, notificationManager);
                            }
                            else {
                                navigator.openApplicationWithLoginType((Activity) context, preLoginData.getAndroidBankAppRedirectId(), preLoginData.getAndroidBankAppRedirectApp(),
                                        175, 2047, true,
                                        isAfterLogin, "", false, notificationManager, 1);
                            }
                            break;
                        }
                        // Uses the market redirect id and app from pre-login data, with the same
                        // fixed arguments as the buy-stock action button.
                        case CAPITAL_MARKET_APP:
                        {
                            final PreLoginData preLoginData = UserSessionData.getInstance().getPreLoginData();
                            final NotificationManager notificationManager = (NotificationManager) context
                                    .getSystemService(Context.NOTIFICATION_SERVICE);
                            final boolean isAfterLogin = UserSessionData.getInstance().isAfterLogin();
                            navigator.openApplication((Activity) context, preLoginData.getAndroidMarketRedirectId(), preLoginData.getAndroidMarketRedirectApp(),
                                    128, 45, true,
                                    isAfterLogin, "", false, notificationManager);
                            break;
                        }
                        case LOGOUT:
                            // Only shows a confirmation dialog; the actual logout happens if the
                            // user confirms.
                            runLogout();
                            break;
                        // Slides the screen up over the drawer, and unlike the other launches it
                        // is started for a result keyed by the screen's own request code.
                        case WHATS_NEW_VERSION_ACTIVITY:
                        {
                            // open What's New in this version activity
                            if (null != mBlurGateCallBack) {
                                mBlurGateCallBack.unblurScreen();
                            }
                            final Intent intent = new Intent(context, WhatsNewVersionActivity.class);
                            ((Activity) context).startActivityForResult(intent, WhatsNewVersionActivity.WHATS_NEW_VERSION_ACTIVITY_REQUEST_CODE);
                            ((Activity) context).overridePendingTransition(R.anim.wizard_slide_up, R.anim.nothing);
                            // Closes the drawer here; the common close after the switch runs
                            // again, which is harmless when the drawer is already closed.
                            if (context instanceof ViewPagerActivity) {
                                ((ViewPagerActivity) context).closeDrawer();
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    // Any dispatched item, including those that only opened a dialog, closes the
                    // drawer, but only when the host is a ViewPagerActivity.
                    if (context instanceof ViewPagerActivity) {
                        ((ViewPagerActivity) context).closeDrawer();
                    }
                }
                // invoke click event listener only for smart login
                if (UserSessionData.getInstance().isBusinessApp() && smartLoginDialog!=null
                        && mNavigationDrawerCallbacks != null) {
                    mNavigationDrawerCallbacks.onNavigationDrawerItemSelected(viewholder.getAdapterPosition(),type);
                }
            }
        });
        // Holders are reused across positions, which is why the listener above never captures a
        // bind-time index.
        return viewholder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        // The same text serves as the label and as the accessibility description of the row.
        viewHolder.textView.setText(mData.get(i).getText());
        viewHolder.accMainLayout.setContentDescription(mData.get(i).getText());
        // after login, dim items that have an action label and show their action button
        if (UserSessionData.getInstance().isAfterLogin() && !TextUtils.isEmpty(mData.get(i).getActionBtnLable())) {
            // Uses the same 0.36 alpha as disabled rows. Both the row and its label are hidden
            // from accessibility, so the visible action button is what accessibility users reach.
            viewHolder.textView.setAlpha(0.36f);
            ViewCompat.setImportantForAccessibility(viewHolder.accMainLayout, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
            ViewCompat.setImportantForAccessibility(viewHolder.textView, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
            viewHolder.men_actionBtn.setVisibility(View.VISIBLE);
            viewHolder.men_actionBtn.setText(mData.get(i).getActionBtnLable());
            // A new listener is attached on every bind and replaces the previous one. It captures
            // the bind index i, so a row must be rebound after its position changes.
            viewHolder.men_actionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item's action page id is mapped to its business counterpart first.
                    // Switching on an enum throws NullPointerException if this returns null.
                    final MappingEnum pageId = MenuDrawerUtils.convertPrivateToBusinessPageId(mData.get(i).getActionPageId());
                    // Stays null for cases that open nothing as an activity, such as the buy-stock
                    // hand-off or disabled business loans, so the launch block below is skipped.
                    Class<? extends Activity> classToOpen = null;
                    switch (pageId) {
                        case ADVANCED_APPERANCE:
                            classToOpen = BudgetManagementActivity.class;
                            break;
                        case ORDER_CHECKS_ACTIVITY:
                            // Uses the new check-ordering screen only when static data exists and
                            // its Android flag is on; missing static data falls back to the older
                            // screen.
                            if (UserSessionData.getInstance().getStaticDataObject() != null
                                    && UserSessionData.getInstance().getStaticDataObject().getAndroidData() != null
                                    && UserSessionData.getInstance().getStaticDataObject().getAndroidData().getOrderChecksRestEnabled())
                                classToOpen = NewOrderChecksActivity.class;
                            else classToOpen = OrderChecksActivity.class;
                            break;
                        case BUSINESS_ORDER_CHECKS_ACTIVITY:
                            classToOpen = NewOrderChecksActivity.class;
                            break;
                        case DIGITAL_CHECK_CREATE_ACTIVITY:
                            classToOpen = DigitalCheckCreateActivity.class;
                            break;
                        case DEPOSIT_TO_DEPOSIT_ACTIVITY:
                            classToOpen = NewDailyRateDepositActivity.class;
                            break;
                        case INSTANCE_LOAN_ACTIVITY:
                            // Defaults to the loan list and is replaced by the lobby only when the
                            // lobby is enabled.
                            classToOpen = CreditCardLoanList.class;
                            if (CreditCardLoanLobbyActivity.getIsCredditLobbyEnabled())
                                classToOpen = CreditCardLoanLobbyActivity.class;
                            break;
                        case BUSINESS_INSTANCE_LOAN_ACTIVITY:
                            // Every step of the static-data chain is null-checked. Any missing
                            // step, or loans being disabled, counts as disabled.
                            if (UserSessionData.getInstance().getStaticDataObject() != null
                                    && UserSessionData.getInstance().getStaticDataObject().getAndroidData() != null
                                    && UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys() != null
                                    && UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getBusinessKeys() != null
                                    && UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getBusinessKeys().isLoansEnabled())
                                classToOpen = DraveVexLobbyActivity.class;
                            else {
                                // Hides the button and disables it from inside its own click, so
                                // nothing opens and the button stays gone until the row is bound
                                // again.
                                viewHolder.men_actionBtn.setVisibility(View.GONE);
                                viewHolder.men_actionBtn.setClickable(false);
                            }
                            break;
                        case BUY_FOREIGN_EXCHANGE_ACTIVITY:
                            classToOpen = NisToForeignActivity.class;
                            break;
                        case FOREIGN_EXCHANGE_ACTIVITY:
                            classToOpen = ForeignCurrencyMenu.class;
                            break;
                        case SAVE_AND_GO_REQUEST:
                            classToOpen = SaveAndGoActivity.class;
                            break;
                        case BUY_STOCK_ACTIVITY:
                            // Hands off to the market application instead of opening an activity;
                            // classToOpen stays null.
                            final NotificationManager notificationManager = (NotificationManager) context
                                    .getSystemService(Context.NOTIFICATION_SERVICE);
                            final boolean isAfterLogin = UserSessionData.getInstance().isAfterLogin();
                            final PreLoginData preLoginData = UserSessionData.getInstance().getPreLoginData();
                            navigator.openApplication((Activity) context, preLoginData.getAndroidMarketRedirectId(), preLoginData.getAndroidMarketRedirectApp(),
                                    128, 45, true,
                                    isAfterLogin, "", false, notificationManager);
                            break;
                    }
                    // Starts the chosen screen without animation and then closes the drawer. This
                    // cast is unconditional, unlike the instanceof check in the row click, so it
                    // needs a ViewPagerActivity host.
                    if (classToOpen != null) {
                        Intent intent = new Intent(context, classToOpen);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(0, 0);
                        ((ViewPagerActivity) context).closeDrawer();
                    }
                }
            });
        } else {
            // Rows without an action button, or any row before login, are styled only by their
            // enabled flag: full opacity and focus when enabled, dimmed and not focusable when
            // disabled.
            viewHolder.men_actionBtn.setVisibility(View.GONE);
            if (mData.get(i).isEnable()) {
                viewHolder.textView.setAlpha(1.0f);
                // Both the label and the row container are marked important for accessibility
                // again. That matters because a recycled holder may carry the hidden state from an
                // action-button row.
                ViewCompat.setImportantForAccessibility(viewHolder.textView, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
                ViewCompat.setImportantForAccessibility(viewHolder.accMainLayout, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
                viewHolder.textView.setFocusable(true);
            } else {
                viewHolder.textView.setAlpha(0.36f);
                ViewCompat.setImportantForAccessibility(viewHolder.textView, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
                viewHolder.textView.setFocusable(false);
            }
        }
        // With dividers on, the last row has none. For example, in a list of 5 rows, rows 0 to 3
        // show a divider and row 4 does not.
        if (showDivider) {
            if (i < mData.size() - 1) {
                viewHolder.menu_divider.setVisibility(View.VISIBLE);
            } else {
                viewHolder.menu_divider.setVisibility(View.GONE);
            }
        }else {
            viewHolder.menu_divider.setVisibility(View.GONE);
            // The row's existing layout params are changed in place to a 42-unit height, converted
            // to pixels through ResolutionUtils.getPixels.
            ViewGroup.LayoutParams lp = viewHolder.MenuRowLL.getLayoutParams();
            lp.height = ResolutionUtils.getPixels(42d,context.getResources());
        }


        // With an icon, the label sits 11 units from the right edge, next to the icon; without one
        // it is pushed to 23 units so labels still line up. Both values are converted by
        // ResolutionUtils.getPixels.
        if (mData.get(i).isAddIcon()) {
            viewHolder.menuIconImg.setVisibility(View.VISIBLE);
            viewHolder.menuIconImg.setBackgroundResource(mData.get(i).getIconRes());
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.textView.getLayoutParams();
            lp.rightMargin = ResolutionUtils.getPixels(11d,context.getResources());
        }else {
            viewHolder.menuIconImg.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.textView.getLayoutParams();
            lp.rightMargin = ResolutionUtils.getPixels(23d,context.getResources());
        }
    }

    /**
     * Handle touch state for item in position.
     *
     * @param position position to change touch state.
     */
    private void touchPosition(int position) {
        // Negative positions mean "no row", so only non-negative old and new positions are
        // rebound. Passing -1 clears the touch state.
        final int lastPosition = mTouchedPosition;
        mTouchedPosition = position;
        if (lastPosition >= 0) {
            notifyItemChanged(lastPosition);
        }
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    /**
     * Selects a row from code rather than from a tap. Gated items here open the login dialog
     * without checking login state or isMoveToWorld, set no dialog title, and do not close the
     * drawer or notify the listener.
     */
    public void selectPosition(int position) {
        final int lastPosition = mSelectedPosition;
        mSelectedPosition = position;
        // Rebinds the old and new rows so their selection styling follows the new index.
        notifyItemChanged(lastPosition);
        notifyItemChanged(position);
        // A null list, negative position or item without a page id only updates the selection; no
        // navigation follows.
        if (mData != null && position >= 0 && mData.get(position).getPageId() != null) {
            switch (mData.get(position).getPageId()) {
                case WHAT_NEW_WORLD:
                case ACCOUNT_SURPLESS_WORLD:
                case CURRENT_WORLD:
                case CREDIT_CARD_WORLD:
                case DEPOSIT_WORLD:
                case LOANS_WORLD:
                case CAPITAL_MARKET_WORLD:
                case CHECKS_WORLD:
                case SAVINGS_WORLD:
                case FOREIGN_EXCHANGE_WORLD:
                case ISKOT_LAKOACH_WORLD:
                case CHANGE_PASSWORD_ACTIVITY:
                case END_OF_MONTH_WORLD:
                case TRANSFERS_STATUSES:
                    // Every page in this group, worlds included, shares one untitled login dialog
                    // that carries the item's page id.
                    final SmartLoginDialog smartLoginDialog = new SmartLoginDialog(context, errorHandlingManager, invocationApi, cache,
                            R.style.D1NoTitleDim, MappingEnum.LOGIN_ACTIVITY, mData.get(position).getPageId());
                    if (null != mBlurGateCallBack) {
                        mBlurGateCallBack.blurScreen();
                    }
                    smartLoginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            if (null != mBlurGateCallBack) {
                                mBlurGateCallBack.unblurScreen();
                            }
                        }
                    });
                    smartLoginDialog.show();
                    break;
                // Same tips, legal and security launches as in the row click, including clearing
                // any blur first.
                case TIPS_ACTIVITY:
                {
                    if (null != mBlurGateCallBack) {
                        mBlurGateCallBack.unblurScreen();
                    }
                    final Intent intent = new Intent(context, TipsActivity.class);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(0, 0);
                    break;
                }
                case LEGAL_ACTIVITY:
                {
                    if (null != mBlurGateCallBack) {
                        mBlurGateCallBack.unblurScreen();
                    }
                    final Intent intent = new Intent(context, LegalActivity.class);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(0, 0);
                    break;
                }
                case SECURITY_ACTIVITY:
                {
                    if (null != mBlurGateCallBack) {
                        mBlurGateCallBack.unblurScreen();
                    }
                    final Intent intent = new Intent(context, SecurityActivity.class);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(0, 0);
                    break;
                }
                case BUSSINESS_APP:
                {
                    final PreLoginData preLoginData = UserSessionData.getInstance().getPreLoginData();
                    final boolean isAfterLogin = UserSessionData.getInstance().isAfterLogin();
                    final NotificationManager notificationManager = (NotificationManager) context
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    // Here the host must be a BranotecActivity, not just an Activity, or the cast
                    // throws.
                    navigator.openApplication((BranotecActivity) context, preLoginData.getAndroidBusinessRedirectId(), preLoginData.getAndroidBusinessRedirectApp(),
                            178,
                            108, true, isAfterLogin, "", true, notificationManager);
                    break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the RecyclerView never calls onBindViewHolder while the
        // data is missing.
        return (mData != null ? mData.size() : 0);
    }

    /***
     * This function will perform logout logic when the user press logout button
     */
    public void runLogout() {
        // Asks for confirmation first; the message text comes from the error manager by its
        // numeric code.
        LogUtils.d("NavigationDrawerAdapter", "runLogout");
        String logOutAlertString = errorHandlingManager.getErrorMessage(121);
        AlertDialog.Builder builderDialog = new AlertDialog.Builder(context);
        builderDialog.setMessage(logOutAlertString);
        //LogOut from the alert dialog window - YES NO
        builderDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                showPostLogoutScreen = false;
            }
        });
        // On "yes" the post-logout screen is started directly, then the server logout runs.
        // Because the flag is cleared first, the callback does not start that screen a second
        // time.
        builderDialog.setPositiveButton(context.getResources().getString(R.string.login_app_not_exist_yes), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                showPostLogoutScreen = false;
                Intent intent = new Intent(context, PostLogoutActivity.class);
                context.startActivity(intent);
                invocationApi.getLogin().logout(logOutCallback, "");
            }
        });

        // "No" only closes the dialog; the session is left as it was.
        builderDialog.setNegativeButton(context.getResources().getString(R.string.login_app_not_exist_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showPostLogoutScreen = false;
            }
        });
        // Showing runs on the UI thread of the host activity. An OutOfMemoryError raised while
        // posting marks a general exception in the session and closes the application with the
        // post-logout screen.
        try {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // builder.show() creates and displays the dialog; touches outside it are then
                    // ignored so only the buttons or back can close it.
                    AlertDialog alert = builderDialog.show();
                    alert.setCanceledOnTouchOutside(false);

                    // The message view is looked up by the platform id and may be absent, so
                    // centering is skipped when it is null.
                    TextView messageText = (TextView) alert.findViewById(android.R.id.message);
                    if (messageText != null)
                        messageText.setGravity(Gravity.CENTER);
                    alert.show();
                }
            });
        } catch (OutOfMemoryError E) {
            LogUtils.e("NavigationDrawerAdapter", "OutOfMemoryError", E);
            UserSessionData.getInstance().setShowGeneralException(true);
            closeApplication(true);
        }
    }

    /**
     * Read by logOutCallback to decide whether to start the post-logout screen itself;
     * closeApplication sets it, and every logout-dialog path resets it to false.
     */
    private boolean showPostLogoutScreen = false;


    /**
     * Shared by runLogout and closeApplication. It is built in a field initializer, which runs
     * before the constructor body assigns context and errorHandlingManager.
     */
    DefaultCallback<DummyObjectData> logOutCallback = new DefaultCallback<DummyObjectData>(context, errorHandlingManager) {


        @Override
        public void onPostSuccess(DummyObjectData result) {
            // Stops the session timer before any screen change.
            Timeout.getInstance().stopTimer();
            // When requested, the post-logout screen gets an "errorCode" extra: the integer 147
            // after out-of-memory, otherwise the exception message string after a general
            // exception, and no extra when neither flag is set.
            if (showPostLogoutScreen) {
                Intent intent = new Intent(context, PostLogoutActivity.class);
                if (UserSessionData.getInstance().isShowOutOfMemory())
                    intent.putExtra("errorCode", 147);
                else if (UserSessionData.getInstance().isShowGeneralException()) {
                    intent.putExtra("errorCode", context.getString(R.string.exception_error_message));
                }
                context.startActivity(intent);
            }

            logV("logOutCallback - onPostSuccess- finish");
            ((Activity) context).finish();
            ((Activity) context).overridePendingTransition(
                    R.anim.logout_fadein, R.anim.logout_fadeout);
        }

        @Override
        public void onFailure(BranotecException E) {
            // A failed logout follows the success path with a null result, so the user still
            // leaves the session screen.
            onPostSuccess(null);
        }
    };

    /**
     * Closes the application
     * Logout and makes a transition to crash or post logout screen
     * showPostLogoutScreen - true will show
     */
    public void closeApplication(boolean showPostLogoutScreen) {
        // Sets the flag before the call so the callback sees it. No confirmation is shown, unlike
        // runLogout.
        this.showPostLogoutScreen = showPostLogoutScreen;
        invocationApi.getLogin().logout(logOutCallback, "");
    }

    /**
     * Holds the views of one menu_drawer_row, looked up once when the holder is created and reused
     * on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        /**
         * @desc main layout
         */
        private LinearLayout MenuRowLL;
        /**
         * @desc divider layout
         */
        private LinearLayout menu_divider;

        /**
         * @desc Action button in case menu item has a relevant action
         */
        private FontableButton men_actionBtn;

        /**
         * @desc menu item's specific icon
         */
        private ImageView menuIconImg;

        /**
         * @desc accessibility main layout
         */
        private ClickableLinearLayout accMainLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            // Each cast assumes the layout declares that id with that view type; a mismatch would
            // throw ClassCastException here.
            textView = (TextView) itemView.findViewById(R.id.item_name);
            MenuRowLL = (LinearLayout) itemView.findViewById(R.id.MenuRowLL);
            menu_divider = (LinearLayout) itemView.findViewById(R.id.menu_divider);
            men_actionBtn = (FontableButton) itemView.findViewById(R.id.men_actionBtn);
            menuIconImg = (ImageView) itemView.findViewById(R.id.menuIconImg);
            accMainLayout = (ClickableLinearLayout) itemView.findViewById(R.id.acc_main_layout);

        }
    }
}
