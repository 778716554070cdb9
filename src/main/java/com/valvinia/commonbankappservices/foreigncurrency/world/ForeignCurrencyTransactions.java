/*
 * A dialog shows one foreign-currency account's balance header and a scrolling list of its
 * transactions, built from the TnuotMatachDetails object passed in at construction. onCreate fills
 * the header from the balance object, then flattens the conditional list and the registered list
 * into one shared transactions list, optionally separated by an empty placeholder row whose index
 * is given to the adapter as the info row. When the adapter asks for more rows through
 * PaginationCallback, paginationLoadData picks a proxy or a REST request from a session flag, and
 * each success callback appends rows to the same list and refreshes the paging state. Members are
 * injected inside onCreate, so the injected fields can only be used after the dialog has been
 * created.
 */
package com.valvinia.commonbankappservices.foreigncurrency.world;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.foreignCurrency.ForeignCurrencyTransactionsRest.ForeignCurrencyTransactionsRest;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.invocation.InvocationApi;
import com.valvinia.mobile.bl.invocation.api.ForeignCurrencyInvocation;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.table.PaginationCallback;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.branotec.entities.transaction.movilut.MatachBalanceCurrency;
import com.branotec.entities.transaction.movilut.TnuotMatachDetails;
import com.branotec.entities.transaction.movilut.TnuotMatachRegisteredTnuaDetails;
import com.branotec.entities.transaction.movilut.TnuotMatachTnuaDetails;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

import roboguice.RoboGuice;

