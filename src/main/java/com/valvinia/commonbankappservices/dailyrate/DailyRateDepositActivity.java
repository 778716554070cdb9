/*
 * Runs a four-screen wizard for adding money to an existing daily-rate deposit: a deposit list, an
 * entry screen for date and amount, an approval screen and a finish screen. Balances are fetched
 * first. Then either the list is loaded or, when the launching intent carries a deposit number,
 * the entry screen is loaded directly. Each forward move waits for a server callback that fills
 * the next step fragment and then calls next(). The data and integrity headers stored from the
 * first entry-screen response are sent back with later requests, together with the chosen deposit
 * number kept in pikadonNumber.
 */
package com.valvinia.commonbankappservices.dailyrate;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.BnhpRestUtils;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.deposits.DepositEntity;
import com.valvinia.mobile.bl.entities.deposits.DepositsStatus;
import com.valvinia.mobile.bl.entities.deposits.PeriDepositBody;
import com.valvinia.mobile.bl.entities.deposits.PeriDepositStep1;
import com.valvinia.mobile.bl.entities.deposits.PeriDepositStep2;
import com.valvinia.mobile.bl.entities.deposits.PeriDepositStep3;
import com.valvinia.mobile.bl.entities.generalData.BalanceAndCreditWithPeri;
import com.valvinia.mobile.bl.entities.rest.BnhpRestRegularMessageEntity;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.types.DIRECTION_TYPE;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.ui.utils.DateUtils;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.ValidationUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.google.inject.Inject;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.Deposit;
import com.branotec.entities.transaction.movilut.Comment;
import com.branotec.entities.transaction.movilut.DepositsMovilutSummary;
import com.branotec.entities.transaction.movilut.PeriDepositMovilutStart;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class DailyRateDepositActivity extends AbstractWizard {

	/**
	 * The four injected fragments become wizard indices 0 to 3 in the order
	 * provideListOfStepFragments adds them. Handlers below number them 1 to 4 via
	 * getCurrentStepIndex() + 1.
	 */
	@Inject
	DailyRateDepositList listStep;

	@Inject
	DailyRateDepositStep1 step1;

	@Inject
	DailyRateDepositStep2 step2;

	@Inject
	DailyRateDepositStep3 step3;

	/**
	 * Built in onCreateViewInit from pixel sizes computed by ResolutionUtils; the big one is
	 * aligned to the parent's right edge and the small one to its left edge.
	 */
	private RelativeLayout.LayoutParams paramsSmallButton;
	private RelativeLayout.LayoutParams paramsBigButton;

	/**
	 * Deposit number used by the step 1, 2 and 3 requests. It starts empty and is overwritten by
	 * the intent extra, which can be null when the extra is absent, and by a click in the list.
	 */
	private String pikadonNumber = "";

	private boolean isFromDepositeWorld = false;

	@Override
	protected List<WizardStepFragment> provideListOfStepFragments() {
		// The order here must match the order of titles in provideStepsTitles, because both lists
		// are indexed by the same step position.
		List<WizardStepFragment> res = new ArrayList<WizardStepFragment>();
		listStep.setDeposite(true);
		res.add(listStep);
		res.add(step1);
		res.add(step2);
		res.add(step3);
		return res;
	}

	@Override
	protected View getNextClickable() {
		return null;
	}

	@Override
	public List<String> provideStepsTitles() {
		List<String> titlesList = new ArrayList<String>();
		titlesList.add(getResources().getString(R.string.daily_rate_list_title));
		titlesList.add(getResources().getString(R.string.daily_rate_wzd_details));
		titlesList.add(getResources().getString(R.string.wzd_approval));
		titlesList.add(getResources().getString(R.string.wzd_finish));
		return titlesList;
	}

	@Override
	public String provideMainTitle() {
		return getResources().getString(R.string.daily_rate_deposit_new_title);
	}

	@Override
	public void onCreateViewInit(Bundle savedInstanceState) {

		log("onCreateView");

		Resources resources = getResources();
		paramsBigButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(290.0,
				resources), RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsBigButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		paramsBigButton.leftMargin = ResolutionUtils.getPixels(14.6,
				resources);
		paramsBigButton.rightMargin = ResolutionUtils.getPixels(14.6,
				resources);
		paramsBigButton.topMargin = ResolutionUtils.getPixels(9.3,
				resources);
		paramsBigButton.bottomMargin = ResolutionUtils.getPixels(9.3,
				resources);

		paramsSmallButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(
				138.6, resources), RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsSmallButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				RelativeLayout.TRUE);
		paramsSmallButton.leftMargin = ResolutionUtils.getPixels(14.6,
				resources);
		paramsSmallButton.topMargin = ResolutionUtils.getPixels(9.3,
				resources);
		paramsSmallButton.bottomMargin = ResolutionUtils
				.getPixels(9.3, resources);

		initialize();

		Intent intent = getIntent();
		if (intent != null) {
			// TextUtils.isEmpty in loadBalances treats a missing extra (null) and an empty string
			// alike, so both lead to the list screen.
			pikadonNumber = intent.getStringExtra("pikadonNumber");
		}

		// Starts the first server call. Its callback chooses whether the wizard opens on the list
		// or jumps to the entry screen.
		loadBalances();

		listStep.setOnChangeStepListener(new DailyRateDepositList.onDailyRateChangeStepListener() {

			@Override
			public void onPrev() {
				log("step1 onPrev");
			}

			@Override
			public void onNext(int lineNumber, String pikadonNumberClicked) {
				log("step1 onNext");
				log("pikadonNumber=" + pikadonNumberClicked);
				log("lineNumber=" + lineNumber);
				// Stored so the later step 2 and step 3 requests and backward reloads use the
				// deposit that was clicked.
				pikadonNumber = pikadonNumberClicked;
				initServerDataStep1(lineNumber, pikadonNumberClicked,
						DIRECTION_TYPE.FOWARDS);
			}
		});

		if (listStep != null) {
			listStep.setShouldTitleBeVisible(true);
		}

		getBtnNext().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				log("onClick btnNext");
				// The case number is the screen being shown, not the target. For example, on the
				// entry screen (index 1) currentStep is 2, so the amount is validated and the
				// approval data is requested.
				int currentStep = getCurrentStepIndex() + 1;
				log("currentStep=" + currentStep);

				switch (currentStep) {
				case 2:
					log("step1 OnClick btnNext to step2");
					String dateForDeposit = step1.getDateForDeposit();
					String amount = step1.getAmount();
					// An empty amount shows error 85 with the deposit label and sends no request,
					// so the wizard stays on the entry screen.
					if (ValidationUtils.checkNull(amount)) {
						log("errorHandlingManager 85");
						getErrorManager().openAlertDialog(
								DailyRateDepositActivity.this, 85,
								getResources().getString(R.string.dep_deposit));

					} else {
						// The step 2 callback calls next() itself, so the wizard does not advance
						// here.
						initServerDataStep2(dateForDeposit,pikadonNumber,amount);
					}
					break;
				case 3:
					log("step2 OnClick btnNext to step3");
					step1.getDateForDeposit();
					// On the approval screen (index 2) this sends the confirming request. The
					// finish screen is reached through setSuccessDialog.
					initServerDataStep3();
					
					break;
				case 4:
					log("step3 OnClick btnNext to step4");
					finishWizard();
					break;
				}

			}

		});

		getBtnPrev().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				prev();
			}

		});

	}

	@Override
	public void prev() {
		log("onClick btnPrev");
		// Only the entry screen (2) and the approval screen (3) react to back; on the list and
		// finish screens this method does nothing. In both handled cases the data reload is
		// started and super.prev() moves back at once, without waiting for the response.
		int currentStep = getCurrentStepIndex() + 1;
		log("currentStep=" + currentStep);
		int selectedLineNumber = 0;

		switch (currentStep) {
		case 2:
			log("step2 OnClick btnPrev to listStep");
			selectedLineNumber = (isFromDepositeWorld) ? (0) : (listStep
					.getSelectedLineNumber());
			initServerDataListStep(selectedLineNumber);
			super.prev();
			break;
		case 3:
			log("step2 OnClick btnPrev to step1");
			selectedLineNumber = (isFromDepositeWorld) ? (0) : (listStep
					.getSelectedLineNumber());
			// BACKWARD selects the header-carrying step 1 request, and its callback does not call
			// next() because super.prev() below already moves the wizard.
			initServerDataStep1(selectedLineNumber, pikadonNumber,
					DIRECTION_TYPE.BACKWARD);
			super.prev();
			break;
		}
	}

	@Override
	protected void afterStepChanged() {

		log("START afterStepChanged");

		int currentStep = getCurrentStepIndex() + 1;
		log("currentStep=" + currentStep);

		handleHeaderNext(currentStep);

		switch (currentStep) {
		case 1:
			setListStep();
			break;
		case 2:
			setStep1();
			break;
		case 3:
			setStep2();
			break;
		case 4:
			setStep3();
			break;
		}

		log( " END afterStepChanged");

	}

	private void setListStep() {
		log("setListStep");
		// In each of these four button setups the first argument equals the number of non-null
		// labels passed.
		setButtons(0, null, null);
	}

	private void setStep1() {
		log("setStep1");
		setButtons(
				1,
				getResources().getString(R.string.wzd_next), null);
	}

	private void setStep2() {
		log("setStep2");
		setButtons(
				2,
				getResources()
						.getString(R.string.confirm_diposit),
				getResources()
						.getString(R.string.back_prev_step));
	}

	private void setStep3() {
		log("setStep3");
		setButtons(
				1,
				getResources().getString(
						R.string.wzd_close), null);

	}

	private void initServerDataListStep(final int lineNumber) {
		log("initServerDataListStep");
		// The dialog is closed on success, on failure, and on a warning through its onPostSuccess
		// call.
		showLoadingDialog();

		final DefaultRestCallback<DepositsStatus> depositsCallback = new DefaultRestCallback<DepositsStatus>(
				this, getErrorManager()) {

			@Override
			public void onPostSuccess(DepositsStatus result, Response response) {

				// A null result leaves the list as it was but still closes the loading dialog.
				if (result != null) {
					DepositsMovilutSummary convertedResult = convertData(result);
					// The balance comes from loadBalances. It is an empty string if the balances
					// have not arrived or could not be read.
					convertedResult.setYitraAdkanit(mCurrentBalance);
					listStep.initFieldsData(convertedResult, lineNumber);
				}

				closeLoadingDialog();

			}

			@Override
			public void onPostFailure(BranotecException e) {
				closeLoadingDialog();

				getErrorManager().openAlertDialog(context, e,
						new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								// A failed load closes the whole activity with the wizard fade and
								// slide-down animations.
								finish();
								overridePendingTransition(
										R.anim.wizard_fadein,
										R.anim.wizard_slide_down);
							}
						});
			}

			@Override
			public void onWarning(DepositsStatus result, Response response,
					BranotecException e) {
				// A warning is handled as a success, and the warning is also shown in an alert.
				onPostSuccess(result, response);
				getErrorManager().openAlertDialog(context, e);
			}

		};

		getInvocationApi().getDeposits().depositsWorldStatus(depositsCallback);

	}
	
	
	/**
	 * Both values start empty and are filled by loadBalances on success. They are read when
	 * building the list, the entry screen and the approval screen.
	 */
	public String mCurrentBalance="";
	public String mCurrentPeriBalance	="";

	/**
	 * Maps the REST status into the summary that listStep displays. An exception while filling one
	 * deposit is printed and the partly filled deposit is still added. An exception outside the
	 * loop returns whatever was set before it.
	 */
	public DepositsMovilutSummary convertData(DepositsStatus result) {
		DepositsMovilutSummary convertedResult = new DepositsMovilutSummary();

		try {
			ArrayList<Deposit> depositList = new ArrayList<Deposit>();
			ArrayList<Comment> comments = new ArrayList<Comment>();
			Comment comment = new Comment();
			// This single-entry list, holding all messages joined together, is replaced after the
			// loop by a list with one comment per message.
			comment.setText(result.getConcatenatedMessages());
			comments.add(comment);
			convertedResult.setCommentsList(comments);
			for (DepositEntity deposit : result.getPeriData()) {
				Deposit depositItem = new Deposit();
				try {
					depositItem.setName(deposit.getShortProductName());
					depositItem.setEstimatedAmount(deposit
							.getFormattedRevaluedTotalAmount());
					depositItem.setShiurRibitNuminalit(deposit
							.getFormattedVariableInterestPercent());
					depositItem.setAmount(deposit.getFormattedPrincipalAmount());
					depositItem
							.setDateOfDeposit(deposit.getFormattedAgreementOpeningDateShort());
					depositItem
							.setTaarich8Peraon("0");
					// With the marker at "0", the opening date set just above is rewritten from
					// dd/MM/yy to dd/MM/yyyy form.
					if (depositItem.getTaarich8Peraon().equals("0")) {
						depositItem.setDateOfDeposit(DateUtils.formatDate(deposit.getFormattedAgreementOpeningDateShort() , "dd/MM/yy", "dd/MM/yyyy"));
					}
					// Joins the count and the unit with a space; for example, 7 and "days" give "7
					// days".
					depositItem.setPeriod(deposit.getPeriodUntilNextEvent()
							+ " "
							+ deposit.getTimeUnitDescription());
					depositItem.setDealNumber(deposit.getDepositSerialId());
					depositItem.setMetegSugRibit(deposit.getInterestTypeCode());
					depositItem
							.setInterestRate(deposit.getFormattedFixedInterestRate());
					depositItem.setTeurRibitMishtana(deposit.getVariableInterestDescription());
					depositItem
							.setChangeInInterestRate(deposit.getFormattedVariableInterestPercent());
					depositItem
							.setSamanZminutHosafa(deposit.getAdditionEnablingIndication());
				} catch (Exception e) {
					e.printStackTrace();
				}

				depositList.add(depositItem);
			}

			convertedResult.setSavingsEntries(depositList);
			ArrayList<Comment> commentsArr = new ArrayList<Comment>();
			for (BnhpRestRegularMessageEntity message : result.getMessages()) {
				Comment newComment = new Comment();
				newComment.setText(message.getMessageDescription());
				newComment.setTextNumber(message.getMessageCode());
				commentsArr.add(newComment);
			}

			convertedResult.setCommentsList(commentsArr);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertedResult;

	}

	/**
	 * Loads entry-screen data for the given deposit. Both directions reach this method: forwards
	 * from the list click and from loadBalances, backward from prev().
	 */
	private void initServerDataStep1(final int lineNumber,
			String currentPikadonNumber, final DIRECTION_TYPE directionType) {

		log("initServerDataStep1");

		showLoadingDialog();

		DefaultRestCallback<PeriDepositStep1> callback = new DefaultRestCallback<PeriDepositStep1>(
				this, getErrorManager()) {

			@Override
			public void onPostSuccess(PeriDepositStep1 periDepositStep1,
					Response response) {

				log("onPostSuccessStep1");

				closeLoadingDialog();
				step1.initFieldsData(convertStep1Data(periDepositStep1),
						directionType == DIRECTION_TYPE.BACKWARD);

				// The headers are captured only from the first successful response. They are then
				// passed to the backward step 1 call and to the step 2 and step 3 requests.
				if (getmIntegrityHeader() == null) {
					setmIntegrityHeader(BnhpRestUtils
							.getIntegrityHeader(response.getHeaders()));
					setmDataHeader(BnhpRestUtils.getDataHeader(response
							.getHeaders()));
				}

				// Only the forward load advances; a backward reload was already moved by
				// super.prev().
				if (directionType.equals(DIRECTION_TYPE.FOWARDS)) {
					next();
				}

			}

			@Override
			public void onPostFailure(BranotecException e) {
				closeLoadingDialog();

				getErrorManager().openAlertDialog(context, e,
						new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								finish();
								overridePendingTransition(
										R.anim.wizard_fadein,
										R.anim.wizard_slide_down);
							}
						});
			}

			@Override
			public void onWarning(PeriDepositStep1 result, Response response,
					BranotecException e) {
				onPostSuccess(result, response);
				getErrorManager().openAlertDialog(context, e);
			}

		};

		// The forward request sends no headers, while the backward one reuses the stored data and
		// integrity headers.
		if (directionType == DIRECTION_TYPE.FOWARDS) {
			getInvocationApi().getDeposits().existPeriDepositStep1(
					currentPikadonNumber, callback);
		} else {
			getInvocationApi().getDeposits()
					.depositingToExistDepositStep1(getmDataHeader(),
							getmIntegrityHeader(), currentPikadonNumber,
							callback);
		}

	}

	/**
	 * Builds the entry-screen model from the response and the locally held balances. On any
	 * exception it logs the error and returns the object filled so far. It returns null only if
	 * the constructor itself throws.
	 */
	public PeriDepositMovilutStart convertStep1Data(PeriDepositStep1 result) {

		PeriDepositMovilutStart retVal = null;
		try {
			retVal = new PeriDepositMovilutStart();
			retVal.setTaarich8Nechonout(result
					.getFormattedValidityDateForMobile());
			retVal.setSchumYitratPeriFormatted(mCurrentPeriBalance);
			retVal.setYitraAdkanit(mCurrentBalance);

			ArrayList<Comment> commentsArr = new ArrayList<Comment>();
			for (BnhpRestRegularMessageEntity message : result.getMessages()) {
				Comment newComment = new Comment();
				newComment.setText(message.getMessageDescription());
				newComment.setTextNumber(message.getMessageCode());
				commentsArr.add(newComment);
			}

			retVal.setCommentsList(commentsArr);

		} catch (Exception e) {
			CrittercismManager.logException(e);
		}

		return retVal;

	}

	private void initServerDataStep2(final String dateForDeposit,
            final String currentPikadonNumber,final String amount) {

		log("initServerDataStep2");

		showLoadingDialog();
		DefaultRestCallback<PeriDepositStep2> callback = new DefaultRestCallback<PeriDepositStep2>(
				this, getErrorManager()) {

			@Override
			public void onPostSuccess(PeriDepositStep2 result,
					Response response) {

				log("onPostSuccessStep2");

				// The locally held balances are written into the server result before the approval
				// screen reads it.
				result.setCurrentBalance(mCurrentBalance);
				result.setFormattedDailyInterestDepositRevaluedAmount(mCurrentPeriBalance);
				step2.initFieldsData(result);
				closeLoadingDialog();
				// next() runs only after step2 has its data, so the approval screen opens already
				// filled.
				next();
			}

			@Override
			public void onPostFailure(BranotecException e) {
				super.onPostFailure(e);
				closeLoadingDialog();
				getErrorManager().openAlertDialog(context, e);

			}

			@Override
			public void onWarning(PeriDepositStep2 result, Response response,
					BranotecException e) {
				// A warning shows its alert and then continues exactly like a success, advancing
				// the wizard.
				super.onWarning(result, response, e);
				getErrorManager().openAlertDialog(context, e);
				onPostSuccess(result, response);
			}
		};

		// The deposit number travels as a separate argument here. Unlike the step 3 body,
		// depositSerialId is not set.
		PeriDepositBody peri = new PeriDepositBody();

		peri.productFreeText = "";
		peri.validityDate = dateForDeposit;
		peri.depositingAmount = amount;
		
		getInvocationApi()
				.getDeposits()
				.existPeriDepositStep2(getmDataHeader(), getmIntegrityHeader(),
						currentPikadonNumber, peri, callback);

	}

	private void initServerDataStep3() {

		log("initServerDataStep3");

		// Removing all cache entries of the step 3 operation code before each attempt means a
		// repeated confirmation starts with none of that type cached.
		getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.perydepositmovilutstep3.getCode());
		showBlackLoadingDialog();
		
		DefaultRestCallback<PeriDepositStep3> callback = new DefaultRestCallback<PeriDepositStep3>(
				this, getErrorManager()) {

			@Override
			public void onPostSuccess(PeriDepositStep3 result,
					Response response) {

				// Advancing to the finish screen happens inside setSuccessDialog after its delay,
				// not here.
				setSuccessDialog(result);
				log("onPostSuccessStep3");
				hideBlackLoadingDialog();
				
			}

			@Override
			public void onPostFailure(BranotecException e) {
				super.onPostFailure(e);
				log("onFailure");
				closeBlackLoadingDialog();

				getErrorManager().openAlertDialog(context, e,
						new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								log("onDismiss");
								// After a failed confirmation, dismissing the alert sends the user
								// back to the entry screen through goToStep1.
								goToStep1();
							}
						});
			}

			@Override
			public void onWarning(PeriDepositStep3 result, Response response,
					BranotecException e) {
				super.onWarning(result, response, e);
				setSuccessDialog(result);
				closeBlackLoadingDialog();
				getErrorManager().openAlertDialog(context, e);
			}
		};

		PeriDepositBody peri = new PeriDepositBody();

		peri.productFreeText = "";
		// Date and amount are read again from the entry fragment when the user confirms, and this
		// body also carries the deposit number.
		peri.validityDate = step1.getDateForDeposit();
		peri.depositingAmount = step1.getAmount();
		peri.depositSerialId = pikadonNumber;
		
		getInvocationApi()
				.getDeposits()
				.existPeriDepositStep3(getmDataHeader(), getmIntegrityHeader(),
						pikadonNumber, peri, callback);

	}

	/**
	 * Called from both the success and the warning callbacks of the confirming request. The
	 * full-screen dialog is cancelled by the delayed task, which also closes the black loading
	 * dialog, fills step3 and calls next() to show the finish screen.
	 */
	public void setSuccessDialog(final PeriDepositStep3 result) {

		log("setSuccessDialog");
		final Dialog dialog = new Dialog(DailyRateDepositActivity.this,
				R.style.full_screen_dialog);
		// Sizes the dialog window to fill the screen in both directions.
		dialog.getWindow().setLayout(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		dialog.setContentView(R.layout.wzd_pikdonot_withdrawl_successfully);
		dialog.show();
		// Show the success screen briefly before moving on to the final step
		Handler handler = new Handler();
		// A Handler built with no arguments posts to the looper of the thread that created it; the
		// task runs 1500 ms later.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				log("run");
				dialog.cancel();
				closeBlackLoadingDialog();
				step3.initFieldsData(result);
				next();
			}

		}, 1500);

	}

	/**
	 * Fetches the current and daily-rate deposit balances. The success, failure and warning paths
	 * all continue to the same next request, so the wizard proceeds even without balances.
	 */
	private void loadBalances() {
		getInvocationApi().getGeneralDataRestInvocation()
				.getBalanceAndCreditLimitWithPeri(
						new DefaultRestCallback<BalanceAndCreditWithPeri>(
								this, getErrorManager()) {

							@Override
							public void onPostSuccess(
									BalanceAndCreditWithPeri result,
									Response response) {

								// A null result keeps both balances as empty strings but still
								// continues below.
								if (result != null) {
									mCurrentPeriBalance = result.getDailyInterestDepositTotalBalance();
									mCurrentBalance = result.getCurrentBalance();
								}
								
								if (!TextUtils.isEmpty(pikadonNumber)) {
									isFromDepositeWorld = true;
									initServerDataStep1(0, pikadonNumber, DIRECTION_TYPE.FOWARDS);
								} else {
									setListStep();
									initServerDataListStep(0);
								}

							}

							@Override
							public void onPostFailure(BranotecException error) {
								super.onPostFailure(error);
								// Continue the wizard even when the balances could not be loaded
								if (!TextUtils.isEmpty(pikadonNumber)) {
									isFromDepositeWorld = true;
									initServerDataStep1(0, pikadonNumber, DIRECTION_TYPE.FOWARDS);
								} else {
									setListStep();
									initServerDataListStep(0);
								}
							}

							@Override
							public void onWarning(
									BalanceAndCreditWithPeri result,
									Response response, BranotecException error) {
								super.onWarning(result, response, error);
								// After the base warning handling, the result is processed as a
								// normal success.
								onPostSuccess(result, response);
							}

						});
	}

}