public class ForeignCurrencyTransactions extends Dialog implements
		PaginationCallback {

	/**
	 * Backing list shared with the adapter by reference; the fill methods and the placeholder rows
	 * are appended here, and the click listener toggles entries by position, so adapter positions
	 * match indexes in this list.
	 */
	private List<ForeignCurrencyTransactionWrapper> transactions = new ArrayList<ForeignCurrencyTransactionWrapper>();
	ForeignCurrencyTransactionAdapter mAdapter;
	private Context mContext;
	private TnuotMatachDetails transactionsData;
	private String accountName;
	private String accountDesc;
	private MatachBalanceCurrency accountDetails;

	private FontableTextView fctTitle;
	private ImageButton fct_imgClose;
	private ListView fct_transactionsList;
	private AutoResizeTextView fct_txtBalanceCode;
	private FontableTextView fct_txtBalanceCurrency;
	private DecimalTextView fct_txtBalanceValue;
	private AutoResizeTextView fct_txtEstimateCode;
	private DecimalTextView fct_txtEstimateValue;
	/**
	 * Paging token sent with each proxy request; the value "-1" means no further pages (see
	 * initPaging).
	 */
	private String nextPage;
    /**
     * Read once, from session data, when the dialog object is constructed; it fixes whether every
     * page load of this instance takes the REST path or the proxy path.
     */
    public boolean isRestForeignCurrencyKey = UserSessionData.getInstance().getAndroidData().getKeys().isRestForeignCurrencyKey();
	/**
	 * Reused across REST page loads: ConvertResponsetoForeignCurrencyTransactions writes into it,
	 * and the REST callback reads its lists and next page from it rather than from the response.
	 */
	private TnuotMatachDetails tnuotMatachDetailsNew = new TnuotMatachDetails();


    /**
     * Filled by injectMembers in onCreate, not by the constructors, and handed to both paging
     * callbacks.
     */
    @Inject
	protected ErrorHandlingManager errorManager;

	@Inject
	private  ForeignCurrencyInvocation foreignCurrencyInvocation;

    /**
     * Set only by the second constructor; with the first constructor it stays null, so REST paging
     * needs an instance built with the second one.
     */
    private InvocationApi invocationApi;

    /**
     * Becomes true once registered rows are in the list or a placeholder has been added; after
     * that, later pages append registered rows directly, with no further separator.
     */
    private boolean isInfoLineSet = false;

	public ForeignCurrencyTransactions(Context context, int theme, TnuotMatachDetails transactionsData,
			String accountName, String accountDesc, MatachBalanceCurrency accountDetails) {
		super(context, theme);

		mContext = context;
		this.transactionsData = transactionsData;
		this.accountName = accountName;
		this.accountDesc = accountDesc;
		this.accountDetails = accountDetails;
	}
    public ForeignCurrencyTransactions(Context context,InvocationApi invocationApi, int theme, TnuotMatachDetails transactionsData,
                                       String accountName, String accountDesc, MatachBalanceCurrency accountDetails) {
        super(context, theme);

        mContext = context;
        this.transactionsData = transactionsData;
        this.accountName = accountName;
        this.accountDesc = accountDesc;
        this.accountDetails = accountDetails;
        this.invocationApi = invocationApi;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.foreign_currency_transactions);

		// Injection happens here with the application-level injector, so errorManager and
		// foreignCurrencyInvocation are null until onCreate has run.
		Injector injector = RoboGuice
				.getOrCreateBaseApplicationInjector((Application) mContext
						.getApplicationContext());
		injector.injectMembers(this);
		
		fct_imgClose = (ImageButton) findViewById(R.id.fct_imgClose);

		fct_imgClose.setContentDescription(UserSessionData.getInstance()
                .getStaticDataObject().getAccessibilityData()
                .getAccessibilityStrings().getClose());

		fct_imgClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();

			}
		});

		fctTitle = (FontableTextView) findViewById(R.id.fctTitle);
		fctTitle.setText(accountDesc);

		fct_txtBalanceValue = (DecimalTextView) findViewById(R.id.fct_txtBalanceValue);
		fct_txtBalanceValue.setText(accountDetails.getYitraAdkanit());

		fct_txtBalanceCode = (AutoResizeTextView) findViewById(R.id.fct_txtBalanceCode);
		fct_txtBalanceCode.setText(accountDetails.getKodMatbeaSwiftX4());

		fct_txtBalanceCurrency = (FontableTextView) findViewById(R.id.fct_txtBalanceCurrency);
		fct_txtBalanceCurrency.setText(accountDetails.getShemMatbeaIvri());

		fct_txtEstimateValue = (DecimalTextView) findViewById(R.id.fct_txtEstimateValue);
		fct_txtEstimateValue.setText(accountDetails.getYitraAdkanitMsrAndAccountCurrencySign());

		fct_txtEstimateCode = (AutoResizeTextView) findViewById(R.id.fct_txtEstimateCode);
		// toUpperCase is called directly, so the balance object must supply a non-null symbol.
		fct_txtEstimateCode.setText(accountDetails.getYitraAdkanitMsrCurrencySymbol().toUpperCase());
		
		// Only the text of the first comment is handed to the adapter; the info text stays an
		// empty string when there are no comments.
		String infoRowText = "";
		if (!transactionsData.getCommentsList().isEmpty()) {
			infoRowText = (transactionsData.getCommentsList().get(0)).getText();
		}

		fct_transactionsList = (ListView) findViewById(R.id.fct_transactionsList);

		// The adapter receives the same list instance, so rows added later appear after
		// notifyDataSetChanged without the adapter being rebuilt.
		mAdapter = new ForeignCurrencyTransactionAdapter(mContext,
				R.layout.foreign_currency_transaction_row, transactions,
				infoRowText, this, fct_transactionsList);

		if (transactionsData.getConditionalTnuotList().size() != 0) {

			fillTodayTransactions(transactionsData.getConditionalTnuotList());

			// The placeholder is appended only when today's rows produced entries; with 3
			// conditional rows they take indexes 0 to 2, the placeholder takes index 3, and the
			// size passed next is 4.
			if (transactions.size() != 0) {

				transactions.add(new ForeignCurrencyTransactionWrapper(
						new ForeignCurrencyTransactionData()));
				mAdapter.setInfoRowPosition(transactions.size());
				isInfoLineSet = true;
			}
		}

		if (transactionsData.getRegisteredTnuotList().size() != 0) {
			fillRegisteredTransactions(transactionsData.getRegisteredTnuotList());
			isInfoLineSet = true;
		}

		// The adapter is also the scroll listener, and it was given this dialog as its
		// PaginationCallback.
		fct_transactionsList.setAdapter(mAdapter);
		fct_transactionsList.setOnScrollListener(mAdapter);

		// This overrides the position set earlier: with 3 conditional rows it sets 3, the index of
		// the placeholder, where the earlier call passed 4.
		if (transactionsData.getConditionalTnuotList().size() != 0) {
			mAdapter.setInfoRowPosition(transactionsData
					.getConditionalTnuotList().size());
		}
		fct_transactionsList.setDivider(null);
		fct_transactionsList.setDividerHeight(0);

		// The footer is added after the adapter, so its position equals transactions.size(), which
		// the click guard below skips.
		fct_transactionsList.addFooterView(getLayoutInflater().inflate(
				R.layout.foreign_currency_transactions_footer, null));

		fct_transactionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent /* The AdapterView where the click happened. */,
					View view /* The view within the AdapterView that was clicked */,
					int position /* The position of the view in the adapter. */,
					long id /* The row id of the item that was clicked. */) {
				// Toggle the row's expanded state; clicks on the footer are ignored.
				if(transactions.size() > position){
				// Flipping the flag only changes the wrapper; notifyDataSetChanged makes the list
				// redraw the row as expanded or collapsed.
				transactions.get(position).setIsOpen(
						!transactions.get(position).isOpen());
				mAdapter.notifyDataSetChanged();
				}
			}
		});

		// The first page's token decides, through initPaging, whether the adapter offers more data
		// at all.
		nextPage = transactionsData.getNextPage();

		initPaging();
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
		dismiss();
		
	}
	
	@Override
	public void paginationLoadData() {

        // The flag is fixed per instance, so one dialog never mixes the two request kinds.
        if(isRestForeignCurrencyKey) {

            paginationLoadDataRest();
        }
        else{
            paginationLoadDataProxy();

        }


	}

    /**
     * The request is asynchronous; rows are appended only in onPostSuccess, using the account
     * name, the account currency code and the current nextPage token.
     */
    public void paginationLoadDataProxy(){
        DefaultCallback<TnuotMatachDetails> callback = new DefaultCallback<TnuotMatachDetails>(
                mContext, errorManager) {
            @Override
            public void onPostSuccess(TnuotMatachDetails result) {
                logV("ForeignCurrencyTransactions - Paging - Succeed!");

                // Once the registered section has started, a page contributes only its registered
                // rows, and any conditional rows on it are not read.
                if (isInfoLineSet) {
                    fillRegisteredTransactions(result
                            .getRegisteredTnuotList());
                } else {
                    if (result.getConditionalTnuotList().size() != 0) {
                        fillTodayTransactions(result
                                .getConditionalTnuotList());

                    }
                    // This is the first page with registered rows while no separator exists yet:
                    // the placeholder goes in first and its index is stored. With 5 rows already
                    // present, the placeholder lands at 5 and setInfoRowPosition(5) is called.
                    if (result.getRegisteredTnuotList().size() != 0) {

                        transactions
                                .add(new ForeignCurrencyTransactionWrapper(
                                        new ForeignCurrencyTransactionData()));
                        mAdapter.setInfoRowPosition(transactions.size() - 1);
                        isInfoLineSet = true;
                        fillRegisteredTransactions(result
                                .getRegisteredTnuotList());

                    }
                }
                // nextPage must be updated before initPaging so the adapter's more-data flag
                // reflects this page's token.
                nextPage = result.getNextPage();

                initPaging();


                mAdapter.notifyDataSetChanged();
                // The pagination view is removed only on success, after the list has been
                // refreshed with the new rows.
                mAdapter.removePaginationView();

            }
        };
        foreignCurrencyInvocation.tnuotMatachDetails(callback, accountName, accountDetails.getKodMatbea(), nextPage);
    }
    /**
     * Unlike the proxy path, this request carries no paging token, only the account name and the
     * currency code.
     */
    public void paginationLoadDataRest(){
        DefaultRestCallback<ForeignCurrencyTransactionsRest> callback = new DefaultRestCallback<ForeignCurrencyTransactionsRest>(
                mContext, errorManager) {
            @Override
            public void onPostSuccess(ForeignCurrencyTransactionsRest result, Response response) {
                logV("ForeignCurrencyTransactions - Paging - Succeed!");
                // After the conversion, the callback reads everything from tnuotMatachDetailsNew,
                // not from result.
                ConvertResponsetoForeignCurrencyTransactions(result);

                if (isInfoLineSet) {
                    fillRegisteredTransactions(tnuotMatachDetailsNew
                            .getRegisteredTnuotList());
                } else {
                    if (tnuotMatachDetailsNew.getConditionalTnuotList().size() != 0) {
                        fillTodayTransactions(tnuotMatachDetailsNew
                                .getConditionalTnuotList());

                    }
                    if (tnuotMatachDetailsNew.getRegisteredTnuotList().size() != 0) {

                        transactions
                                .add(new ForeignCurrencyTransactionWrapper(
                                        new ForeignCurrencyTransactionData()));
                        mAdapter.setInfoRowPosition(transactions.size() - 1);
                        isInfoLineSet = true;
                        fillRegisteredTransactions(tnuotMatachDetailsNew
                                .getRegisteredTnuotList());

                    }
                }
                // The token comes from the reused holder object, and initPaging then compares it
                // with "-1".
                nextPage = tnuotMatachDetailsNew.getNextPage();

                initPaging();


                mAdapter.notifyDataSetChanged();
                mAdapter.removePaginationView();
                
            }
        };
        invocationApi.getForeignCurrencyRestInvocation().ForeignCurrencyTransactionsRest(accountName, accountDetails.getKodMatbea(), callback);
    }
    /**
     * Only the first entry of the balances list is read, so an empty list makes get(0) throw; the
     * four fields are written into the shared holder object.
     */
    private void ConvertResponsetoForeignCurrencyTransactions(ForeignCurrencyTransactionsRest result) {
        tnuotMatachDetailsNew.setSugCheshbon(String.valueOf(result.getBalancesAndLimitsDataList().get(0).getDetailedAccountTypeCode()));
        tnuotMatachDetailsNew.setTeurSugCheshbonMkzr(result.getBalancesAndLimitsDataList().get(0).getDetailedAccountTypeShortedDescription());
        tnuotMatachDetailsNew.setShemMatbeaIvri(result.getBalancesAndLimitsDataList().get(0).getCurrencyLongDescription());
        tnuotMatachDetailsNew.setKodMatbeaSwiftX4(result.getBalancesAndLimitsDataList().get(0).getCurrencySwiftDescription());

    }
    /**
     * The string comparison is exact and null-safe: "-1" turns paging off, while any other value,
     * including null or "2", leaves it on.
     */
    private void initPaging() {

		if ("-1".equals(nextPage)) {
			
			mAdapter.setMoreData(false);

		} else {
			
			mAdapter.setMoreData(true);

		}
	}

	/**
	 * Each conditional row maps to one wrapper appended in input order; it is positive only when
	 * getKodZchutChova() equals "1", and its amount and balance codes always come from the
	 * dialog's account, not from the row.
	 */
	private void fillTodayTransactions(
			List<TnuotMatachTnuaDetails> todayTransactions) {

		for (TnuotMatachTnuaDetails transaction : todayTransactions) {

			ForeignCurrencyTransactionData transactionObject = new ForeignCurrencyTransactionData();

			transactionObject.setIsPositive("1".equals(transaction.getKodZchutChova()));
			transactionObject.setDate(transaction.getTaarichBitzua());
			transactionObject.setAmount(transaction.getSchumTnua());
			transactionObject.setDetails(transaction.getTeurPeula());
			transactionObject.setBalance(transaction.getYitraAchareyTnua());
			transactionObject.setDayValue(transaction.getTaarichErech());
			transactionObject.setReference(transaction.getAsmachta());
			transactionObject.setMoreDetails(transaction.getPratimMeyuchadimIskot());
			transactionObject.setTzror(transaction.getMisparTzror());
			transactionObject.setAmountCode(accountDetails.getKodMatbeaSwiftX4());
			transactionObject.setBalanceCode(accountDetails.getKodMatbeaSwiftX4());
			transactions.add(new ForeignCurrencyTransactionWrapper(transactionObject));
		}

	}

	/**
	 * The mapping is the same as for today's rows, plus three optional fields.
	 */
	private void fillRegisteredTransactions(
			List<TnuotMatachRegisteredTnuaDetails> registeredTransactions) {

		for (TnuotMatachRegisteredTnuaDetails transaction : registeredTransactions) {

			ForeignCurrencyTransactionData transactionObject = new ForeignCurrencyTransactionData();

			transactionObject.setIsPositive("1".equals(transaction.getKodZchutChova()));
			transactionObject.setDate(transaction.getTaarichBitzua());
			transactionObject.setAmount(transaction.getSchumTnua());
			transactionObject.setDetails(transaction.getTeurPeula());
			transactionObject.setBalance(transaction.getYitraAchareyTnua());
			transactionObject.setDayValue(transaction.getTaarichErech());
			transactionObject.setReference(transaction.getAsmachta());
			transactionObject.setMoreDetails(transaction.getPratimMeyuchadimIskot());
			transactionObject.setTzror(transaction.getMisparTzror());
			// A value of exactly "0" leaves the field unset, so the row keeps the default of
			// ForeignCurrencyTransactionData; any other value, including null, is copied.
			if(!"0".equals(transaction.getShaar())){
			transactionObject.setGate(transaction.getShaar());}
			if(!"0".equals(transaction.getKodKibuaShaar())){
			transactionObject.setGateType(transaction.getKodKibuaShaar());
			}
			if(!"0".equals(transaction.getKodMatbeaNegdi()))
			{
			transactionObject.setOtherCurrency(transaction.getKodMatbeaNegdi());
			}
			transactionObject.setAmountCode(accountDetails.getKodMatbeaSwiftX4());
			transactionObject.setBalanceCode(accountDetails.getKodMatbeaSwiftX4());
			transactions.add(new ForeignCurrencyTransactionWrapper(transactionObject));
		}

	}

}
