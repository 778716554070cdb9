/*
 * Abstract base for wizard step fragments. Its lifecycle overrides report analytics and
 * crash-reporting events, finish the host activity once the session has ended, and turn an
 * OutOfMemoryError while building the view into an application shutdown. The builders find
 * children by id inside a layout the caller passes, cache them in instance fields and attach
 * listeners that show or hide parts of that layout. The fields are shared, so a later call
 * replaces what an earlier one stored. Subclasses build their view in onCreateViewInit, then call
 * the helpers, setting up date, picker and switch views before using their follow-up methods.
 */
package com.valvinia.mobile.ui.wizard;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.rest.BnhpRestFullDisclosureEntity;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.bl.util.SdkQueueUtil;
import com.valvinia.mobile.cache.CacheWithMetaData;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.custom.CircleView;
import com.valvinia.mobile.ui.custom.DateDialog;
import com.valvinia.mobile.ui.customAccessabilityLayouts.BankAccessabilityManager;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.DecimalDigitsInputFilter;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.customfonts.EnglishLettersAndDigitsInputFilter;
import com.valvinia.mobile.ui.customfonts.EnglishLettersAndDigitsNoSpacesInputFilter;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.utils.BitmapUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;
import com.branotec.entities.transaction.AmalaDetails;
import com.branotec.entities.transaction.movilut.AmlaItem;
import com.branotec.entities.transaction.movilut.AmlaLine;
import com.branotec.entities.transaction.movilut.Amlot;
import com.branotec.entities.transaction.movilut.AmlotGeneric;
import com.branotec.entities.transaction.movilut.Comment;
import com.branotec.entities.transaction.movilut.Heara;
import com.branotec.entities.transaction.movilut.MoedGviya;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base class for wizard steps. It registers itself as the dismiss listener of every DateDialog it
 * opens, so onDismiss below receives each chosen date. That date is written into the date field
 * cached by the last setCustemEditTextDate-style call.
 */
@SuppressWarnings("deprecation")
public abstract class AbstractWizardStep extends WizardStepFragment implements
		DialogInterface.OnDismissListener {

	/**
	 * Taken from the runtime class, so it holds the concrete subclass name. That name is the log
	 * tag and also the key passed to the queues in sendToAnalytics and sendToAdwords.
	 */
	private final String TAG = this.getClass().getSimpleName();

	@Inject
	protected ErrorHandlingManager errorHandlingManager;

	/**
	 * Callback for the switch built by setCustemSwitch. onClick receives true when a tap turns the
	 * switch on and false when it turns it off, and it is called before the switch's text and
	 * background change.
	 */
	public interface OnBtnSwitch {
		public void onClick(boolean isOn);

	};

	public static final int BRANCH_REQUEST = 97;
	/**
	 * Line code that marks an H row as the billing date rather than the total amount, in
	 * initCommDetails and initBusinessCommDetails.
	 */
	public static final String COMMISSION_DATE_LINE_KOD = "3";
	/**
	 * Row kinds read from getSugLine(): L rows become detail rows and H rows fill the total block.
	 * Rows of any other kind are skipped by both AmalaDetails builders.
	 */
	public static final String COMMISSION_SUG_LINE_L = "L";
	public static final String COMMISSION_SUG_LINE_H = "H";

	/**
	 * No-op hook; subclasses override it to act when this step is re-entered.
	 */
	@Override
	public void onReenterStep() {

	}

	/**
	 * Send to GA to google and also to facebook
	 */

	@Override
	public void sendToAnalytics() {

		// There are three cases. When pre-login data and its flag both exist and the flag is true,
		// waiting tasks are run and this step is sent at once, provided the session SDK flag is
		// also on. When the flag exists but is false, nothing happens. When the data or the flag
		// is missing, the step is only queued, again only if the session SDK flag is on.
		SdkQueueUtil sdkQueueUtil = SdkQueueUtil.getInstance();

		// The null checks come first because getSocialSdkEnable is unboxed in the next condition,
		// where a null value would throw.
		if (UserSessionData.getInstance().getPreLoginData() != null
				&& UserSessionData.getInstance().getPreLoginData()
						.getSocialSdkEnable() != null) {

			if (UserSessionData.getInstance().getPreLoginData()
					.getSocialSdkEnable()) {
				if (UserSessionData.getInstance()
						.getIsFacebookAndGoogleSDKEnable()) {
					sdkQueueUtil.runWaitingTasks();
					sdkQueueUtil.sendToGoogleAndFbAnalytics(TAG);
				}
			}
		} else if (UserSessionData.getInstance()
				.getIsFacebookAndGoogleSDKEnable()) {
			sdkQueueUtil.addToAnalyticsAndFbQueue(TAG);
		}
	}

	/**
	 * Send to adWords
	 */

	@Override
	public void sendToAdwords() {

		// Same three-way decision as sendToAnalytics, but it uses SdkQueueUtil's sendToAdwords and
		// addToAdwordsQueue instead.
		SdkQueueUtil sdkQueueUtil = SdkQueueUtil.getInstance();

		if (UserSessionData.getInstance().getPreLoginData() != null
				&& UserSessionData.getInstance().getPreLoginData()
						.getSocialSdkEnable() != null) {

			if (UserSessionData.getInstance().getPreLoginData()
					.getSocialSdkEnable()) {
				if (UserSessionData.getInstance()
						.getIsFacebookAndGoogleSDKEnable()) {
					sdkQueueUtil.runWaitingTasks();
					sdkQueueUtil.sendToAdwords(TAG);
				}
			}
		} else if (UserSessionData.getInstance()
				.getIsFacebookAndGoogleSDKEnable()) {
			sdkQueueUtil.addToAdwordsQueue(TAG);
		}
	}

	/**
	 * Send a transaction event ("begin", "success" or "failed") to
	 * crittercism. The messages are left as breadcrumbs and may be null.
	 **/
	@Override
	public void sendToCrittercism(String eventType, String key,
			String... messages) {

		// The event type is lower-cased before matching, so begin, Begin and BEGIN behave the
		// same; any other value does nothing, and a null event type throws. For begin, the
		// transaction starts before the breadcrumbs are left. For success and failed, the
		// breadcrumbs are left first and the transaction is closed last, so the messages always
		// fall between the begin and end calls. messages is an empty array when no extra arguments
		// are passed; both empty and null skip the loops.
		switch (eventType.toLowerCase()) {

		case "begin":
			CrittercismManager.beginTransaction(key);

			// print only if message exist
			if (null != messages
					&& 0 != messages.length) {
				for (String message : messages) {
					CrittercismManager.leaveBreadcrumb(message);
				}
			}

			break;
		case "success":
			// print only if message exist
			if (null != messages
					&& 0 != messages.length) {
				for (String message : messages) {
					CrittercismManager.leaveBreadcrumb(message);
				}
			}
			CrittercismManager.endTransaction(key);
			break;
		case "failed":
			// print only if message exist
			if (null != messages
					&& 0 != messages.length) {
				for (String message : messages) {
					CrittercismManager.leaveBreadcrumb(message);
				}
			}
			CrittercismManager.failTransaction(key);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		log("onPause");
		super.onPause();
	}

	/**
	 * A step that resumes after the session ended closes its activity. Not logged in combined with
	 * the after-login flag is the same pair of flags the OutOfMemoryError handler in onCreateView
	 * sets.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (!getUserSessionData().isLoggedIn()) {
			if (getUserSessionData().isAfterLogin()) {
				LogUtils.v(TAG, "finish");
				this.getActivity().finish();
			}
		}

	}

	/**
	 * Wraps the subclass's onCreateViewInit. If building the view runs out of memory, the session
	 * is marked logged out, after-login and show-general-exception, and the navigator is asked to
	 * close the application. Null is then returned, which a fragment may return to have no view.
	 * Only OutOfMemoryError is caught; other failures reach the caller.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		log("onCreateView");
		View view;
		try {
			view = onCreateViewInit(inflater, container);
		} catch (OutOfMemoryError e) {
			LogUtils.e(TAG, "OutOfMemoryError", e);
			((BranotecActivity) getActivity()).getUserSessionData()
					.setLoggedIn(false);
			((BranotecActivity) getActivity()).getUserSessionData()
					.setAfterLogin(true);
			((BranotecActivity) getActivity()).getUserSessionData()
					.setShowGeneralException(true);
			((BranotecActivity) getActivity()).getNavigator().closeApplication(
					getActivity(), true, true);

			view = null;

		}
		return view;
	}

	/**
	 * Subclasses inflate and return the step's root view here. In this class it is called only
	 * from onCreateView, so an OutOfMemoryError thrown inside it triggers the shutdown path above.
	 */
	public abstract View onCreateViewInit(LayoutInflater inflater,
			ViewGroup container);

	/**
	 * Views of the expandable FYI box, cached by initFyi and initFlatFyi. Each call overwrites
	 * them, so only the most recently set up FYI box is tracked.
	 */
	private View fyiView;
	private RelativeLayout FYI_Layout;
	private RelativeLayout FYI_expandingInsideBox;
	private RelativeLayout FYI_boxOpenImage;
	private RelativeLayout FYI_boxCloseImage;
	private FontableTextView FYI_title;

	private View whatImportantView;
	private RelativeLayout WI_Layout;
	private RelativeLayout WI_expandingInsideBox;

	/**
	 * scrollViewFYI is shared. initFyi, initFlatFyi, the commission initializers and initInterest
	 * all overwrite it, and their click listeners read it at tap time. Every box therefore scrolls
	 * the ScrollView passed to the latest of those calls. The What's Important box keeps its own
	 * scrollViewWI.
	 */
	private ScrollView scrollViewFYI;
	private ScrollView scrollViewWI;
	/**
	 * Open flags for the expandable boxes. Each init resets its flag to false while hiding the
	 * inner box, so the flag and the visibility start out matching.
	 */
	private boolean isFYILayoutOpen = false;
	private boolean isCommLayoutOpen = false;
	private boolean isInterLayoutOpen = false;
	/**
	 * True by default. The setCustemEditText overload with a boolean stores the caller's value
	 * here, and nothing resets it. After one call with false, every later setCustemEditText call
	 * on this step skips the centring rule.
	 */
	private boolean doCenterVertical = true;
	/**
	 * Set only through the four-argument initCommissionLeadership and kept afterwards. While true,
	 * initCommissionLayout always shows the commission text as the description, and it hides the
	 * amount only when showIsraelComission is false.
	 */
	private boolean changeCommissionLable = false;
	private boolean isWILayoutOpen = false;
	/**
	 * Cleared by each initFyi or initFlatFyi call and set once the user taps that FYI box. Callers
	 * read it with getFyiClicked and can reset it with setFyiClicked.
	 */
	private boolean fyiClicked = false;

	/**
	 * Label view of the date field. It and the value view are overwritten by every
	 * setCustemEditTextDate variant, and openDialog and onDismiss write into whichever pair was
	 * stored last.
	 */
	protected FontableTextView CETDL_txtDate;

	private RelativeLayout CETTL_layoutCustomEditTextTxt;
	private AutoResizeEditText CETCL_txtCommentValue;

	private FontableTextView CETDL_txtDateValue;
	/**
	 * Set true only by setCustemEditTextDateWithTextExplain and never cleared here. While it is
	 * true, openDialog leaves an empty value untouched, and onDismiss writes the chosen date
	 * without clearing the label.
	 */
	private boolean keepTextOnTextDateView = false;
	private AutoResizeTextView fyi_title;

	private AutoResizeTextView FYI_annotationTxt;
	private AutoResizeTextView FYI_txtFyiAnnotation;
	private FontableTextView FYI_txtFyiContent;
	private FontableTextView WI_txtWiContent;

	private FontableTextView CETCL_txtOptional;

	/**
	 * Picker buttons and arrows cached by setCustemPicker, then restyled by setClickPicker1 and
	 * setClickPicker2.
	 */
	private FontableButton CPL_btnPicker1;
	private FontableButton CPL_btnPicker2;

	private ImageView CPL_imgArrowRight;
	private ImageView CPL_imgArrowLeft;

	/**
	 * Switch button from setCustemSwitch. getSwitchStatus, setSwitchTrue and setSwitchFalse act on
	 * whichever button was stored last.
	 */
	FontableButton CSL_btnSwitch;

	private OnBtnSwitch btnSwitchInterface;

	private LinearLayout FYI_Layout_bullets;

	RelativeLayout.LayoutParams paramsButtonArrowLeft;
	RelativeLayout.LayoutParams paramsButtonArrowRight;

	/**
	 * Commission views cached by initCommissionLayout and initCommissionMatach. The detail
	 * builders add their rows to comm_expandingInsideBoxContent.
	 */
	private View commView;
	/**
	 * Only the most recent dialog from showDataDialog is kept. Calling it twice replaces the
	 * reference, and closeDataDialog then dismisses only the second dialog.
	 */
	private ProgressDialog dataDialog;
	private RelativeLayout COMM_expandingInsideBox;
	private LinearLayout comm_expandingInsideBoxContent;
	private DecimalTextView comm_AmalaAmount;
	private FontableTextView currencyDetail;
	FontableTextView comm_AmalaAmountDesc;
	private FontableTextView amalaDiscount;
	private View intrestView;
	private RelativeLayout Inter_expandingInsideBox;
	private DateDialog dateDialog;
	/**
	 * Parts of the date chosen in the last DateDialog that closed with a date; null until then.
	 */
	private String daySelected;
	private String monthSelected;
	private String yearSelected;
	private String mDataHeader;
	private String mIntegrityHeader;
	/**
	 * Injected cache, handed out through getCache.
	 */
	@Inject
	private CacheWithMetaData cache;

	/**
	 * Joins each comment's text with a trailing newline, so comments A and B become A, newline, B,
	 * newline. The result goes to the String overload, which turns the newlines into line breaks.
	 * A null or empty list returns without touching the box, which keeps whatever state an earlier
	 * call left. A comment whose text is null throws.
	 */
	public void initFyi(View view, List<Comment> comments, ScrollView svFYI) {
		if (null != comments && !comments.isEmpty()) {

			String commentList = "";
			for (Comment comment : comments) {
				commentList = commentList + comment.getText().toString() + "\n";
			}
			initFyi(view, commentList, svFYI);
		}
	}

	/**
	 * Same joining as the Comment overload, for plain strings. A null element is concatenated as
	 * the text null rather than skipped.
	 */
	public void initFyiList(View view, List<String> comments, ScrollView svFYI) {

		if (null != comments && !comments.isEmpty()) {

			String commentList = "";
			for (String comment : comments) {
				commentList = commentList + comment + "\n";
			}
			if (!commentList.isEmpty()) {
            }
			initFyi(view, commentList, svFYI);
		}
	}

	/**
	 * Resets the box: the click flag and open flag go off, and the inner box and annotation are
	 * hidden. The outer layout is shown only for non-empty text. That text is rendered as HTML
	 * after each line separator (\n on Android) becomes a br tag, so A\nB shows on two lines and
	 * any HTML tags in it take effect. The click listener is attached even when the text is empty
	 * and the layout hidden.
	 */
	public void initFyi(View fyiLayout, String fyiText, ScrollView scrollView) {
		log("initHeader");
		this.fyiClicked = false;
		fyiView = fyiLayout;
		scrollViewFYI = scrollView;
		FYI_Layout = (RelativeLayout) fyiView.findViewById(R.id.FYI_Layout);
		FYI_expandingInsideBox = (RelativeLayout) fyiView
				.findViewById(R.id.FYI_expandingInsideBox);
		FYI_txtFyiAnnotation = (AutoResizeTextView) fyiView.findViewById(R.id.fyi_action);
		FYI_txtFyiContent = (FontableTextView) fyiView
				.findViewById(R.id.FYI_txtFyiContent);

		isFYILayoutOpen = false;
		FYI_expandingInsideBox.setVisibility(View.GONE);
		FYI_txtFyiAnnotation.setVisibility(View.GONE);

		if (!TextUtils.isEmpty(fyiText)) {
			FYI_Layout.setVisibility(View.VISIBLE);
			FYI_txtFyiContent.setText(getString(R.string.fyi));
            FYI_txtFyiContent.setText(Html.fromHtml(fyiText.replace(System.getProperty("line.separator"), "<br>")));
		} else {
			FYI_Layout.setVisibility(View.GONE);
		}

		// Each tap flips isFYILayoutOpen. Opening shows the inner box and posts the scroll so it
		// runs after the expansion is laid out, then reads the text aloud through the
		// accessibility manager. Closing only hides the box.
		fyiView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fyiClicked = true;
				log("onClick View");
				log("isFYILayoutOpen=" + isFYILayoutOpen);
				if (isFYILayoutOpen) {
					FYI_expandingInsideBox.setVisibility(View.GONE);
					isFYILayoutOpen = false;
				} else {
					FYI_expandingInsideBox.setVisibility(View.VISIBLE);
					if (scrollViewFYI != null) {
						scrollViewFYI.post(new Runnable() {
							@Override
							public void run() {
									// When isBusinessApp is true, the scroll brings the top of the
									// FYI view's parent into view. Otherwise it scrolls to the
									// ScrollView's own bottom coordinate, and ScrollView clamps
									// any value beyond its content.
									if (UserSessionData.getInstance().isBusinessApp()) {
										scrollViewFYI.scrollTo(0, ((ViewGroup)fyiView.getParent()).getTop());

									} else {
										scrollViewFYI.scrollTo(0, scrollViewFYI.getBottom());
									}
							}
						});
					}
					isFYILayoutOpen = true;
					BankAccessabilityManager.getInstance().sendAnnouncement(getView().getContext(),fyiText);

				}
			}
		});
	}

	/**
	 * Flat variant of initFyi that keeps the open or closed state in the view's tag, so
	 * isFYILayoutOpen is neither reset nor updated by this box. It swaps an open and a closed
	 * indicator image, and when opening it always scrolls to the bottom with fullScroll. For empty
	 * text the title, images and layout are hidden, but fyiView itself keeps its previous
	 * visibility.
	 */
	public void initFlatFyi(final View fyiLayout, final String fyiText,
			final ScrollView scrollView) {
		log("initHeader");
		this.fyiClicked = false;
		fyiView = fyiLayout;
		scrollViewFYI = scrollView;
		FYI_Layout = (RelativeLayout) fyiView.findViewById(R.id.FYI_Layout);
		FYI_expandingInsideBox = (RelativeLayout) fyiView
				.findViewById(R.id.FYI_expandingInsideBox);

		FYI_txtFyiContent = (FontableTextView) fyiView
				.findViewById(R.id.FYI_txtFyiContent);

		FYI_boxOpenImage = (RelativeLayout) fyiView
				.findViewById(R.id.fyi_box_open_image);

		FYI_boxCloseImage = (RelativeLayout) fyiView
				.findViewById(R.id.fyi_box_close_image);

		FYI_title = (FontableTextView) fyiView.findViewById(R.id.fyi_title);

		FYI_expandingInsideBox.setVisibility(View.GONE);
		// The tag holds the open state: "1" open, "0" closed
		fyiView.setTag("0");

		if (!TextUtils.isEmpty(fyiText)) {
			fyiView.setVisibility(View.VISIBLE);
			FYI_txtFyiContent.setText(getString(R.string.fyi));
            FYI_txtFyiContent.setText(Html.fromHtml(fyiText.replace(System.getProperty("line.separator"), "<br>")));
            FYI_Layout.setVisibility(View.VISIBLE);
			FYI_boxCloseImage.setVisibility(View.VISIBLE);
			FYI_boxOpenImage.setVisibility(View.GONE);
			FYI_title.setVisibility(View.VISIBLE);

		} else {
			FYI_boxOpenImage.setVisibility(View.GONE);
			FYI_boxCloseImage.setVisibility(View.GONE);
			FYI_Layout.setVisibility(View.GONE);
			FYI_title.setVisibility(View.GONE);
		}

		fyiView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				log("onClick View");
				log("isFYILayoutOpen=" + isFYILayoutOpen);
				fyiClicked = true;
				// The tag is the String set just above, so equals works. A tap while the tag is 1
				// closes the box and shows the closed image; any other tag opens it.
				if (fyiView.getTag().equals("1")) {

					FYI_expandingInsideBox.setVisibility(View.GONE);
					FYI_boxCloseImage.setVisibility(View.VISIBLE);
					FYI_boxOpenImage.setVisibility(View.GONE);
					fyiView.setTag("0");
				} else {
					fyiView.setTag("1");
					FYI_expandingInsideBox.setVisibility(View.VISIBLE);
					FYI_boxCloseImage.setVisibility(View.GONE);
					FYI_boxOpenImage.setVisibility(View.VISIBLE);
					if (scrollViewFYI != null) {
						scrollViewFYI.post(new Runnable() {
							@Override
							public void run() {
								scrollViewFYI.fullScroll(ScrollView.FOCUS_DOWN);
							}
						});
					}
					BankAccessabilityManager.getInstance().sendAnnouncement(getContext(),fyiText);

				}
			}
		});
	}

	/**
	 * Calls the String overload first because that sets fyiView, which the bullet lookup needs.
	 * Old bullets are removed before one row per string is inflated, so repeated calls do not
	 * stack rows. bullets must be non-null whenever the bullets container exists. Afterwards the
	 * text view is shown for any non-null fyiText, including an empty one, and hidden for null.
	 */
	public void initFyi(View fyiLayout, String fyiText, List<String> bullets,
			ScrollView scrollView) {
		initFyi(fyiLayout, fyiText, scrollView);

		FYI_Layout_bullets = (LinearLayout) fyiView
				.findViewById(R.id.FYI_bulletsParent);

		if (FYI_Layout_bullets != null) {
			FYI_Layout_bullets.removeAllViews();

			for (String bullet : bullets) {
				// Rows are inflated with a null parent, so layout parameters declared on the row's
				// root are ignored, and addView supplies defaults.
				LayoutInflater inflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View inflatedLayout = inflater.inflate(
						R.layout.fyi_layout_expand_bullets, null);
				FontableTextView text = (FontableTextView) inflatedLayout
						.findViewById(R.id.fyi_dialog_bullet_item_text);
				text.setText(bullet);
				FYI_Layout_bullets.addView(inflatedLayout);

			}
		}
		if (fyiText != null && FYI_txtFyiContent != null) {
			FYI_txtFyiContent.setVisibility(View.VISIBLE);
		} else if (FYI_txtFyiContent != null) {
			FYI_txtFyiContent.setVisibility(View.GONE);
		}

	}

	/**
	 * Shows a static FYI row with a title and an annotation. The inner box stays hidden, and the
	 * caller's listener replaces any expand behaviour. Apart from the title and annotation views
	 * cached by the two helpers, it leaves fyiView, the flags and the scroll view unchanged.
	 */
	protected void initFyiPdf(View fyiLayout, String fyiText,
			String fyiAnnotation, View.OnClickListener onClickListener) {
		fyiLayout.findViewById(R.id.FYI_Layout).setVisibility(View.VISIBLE);
		fyiLayout.findViewById(R.id.FYI_expandingInsideBox).setVisibility(
				View.GONE);

		this.setFyiTitle(fyiLayout,
				fyiText);
		this.setFyiAnnotation(fyiLayout,
				fyiAnnotation);
		fyiLayout.setOnClickListener(onClickListener);
	}

	public void setFyiClicked(boolean fyiClicked) {
		this.fyiClicked = fyiClicked;
	}

	public boolean getFyiClicked() {
		return this.fyiClicked;
	}

	/**
	 * Caches the title view in fyi_title, which is a separate field from the FYI_title used by
	 * initFlatFyi, and sets its text.
	 */
	public void setFyiTitle(View fyiLayout, final String fyiTitleTxt) {
		fyi_title = (AutoResizeTextView) fyiLayout
				.findViewById(R.id.fyi_title);
		fyi_title.setText(fyiTitleTxt);
	}

	/*
	 * for one line comment
	 */
	public void setFyiAnnotation(View fyiLayout, final String fyiAnnotationTxt) {
		// Makes the one-line annotation visible. initFyi hides the same fyi_action view, so on a
		// given layout this must run after initFyi, not before.
		FYI_annotationTxt = (AutoResizeTextView) fyiLayout
				.findViewById(R.id.fyi_action);
		FYI_annotationTxt.setVisibility(View.VISIBLE);
		FYI_annotationTxt.setText(fyiAnnotationTxt);
	}

	/**
	 * Stores the label flag before delegating. The flag stays set for every later commission
	 * layout on this step, not only this one.
	 */
	public void initCommissionLeadership(View commLayout, Amlot amalot,
			ScrollView commScrollView, boolean changeCommissionLable) {
		this.changeCommissionLable = changeCommissionLable;
		initCommissionLeadership(commLayout, amalot, commScrollView);
	}

	public void initCommissionLeadership(View commLayout, Amlot amalot,
			ScrollView commScrollView) {

		// The formatted text is preferred; the raw text is used only when the formatted one is
		// null or empty.
		String amalaText = amalot.getMelelHodaaKlaliMkzrFormatted();

		if (TextUtils.isEmpty(amalaText)) {
			amalaText = amalot.getMelelHodaaKlaliMkzr();
		}

		// With a null indicator, initCommissionLayout returns without touching anything. The check
		// below then skips the rest, so the commission box is left as it was.
		initCommissionLayout(commLayout, amalot.getAmlaDetailsIndicator(),
				amalaText, amalot.getSchumAmla(), commScrollView);

		if (amalot.getAmlaDetailsIndicator() != null) {
			// Indicator 1 fills the amount with the formatted sum, builds one group per MoedGviya
			// and makes the box expandable. Opening also sends an accessibility-focused event to
			// the content. Any other indicator instead disables clicks on acc_layout and blanks
			// the description.
			if (amalot.getAmlaDetailsIndicator().equals("1")) {
				comm_AmalaAmount.setText(amalot.getSchumAmlaFormatted());

				initCommDetails(amalot.getMoedGviyaList());
				commView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (isCommLayoutOpen) {
							COMM_expandingInsideBox.setVisibility(View.GONE);
							isCommLayoutOpen = false;
						} else {
							COMM_expandingInsideBox
									.setVisibility(View.VISIBLE);
							if (scrollViewFYI != null) {
								scrollViewFYI.post(new Runnable() {
									@Override
									public void run() {
										scrollViewFYI
												.fullScroll(ScrollView.FOCUS_DOWN);
									}
								});
							}
							isCommLayoutOpen = true;
							comm_expandingInsideBoxContent
									.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
						}
					}
				});
			} else {
				commView.findViewById(R.id.acc_layout).setClickable(false);
				TextView comm_AmalaDesc = (TextView) commView
						.findViewById(R.id.comm_AmalaDesc);
				comm_AmalaDesc.setText("");
			}
		}
	}

	/**
	 * Builds the commission box from REST disclosure data. The indicator is 0 only when the total
	 * is empty and a description exists. For example, an empty total with a description hides the
	 * amount and shows the description, while a total of 12.50 keeps indicator 1 and is shown.
	 */
	public void initCommissionLeadership(final View commLayout,
			final BnhpRestFullDisclosureEntity fullDisclosureData,
			ScrollView commScrollView) {

		String indicator = "1";

		// If the total amount is empty but there is a description, show the
		// description instead of the amount
		if (TextUtils.isEmpty(fullDisclosureData
				.getCollectionTermCommissionTotal())
				&& !TextUtils
						.isEmpty(fullDisclosureData.getMessageDescription())) {
			indicator = "0";
		}
		initCommissionLayout(commLayout, indicator,
				fullDisclosureData.getMessageDescription(),
				fullDisclosureData.getCollectionTermCommissionTotal(),
				commScrollView);

		String commissonDiscount = fullDisclosureData
				.getCommissionSavingSwitch();

		// The discount line appears only when the saving switch is exactly 1 and its text is
		// non-empty; the text is parsed as HTML.
		if ("1".equals(commissonDiscount)
				&& !TextUtils.isEmpty(fullDisclosureData
						.getCommissionSavingText())) {
			amalaDiscount.setText(Html.fromHtml(fullDisclosureData
					.getCommissionSavingText()));
			amalaDiscount.setVisibility(View.VISIBLE);
		} else {
			amalaDiscount.setVisibility(View.GONE);
		}

		// When billing dates are present, the amount, currency and detail groups are filled and
		// tapping toggles the box. Otherwise the listener is removed, so a listener from an
		// earlier call on the same view no longer responds.
		if (fullDisclosureData.getCommissionBillingDateList() != null
				&& !fullDisclosureData.getCommissionBillingDateList().isEmpty()) {

			comm_AmalaAmount.setText(fullDisclosureData
					.getCollectionTermCommissionTotal());
			currencyDetail.setText(fullDisclosureData
					.getCurrencyShortedDescription());

			initCommissions(fullDisclosureData.getCommissionBillingDateList());

			commView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isCommLayoutOpen) {
						COMM_expandingInsideBox.setVisibility(View.GONE);
						isCommLayoutOpen = false;
					} else {
						COMM_expandingInsideBox.setVisibility(View.VISIBLE);
						if (scrollViewFYI != null) {
							scrollViewFYI.post(new Runnable() {
								@Override
								public void run() {
									scrollViewFYI
											.fullScroll(ScrollView.FOCUS_DOWN);
								}
							});
						}
						isCommLayoutOpen = true;
						comm_expandingInsideBoxContent
								.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
					}
				}
			});
		} else {
			commView.setOnClickListener(null);
		}

	}

	/**
	 * Same indicator rule as the disclosure overload. Detail rows and the toggle are set up only
	 * when commDetails is non-empty; otherwise no listener is set here, and any listener already
	 * on the view stays. Unlike the leadership overloads, opening sends no accessibility event.
	 */
	public void initCommission(View commLayout, String amalaText,
			String amalaAmount, ArrayList<AmalaDetails> commDetails,
			ScrollView commScrollView) {

		log("initCommission1");
		String indicator = "1";

		// If the total amount is empty but there is a description, show the
		// description instead of the amount
		if (TextUtils.isEmpty(amalaAmount)
				&& !TextUtils.isEmpty(amalaText)) {
			indicator = "0";
		}

		initCommissionLayout(commLayout, indicator, amalaText, amalaAmount,
				commScrollView);
		if (commDetails != null && commDetails.size() != 0) {
			log("initCommission6");
			comm_AmalaAmount.setText(amalaAmount);
			log("initCommission7");
			initCommDetails(commDetails);
			log("initCommission8");

			commView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isCommLayoutOpen) {
						COMM_expandingInsideBox.setVisibility(View.GONE);
						isCommLayoutOpen = false;
					} else {
						COMM_expandingInsideBox.setVisibility(View.VISIBLE);
						if (scrollViewFYI != null) {
							scrollViewFYI.post(new Runnable() {
								@Override
								public void run() {
									scrollViewFYI
											.fullScroll(ScrollView.FOCUS_DOWN);
								}
							});
						}
						isCommLayoutOpen = true;
					}
				}
			});
		}

	}

	/**
	 * Because && binds tighter than ||, the indicator test reads as: showIsraelCommission is
	 * false, or the amount is empty and the text is not. Hiding the Israel part therefore always
	 * yields 0. Detail rows use the business layout. Opening scrolls the top of the commission
	 * view's parent into view instead of scrolling to the bottom.
	 */
	public void initBusinessCommission(View commLayout, String amalaText,
			String amalaAmount, ArrayList<AmalaDetails> commDetails,
			String comments, boolean showIsraelCommission,
			ScrollView commScrollView) {

		log("initCommission1");
		String indicator = "1";

		// If the indicator is hidden, or the total amount is empty but there
		// is a description, show the description instead of the amount
		if (!showIsraelCommission || TextUtils.isEmpty(amalaAmount)
				&& !TextUtils.isEmpty(amalaText)) {
			indicator = "0";
		}

		initCommissionLayout(commLayout, indicator, amalaText, amalaAmount,
				showIsraelCommission, commScrollView);
		if (commDetails != null && commDetails.size() != 0) {
			log("initCommission6");
			comm_AmalaAmount.setText(amalaAmount);
			log("initCommission7");
			initBusinessCommDetails(commDetails);
			log("initCommission8");

			commView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isCommLayoutOpen) {
						COMM_expandingInsideBox.setVisibility(View.GONE);
						isCommLayoutOpen = false;
					} else {
						COMM_expandingInsideBox.setVisibility(View.VISIBLE);
						if (scrollViewFYI != null) {
							scrollViewFYI.post(new Runnable() {
								@Override
								public void run() {
									scrollViewFYI
											.scrollTo(0, ((ViewGroup)commView.getParent()).getTop());
								}
							});
						}
						isCommLayoutOpen = true;
					}
				}
			});
		}

		// The attention note is appended after the detail rows. The content is cleared only inside
		// initBusinessCommDetails, so when commDetails is empty the note is added after whatever
		// the content already holds.
		if (!TextUtils.isEmpty(comments)) {
			LayoutInflater inflater = getActivity().getLayoutInflater();
			View attention_view = inflater.inflate(
					R.layout.commission_attention_layout, null);
			FontableTextView attention_text = (FontableTextView) attention_view
					.findViewById(R.id.commission_attention_text);

			attention_text.setText(comments);
			comm_expandingInsideBoxContent.addView(attention_view);
		}

	}

	/**
	 * Delegates with the Israel commission part kept visible.
	 */
	public void initBusinessCommission(View commLayout, String amalaText,
			String amalaAmount, ArrayList<AmalaDetails> commDetails, String comments, ScrollView commScrollView) {
		initBusinessCommission(commLayout,amalaText,amalaAmount,commDetails,comments, true, commScrollView);
	}

	/**
	 * A null indicator makes this a no-op that leaves every commission field as before. Otherwise
	 * it caches the views, shows the layout, and collapses the inner box along with its flag.
	 * Callers use comm_AmalaAmount and comm_expandingInsideBoxContent right after this, so they
	 * must pass a non-null indicator.
	 */
	public void initCommissionLayout(View commLayout, String indicator,
			String commissionText, String amalaAmount,boolean showIsraelComission,
			ScrollView commScrollView) {

		if (indicator != null) {
			log("initCommissionLayout");
			scrollViewFYI = commScrollView;
			commView = commLayout;
			RelativeLayout COMM_Layout = (RelativeLayout) commView
					.findViewById(R.id.commission_Layout);
			COMM_expandingInsideBox = (RelativeLayout) commView
					.findViewById(R.id.comm_expandingInsideBox);
			comm_expandingInsideBoxContent = (LinearLayout) commView
					.findViewById(R.id.comm_expandingInsideBoxContent);
			comm_AmalaAmount = (DecimalTextView) commView
					.findViewById(R.id.comm_AmalaAmount);
			comm_AmalaAmountDesc = (FontableTextView) commView
					.findViewById(R.id.comm_AmalaAmountDesc);
			currencyDetail = (FontableTextView) commView
					.findViewById(R.id.currencyDetail);
			amalaDiscount = (FontableTextView) commView
					.findViewById(R.id.comm_amalaDiscountText);

			COMM_Layout.setVisibility(View.VISIBLE);
			isCommLayoutOpen = false;
			COMM_expandingInsideBox.setVisibility(View.GONE);

			// Because && binds tighter than ||, the amount hides when the Israel part is off, or
			// when the label flag is off and the amount is unusable. For example, indicator 1 with
			// amount 0 or 0.0 hides the amount and shows the description, while 0.00 matches none
			// of these string tests and stays visible. With the label flag on, only
			// showIsraelComission false hides the amount.
			if (!showIsraelComission
					|| (!indicator.equals("1") || TextUtils.isEmpty(amalaAmount) || "0.0".equals(amalaAmount) || "0".equals(amalaAmount))
					&& !changeCommissionLable) {
				FontableTextView comm_AmalaAmountDesc = (FontableTextView) commView
						.findViewById(R.id.comm_AmalaAmountDesc);
				comm_AmalaAmountDesc.setText(commissionText);
				comm_AmalaAmount.setVisibility(View.GONE);
				currencyDetail.setVisibility(View.GONE);
				FontableTextView comm_AmalaDesc = (FontableTextView) commView
						.findViewById(R.id.comm_AmalaDesc);
				comm_AmalaDesc.setVisibility(View.GONE);
				ImageView comm_amalaImageSeparator = (ImageView) commView
						.findViewById(R.id.comm_amalaImageSeparator);
				comm_amalaImageSeparator.setVisibility(View.GONE);
			}
			// With the label flag on, the commission text always replaces the description, whether
			// or not the amount is shown.
			if (changeCommissionLable) {
				FontableTextView comm_AmalaAmountDesc = (FontableTextView) commView
						.findViewById(R.id.comm_AmalaAmountDesc);
				comm_AmalaAmountDesc.setText(commissionText);
			}
		}
	}

	public void initCommissionLayout(View commLayout, String indicator,
			String commissionText, String amalaAmount, ScrollView commScrollView) {

		initCommissionLayout(commLayout, indicator, commissionText, amalaAmount, true, commScrollView);

	}

	/**
	 * Builds detail rows for AmalaDetails into the cleared content, with a single total block for
	 * the whole list that is added last. H rows write into that block: the date for line code 3
	 * and the amount otherwise. A later H row of the same kind therefore overwrites an earlier
	 * one. The quantity and transaction-sum fields are always hidden in this layout.
	 */
	private void initCommDetails(ArrayList<AmalaDetails> commDetails) {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		comm_expandingInsideBoxContent.removeAllViews();
		View total = inflater.inflate(R.layout.commission_total_layout,
				(ViewGroup) commView.findViewById(R.id.rlCommTotal));

		for (int i = 0; i < commDetails.size(); i++) {

			View child = inflater.inflate(R.layout.commission_child_layout,
					(ViewGroup) commView.findViewById(R.id.rlCommChild));
			child.setId(i);

			AutoResizeTextView comm_TableCommVal = (AutoResizeTextView) child
					.findViewById(R.id.comm_TableCommVal);
			RelativeLayout comm_rlComm = (RelativeLayout) child
					.findViewById(R.id.comm_rlComm);
			ImageView comm_imgComm = (ImageView) child
					.findViewById(R.id.comm_imgComm);

			DecimalTextView comm_TableRateVal = (DecimalTextView) child
					.findViewById(R.id.comm_TableRateVal);
			RelativeLayout comm_rlRate = (RelativeLayout) child
					.findViewById(R.id.comm_rlRate);
			ImageView comm_imgRate = (ImageView) child
					.findViewById(R.id.comm_imgRate);

			RelativeLayout comm_rlKamut = (RelativeLayout) child
					.findViewById(R.id.comm_rlKamut);
			ImageView comm_imgKamut = (ImageView) child
					.findViewById(R.id.comm_imgKamut);

			RelativeLayout comm_rlSchumIskaShurot = (RelativeLayout) child
					.findViewById(R.id.comm_rlSchumIskaShurot);
			ImageView comm_imgSchumIskaShurot = (ImageView) child
					.findViewById(R.id.comm_imgSchumIskaShurot);

			comm_rlKamut.setVisibility(View.GONE);
			comm_imgKamut.setVisibility(View.GONE);
			comm_rlSchumIskaShurot.setVisibility(View.GONE);
			comm_imgSchumIskaShurot.setVisibility(View.GONE);

			DecimalTextView comm_TableDiscountVal = (DecimalTextView) child
					.findViewById(R.id.comm_TableDiscountVal);
			RelativeLayout comm_rlDiscount = (RelativeLayout) child
					.findViewById(R.id.comm_rlDiscount);
			ImageView comm_imgDiscount = (ImageView) child
					.findViewById(R.id.comm_imgDiscount);

			DecimalTextView comm_TablePriceVal = (DecimalTextView) child
					.findViewById(R.id.comm_TablePriceVal);
			RelativeLayout comm_rlPrice = (RelativeLayout) child
					.findViewById(R.id.comm_rlPrice);
			ImageView comm_imgPrice = (ImageView) child
					.findViewById(R.id.comm_imgPrice);

			FontableTextView comm_TableDiscountTextVal = (FontableTextView) child
					.findViewById(R.id.comm_TableDiscountTextVal);
			RelativeLayout comm_rlDiscountDesc = (RelativeLayout) child
					.findViewById(R.id.comm_rlDiscountDesc);
			ImageView comm_imgDiscountDesc = (ImageView) child
					.findViewById(R.id.comm_imgDiscountDesc);

			FontableTextView comm_TableCommentVal = (FontableTextView) child
					.findViewById(R.id.comm_TableCommentVal);
			RelativeLayout comm_rlComment = (RelativeLayout) child
					.findViewById(R.id.comm_rlComment);
			ImageView comm_imgComment = (ImageView) child
					.findViewById(R.id.comm_imgComment);

			FontableTextView comm_TotalDateVal = (FontableTextView) total
					.findViewById(R.id.comm_TableDateVal);
			DecimalTextView comm_TotalPriceVal = (DecimalTextView) total
					.findViewById(R.id.comm_TotalPriceVal);

			// Tracks the divider of the last visible field so it can be hidden after the checks.
			// With only type and rate filled, both show and the rate divider, the last one, is
			// hidden, so no divider trails the row.
			ImageView lastImgLine = null;
			log("initCommDetails6");
			if (COMMISSION_SUG_LINE_H.equals(commDetails.get(i).getSugLine())) {
				if (COMMISSION_DATE_LINE_KOD
						.equals(commDetails.get(i).getLineCode())) {
					comm_TotalDateVal.setText(commDetails.get(i)
							.getAmalaDate());
				} else {
					comm_TotalPriceVal.setText(commDetails.get(i)
							.getSchumAmla());
				}
			} else if (COMMISSION_SUG_LINE_L.equals(commDetails.get(i)
					.getSugLine())) {

				if (!TextUtils.isEmpty(commDetails.get(i).getSugAmla())) {
					comm_TableCommVal.setText(commDetails.get(i).getSugAmla());
					comm_rlComm.setVisibility(View.VISIBLE);
					comm_imgComm.setVisibility(View.VISIBLE);
					lastImgLine = comm_imgComm;
				} else {
					comm_rlComm.setVisibility(View.GONE);
					comm_imgComm.setVisibility(View.GONE);
				}

				if (!TextUtils.isEmpty(commDetails.get(i).getTaarif())) {
					log("i=" + i);
					log("size=" + commDetails.size());
					log("commDetails.get(i)=" + commDetails.get(i).getTaarif());
					String taarif = commDetails.get(i).getTaarif();
					log("taarif=" + taarif);
					comm_TableRateVal.setText(taarif);
					log("1");
					comm_rlRate.setVisibility(View.VISIBLE);
					comm_imgRate.setVisibility(View.VISIBLE);
					lastImgLine = comm_imgRate;
					log("2");
				} else {
					comm_rlRate.setVisibility(View.GONE);
					comm_imgRate.setVisibility(View.GONE);
				}

				if (!TextUtils.isEmpty(commDetails.get(i).getSchumAnacha())) {
					comm_TableDiscountVal.setText(commDetails.get(i)
							.getSchumAnacha());
					comm_rlDiscount.setVisibility(View.VISIBLE);
					comm_imgDiscount.setVisibility(View.VISIBLE);
					lastImgLine = comm_imgDiscount;
				} else {
					comm_rlDiscount.setVisibility(View.GONE);
					comm_imgDiscount.setVisibility(View.GONE);
				}

				if (!TextUtils.isEmpty(commDetails.get(i).getTeurAnacha())) {
					comm_TableDiscountTextVal.setText(commDetails.get(i)
							.getTeurAnacha());
					comm_rlDiscountDesc.setVisibility(View.VISIBLE);
					comm_imgDiscountDesc.setVisibility(View.VISIBLE);
					lastImgLine = comm_imgDiscountDesc;
				} else {
					comm_rlDiscountDesc.setVisibility(View.GONE);
					comm_imgDiscountDesc.setVisibility(View.GONE);
				}

				if (!TextUtils.isEmpty(commDetails.get(i).getSchumAmla())) {
					comm_TablePriceVal.setText(commDetails.get(i)
							.getSchumAmla());
					comm_rlPrice.setVisibility(View.VISIBLE);
					comm_imgPrice.setVisibility(View.VISIBLE);
					lastImgLine = comm_imgPrice;
				} else {
					comm_rlPrice.setVisibility(View.GONE);
					comm_imgPrice.setVisibility(View.GONE);
				}

				if (!TextUtils.isEmpty(commDetails.get(i).getEhara())) {
					comm_TableCommentVal.setText(commDetails.get(i).getEhara());
					comm_rlComment.setVisibility(View.VISIBLE);
					comm_imgComment.setVisibility(View.VISIBLE);
					lastImgLine = comm_imgComment;
				} else {
					comm_rlComment.setVisibility(View.GONE);
					comm_imgComment.setVisibility(View.GONE);
				}

				if (lastImgLine != null) {
					lastImgLine.setVisibility(View.GONE);
				}

				// Only L rows add a child. H rows just update the shared total block, which is
				// added once after the loop.
				comm_expandingInsideBoxContent.addView(child);

				// Separators go between L rows only for lists longer than three, after each index
				// below size minus three. With five rows they follow indexes 0 and 1, so the last
				// three rows have none.
				if (commDetails.size() > 3) {
					if (i < commDetails.size() - 3) {

						ImageView comm_imgSeparator = new ImageView(
								getActivity());
						comm_imgSeparator
								.setBackgroundResource(R.drawable.comm_seperator_for_another_amla);
						LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						// Top and bottom margins are converted by ResolutionUtils.getPixels
						// against the activity's resources.
						ll.setMargins(0, ResolutionUtils.getPixels(21.37,
								getActivity().getResources()), 0,
								ResolutionUtils.getPixels(19.37, getActivity()
										.getResources()));
						comm_imgSeparator.setVisibility(View.VISIBLE);

						comm_expandingInsideBoxContent.addView(
								comm_imgSeparator, ll);

					}
				}

			}
		}
		log("initCommDetails7");
		comm_expandingInsideBoxContent.addView(total);
		log("initCommDetails8");

	}

	/**
	 * Business variant: each row gets its own child and total views, and the rows shown are added
	 * in list order, so totals and detail rows interleave as the list does. It adds no separators
	 * and no trailing total.
	 */
	private void initBusinessCommDetails(ArrayList<AmalaDetails> commDetails) {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		comm_expandingInsideBoxContent.removeAllViews();

		// Becomes true at the first H row that carries an amount. From then on every H row, date
		// or amount, is skipped.
		boolean isTotalSumExist = false;

		for (int i = 0; i < commDetails.size(); i++) {

			View total = inflater.inflate(R.layout.commission_total_layout,
					(ViewGroup) commView.findViewById(R.id.rlCommTotal));
			View child = inflater.inflate(R.layout.commission_child_layout,
					(ViewGroup) commView.findViewById(R.id.rlCommChild));

			child.setId(i);
			total.setId(i);

			AutoResizeTextView comm_TableCommVal = (AutoResizeTextView) child
					.findViewById(R.id.comm_TableCommVal);
			RelativeLayout comm_rlComm = (RelativeLayout) child
					.findViewById(R.id.comm_rlComm);
			ImageView comm_imgComm = (ImageView) child
					.findViewById(R.id.comm_imgComm);

			DecimalTextView comm_TableRateVal = (DecimalTextView) child
					.findViewById(R.id.comm_TableRateVal);
			RelativeLayout comm_rlRate = (RelativeLayout) child
					.findViewById(R.id.comm_rlRate);
			ImageView comm_imgRate = (ImageView) child
					.findViewById(R.id.comm_imgRate);

			RelativeLayout comm_rlKamut = (RelativeLayout) child
					.findViewById(R.id.comm_rlKamut);
			DecimalTextView comm_TableKamutVal = (DecimalTextView) child
					.findViewById(R.id.comm_TableKamutVal);
			ImageView comm_imgKamut = (ImageView) child
					.findViewById(R.id.comm_imgKamut);

			RelativeLayout comm_rlSchumIskaShurot = (RelativeLayout) child
					.findViewById(R.id.comm_rlSchumIskaShurot);
			ImageView comm_imgSchumIskaShurot = (ImageView) child
					.findViewById(R.id.comm_imgSchumIskaShurot);

			comm_rlSchumIskaShurot.setVisibility(View.GONE);
			comm_imgSchumIskaShurot.setVisibility(View.GONE);

			DecimalTextView comm_TableDiscountVal = (DecimalTextView) child
					.findViewById(R.id.comm_TableDiscountVal);
			RelativeLayout comm_rlDiscount = (RelativeLayout) child
					.findViewById(R.id.comm_rlDiscount);
			ImageView comm_imgDiscount = (ImageView) child
					.findViewById(R.id.comm_imgDiscount);

			DecimalTextView comm_TablePriceVal = (DecimalTextView) child
					.findViewById(R.id.comm_TablePriceVal);
			RelativeLayout comm_rlPrice = (RelativeLayout) child
					.findViewById(R.id.comm_rlPrice);
			ImageView comm_imgPrice = (ImageView) child
					.findViewById(R.id.comm_imgPrice);

			FontableTextView comm_TableDiscountTextVal = (FontableTextView) child
					.findViewById(R.id.comm_TableDiscountTextVal);
			RelativeLayout comm_rlDiscountDesc = (RelativeLayout) child
					.findViewById(R.id.comm_rlDiscountDesc);
			ImageView comm_imgDiscountDesc = (ImageView) child
					.findViewById(R.id.comm_imgDiscountDesc);

			FontableTextView comm_TableCommentVal = (FontableTextView) child
					.findViewById(R.id.comm_TableCommentVal);
			RelativeLayout comm_rlComment = (RelativeLayout) child
					.findViewById(R.id.comm_rlComment);
			ImageView comm_imgComment = (ImageView) child
					.findViewById(R.id.comm_imgComment);

			FontableTextView comm_TotalDateVal = (FontableTextView) total
					.findViewById(R.id.comm_TableDateVal);
			DecimalTextView comm_TotalPriceVal = (DecimalTextView) total
					.findViewById(R.id.comm_TotalPriceVal);

			RelativeLayout comm_rlCommTotal = (RelativeLayout) total
					.findViewById(R.id.comm_rlCommTotal);
			RelativeLayout comm_rlDate = (RelativeLayout) total
					.findViewById(R.id.comm_rlDate);

			ImageView comm_dateImgComm = (ImageView) total
					.findViewById(R.id.comm_dateImgComm);
			ImageView comm_totalImgComm = (ImageView) total
					.findViewById(R.id.comm_totalImgComm);

			comm_dateImgComm.setImageResource(R.drawable.divider_horizontal_stretch);

			ImageView lastImgLine = null;
			if (COMMISSION_SUG_LINE_H.equals(commDetails.get(i).getSugLine())) {
				if (!isTotalSumExist) {

					// A date row shows the date and the amount joined by a space when the amount
					// is non-null, so date D and amount 5 give D 5, and it hides the total-amount
					// part of its block. An amount row hides the date part instead.
					if (COMMISSION_DATE_LINE_KOD
							.equals(commDetails.get(i).getLineCode())) {

						if (commDetails.get(i).getSchumAmla() != null) {
							comm_TotalDateVal.setText(String.format("%s %s",
									commDetails.get(i).getAmalaDate(),
									commDetails.get(i).getSchumAmla()));
						} else {
							comm_TotalDateVal.setText(String.format("%s",
									commDetails.get(i).getAmalaDate()));
						}

						comm_rlCommTotal.setVisibility(View.GONE);
						comm_dateImgComm.setVisibility(View.VISIBLE);
						comm_totalImgComm.setVisibility(View.VISIBLE);

					} else {
						isTotalSumExist = true;
						comm_TotalPriceVal.setText(commDetails.get(i)
								.getSchumAmla());
						comm_dateImgComm.setVisibility(View.VISIBLE);
						comm_totalImgComm.setVisibility(View.VISIBLE);
						comm_rlDate.setVisibility(View.GONE);
					}
					// Each H row shown is added at once, so its block appears at its place in the
					// list.
					comm_expandingInsideBoxContent.addView(total);

				}

			} else if (COMMISSION_SUG_LINE_L.equals(commDetails.get(i)
					.getSugLine())) {

				if (!TextUtils.isEmpty(commDetails.get(i).getSugAmla())) {
					comm_TableCommVal.setText(commDetails.get(i).getSugAmla());
					comm_rlComm.setVisibility(View.VISIBLE);
					comm_imgComm.setVisibility(View.VISIBLE);
					lastImgLine = comm_imgComm;
				} else {
					comm_rlComm.setVisibility(View.GONE);
					comm_imgComm.setVisibility(View.GONE);
				}

				if (!TextUtils.isEmpty(commDetails.get(i).getTaarif())) {
					log("i=" + i);
					log("size=" + commDetails.size());
					log("commDetails.get(i)=" + commDetails.get(i).getTaarif());
					String taarif = commDetails.get(i).getTaarif();
					log("taarif=" + taarif);
					comm_TableRateVal.setText(taarif);
					log("1");
					comm_rlRate.setVisibility(View.VISIBLE);
					comm_imgRate.setVisibility(View.VISIBLE);
					lastImgLine = comm_imgRate;
					log("2");
				} else {
					comm_rlRate.setVisibility(View.GONE);
					comm_imgRate.setVisibility(View.GONE);
				}

				if (!TextUtils.isEmpty(commDetails.get(i).getSchumAnacha())) {
					comm_TableDiscountVal.setText(commDetails.get(i)
							.getSchumAnacha());
					comm_rlDiscount.setVisibility(View.VISIBLE);
					comm_imgDiscount.setVisibility(View.VISIBLE);
					lastImgLine = comm_imgDiscount;
				} else {
					comm_rlDiscount.setVisibility(View.GONE);
					comm_imgDiscount.setVisibility(View.GONE);
				}

				if (!TextUtils.isEmpty(commDetails.get(i).getTeurAnacha())) {
					comm_TableDiscountTextVal.setText(commDetails.get(i)
							.getTeurAnacha());
					comm_rlDiscountDesc.setVisibility(View.VISIBLE);
					comm_imgDiscountDesc.setVisibility(View.VISIBLE);
					lastImgLine = comm_imgDiscountDesc;
				} else {
					comm_rlDiscountDesc.setVisibility(View.GONE);
					comm_imgDiscountDesc.setVisibility(View.GONE);
				}

				if (!TextUtils.isEmpty(commDetails.get(i).getSchumAmla())) {
					comm_TablePriceVal.setText(commDetails.get(i)
							.getSchumAmla());
					comm_rlPrice.setVisibility(View.VISIBLE);
					comm_imgPrice.setVisibility(View.VISIBLE);
					lastImgLine = comm_imgPrice;
				} else {
					comm_rlPrice.setVisibility(View.GONE);
					comm_imgPrice.setVisibility(View.GONE);
				}

				if (!TextUtils.isEmpty(commDetails.get(i).getEhara())) {
					comm_TableCommentVal.setText(commDetails.get(i).getEhara());
					comm_rlComment.setVisibility(View.VISIBLE);
					comm_imgComment.setVisibility(View.VISIBLE);
					lastImgLine = comm_imgComment;
				} else {
					comm_rlComment.setVisibility(View.GONE);
					comm_imgComment.setVisibility(View.GONE);
				}

				// The quantity field is shown when SchumPeula is non-empty, but it does not update
				// lastImgLine. Its divider therefore stays visible even when it is the last field
				// shown.
				if (!TextUtils.isEmpty(commDetails.get(i).getSchumPeula())) {
					comm_TableKamutVal.setText(commDetails.get(i)
							.getSchumPeula());
					comm_rlKamut.setVisibility(View.VISIBLE);
					comm_imgKamut.setVisibility(View.VISIBLE);
				} else {
					comm_rlKamut.setVisibility(View.GONE);
					comm_imgKamut.setVisibility(View.GONE);
				}

				if (lastImgLine != null) {
					lastImgLine.setVisibility(View.GONE);
				}

				comm_expandingInsideBoxContent.addView(child);
			}
		}
	}

	/**
	 * Builds a key/value commission box from AmlotGeneric, and the title is always set. With
	 * indicator 1 the content is cleared and filled with one row per item plus a notice row, and
	 * the box becomes expandable. For any other value, the separator and description are hidden
	 * and no listener is set, which leaves any earlier one in place.
	 */
	public void initCommissionMatach(View commLayout, AmlotGeneric amlot,
			ScrollView commScrollView) {
		log("initCommissionMatach");
		scrollViewFYI = commScrollView;
		commView = commLayout;

		RelativeLayout commissionMatchLayout = (RelativeLayout) commView
				.findViewById(R.id.commission_matach_Layout);

		commissionMatchLayout.setVisibility(View.VISIBLE);
		COMM_expandingInsideBox = (RelativeLayout) commView
				.findViewById(R.id.comm_expandingInsideBox);

		COMM_expandingInsideBox.setVisibility(View.GONE);
		FontableTextView comm_AmalaAmountDesc = (FontableTextView) commView
				.findViewById(R.id.comm_AmalaAmountDesc);

		comm_AmalaAmountDesc.setText(amlot.getMelelAmlaTitle());

		ImageView comm_amalaImageSeparator = (ImageView) commView
				.findViewById(R.id.comm_amalaImageSeparator);

		final FontableTextView comm_AmalaDesc = (FontableTextView) commView
				.findViewById(R.id.comm_AmalaDesc);

		if ("1".equals(amlot.getAmlaDetailsIndicator())) {

			comm_amalaImageSeparator.setVisibility(View.VISIBLE);
			comm_AmalaDesc.setVisibility(View.VISIBLE);

			comm_AmalaDesc.setText(amlot.getSachAmlaTitleMkzr());

			// The content view is looked up here because initCommissionLayout, which sets it on
			// the other paths, is not called on this one.
			comm_expandingInsideBoxContent = (LinearLayout) commView
					.findViewById(R.id.comm_expandingInsideBoxContent);
			comm_expandingInsideBoxContent.removeAllViews();

			LayoutInflater layoutInflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View row;

			// getValues must be non-null. Each item becomes one row with its key and value, and a
			// single notice row holding the comment follows them.
			for (AmlaItem amlaItem : amlot.getValues()) {
				row = layoutInflater.inflate(R.layout.commission_row_layout,
						null);
				FontableTextView key = (FontableTextView) row
						.findViewById(R.id.comm_Key);
				FontableTextView value = (FontableTextView) row
						.findViewById(R.id.comm_Value);
				key.setText(amlaItem.getKey());
				value.setText(amlaItem.getValue());
				comm_expandingInsideBoxContent.addView(row);
			}

			View notice = layoutInflater.inflate(
					R.layout.commission_notice_layout, null);
			FontableTextView noticeText = (FontableTextView) notice
					.findViewById(R.id.comm_Notice);
			noticeText.setText(amlot.getComment());
			comm_expandingInsideBoxContent.addView(notice);

			isCommLayoutOpen = false;

			commView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isCommLayoutOpen) {
						COMM_expandingInsideBox.setVisibility(View.GONE);
						isCommLayoutOpen = false;
					} else {
						COMM_expandingInsideBox.setVisibility(View.VISIBLE);
						if (scrollViewFYI != null) {
							scrollViewFYI.post(new Runnable() {
								@Override
								public void run() {
									scrollViewFYI
											.fullScroll(ScrollView.FOCUS_DOWN);
								}
							});
						}
						isCommLayoutOpen = true;
					}
				}
			});
		} else {
			comm_amalaImageSeparator.setVisibility(View.GONE);
			comm_AmalaDesc.setVisibility(View.GONE);
		}

	}

	/**
	 * Builds one group per MoedGviya: detail rows for its lines, then its total block with the
	 * description and amount, then a separator before the next group. A group whose SchumAmla is
	 * -1 is shown differently. Its quantity, discount-description and net-price fields stay
	 * hidden, each row's exc_commLayout shows them instead, and no total block is added. SchumAmla
	 * must be non-null, since every line compares it with -1.
	 */
	private void initCommDetails(List<MoedGviya> amalaDetails) {
		LayoutInflater inflater = getActivity().getLayoutInflater();

		comm_expandingInsideBoxContent.removeAllViews();
		View total;

		for (int j = 0; j < amalaDetails.size(); j++) {
			total = inflater.inflate(R.layout.commission_total_layout,
					(ViewGroup) commView.findViewById(R.id.rlCommTotal));

			total.setId(j);

			FontableTextView comm_TotalDateVal = (FontableTextView) total
					.findViewById(R.id.comm_TableDateVal);
			DecimalTextView comm_TotalPriceVal = (DecimalTextView) total
					.findViewById(R.id.comm_TotalPriceVal);

			MoedGviya moedGviya = amalaDetails.get(j);

			comm_TotalDateVal.setText(moedGviya.getTeurMoedGviya());

			comm_TotalPriceVal.setText(moedGviya.getSchumAmla());

			List<AmlaLine> lines = moedGviya.getAmlaLineList();

			for (int i = 0; i < lines.size(); i++) {

				View child = inflater.inflate(R.layout.commission_child_layout,
						(ViewGroup) commView.findViewById(R.id.rlCommChild));
				child.setId(i);

				AutoResizeTextView comm_TableCommVal = (AutoResizeTextView) child
						.findViewById(R.id.comm_TableCommVal);
				RelativeLayout comm_rlComm = (RelativeLayout) child
						.findViewById(R.id.comm_rlComm);
				ImageView comm_imgComm = (ImageView) child
						.findViewById(R.id.comm_imgComm);

				DecimalTextView comm_TableKamutVal = (DecimalTextView) child
						.findViewById(R.id.comm_TableKamutVal);
				RelativeLayout comm_rlKamut = (RelativeLayout) child
						.findViewById(R.id.comm_rlKamut);
				ImageView comm_imgKamut = (ImageView) child
						.findViewById(R.id.comm_imgKamut);

				DecimalTextView comm_TableSchumIskaShurotVal = (DecimalTextView) child
						.findViewById(R.id.comm_TableSchumIskaShurotVal);
				RelativeLayout comm_rlSchumIskaShurot = (RelativeLayout) child
						.findViewById(R.id.comm_rlSchumIskaShurot);
				ImageView comm_imgSchumIskaShurot = (ImageView) child
						.findViewById(R.id.comm_imgSchumIskaShurot);

				DecimalTextView comm_TableRateVal = (DecimalTextView) child
						.findViewById(R.id.comm_TableRateVal);
				RelativeLayout comm_rlRate = (RelativeLayout) child
						.findViewById(R.id.comm_rlRate);
				ImageView comm_imgRate = (ImageView) child
						.findViewById(R.id.comm_imgRate);

				DecimalTextView comm_TableDiscountVal = (DecimalTextView) child
						.findViewById(R.id.comm_TableDiscountVal);
				RelativeLayout comm_rlDiscount = (RelativeLayout) child
						.findViewById(R.id.comm_rlDiscount);
				ImageView comm_imgDiscount = (ImageView) child
						.findViewById(R.id.comm_imgDiscount);

				DecimalTextView comm_TablePriceVal = (DecimalTextView) child
						.findViewById(R.id.comm_TablePriceVal);
				RelativeLayout comm_rlPrice = (RelativeLayout) child
						.findViewById(R.id.comm_rlPrice);
				ImageView comm_imgPrice = (ImageView) child
						.findViewById(R.id.comm_imgPrice);

				FontableTextView comm_TableDiscountTextVal = (FontableTextView) child
						.findViewById(R.id.comm_TableDiscountTextVal);
				RelativeLayout comm_rlDiscountDesc = (RelativeLayout) child
						.findViewById(R.id.comm_rlDiscountDesc);
				ImageView comm_imgDiscountDesc = (ImageView) child
						.findViewById(R.id.comm_imgDiscountDesc);

				FontableTextView comm_TableCommentVal = (FontableTextView) child
						.findViewById(R.id.comm_TableCommentVal);
				RelativeLayout comm_rlComment = (RelativeLayout) child
						.findViewById(R.id.comm_rlComment);
				ImageView comm_imgComment = (ImageView) child
						.findViewById(R.id.comm_imgComment);

				RelativeLayout exc_commLayout = (RelativeLayout) child
						.findViewById(R.id.exc_commLayout);

				RelativeLayout commChargeLayout = (RelativeLayout) child
						.findViewById(R.id.comm_rlCharge);

				FontableTextView comm_TableChargeVal = (FontableTextView) child
						.findViewById(R.id.comm_TableChargeVal);

				FontableTextView comm_TableChargeDescVal = (FontableTextView) child
						.findViewById(R.id.comm_TableChargeDescVal);

				FontableTextView comm_TablePriceNisVal = (FontableTextView) child
						.findViewById(R.id.comm_TablePriceNisVal);

				ImageView lastImgLine = null;

				if (!TextUtils.isEmpty(lines.get(i).getShemTaarif())) {
					comm_TableCommVal
							.setText(lines.get(i).getShemTaarif());
					comm_rlComm.setVisibility(View.VISIBLE);
					comm_imgComm.setVisibility(View.VISIBLE);
					lastImgLine = comm_imgComm;
				} else {
					comm_rlComm.setVisibility(View.GONE);
					comm_imgComm.setVisibility(View.GONE);
				}

				if (!TextUtils.isEmpty(lines.get(i).getTaarifRagilPeula())) {
					String taarif = lines.get(i).getTaarifRagilPeula();
					log("taarif=" + taarif);
					comm_TableRateVal.setText(taarif);
					log("1");
					comm_rlRate.setVisibility(View.VISIBLE);
					comm_imgRate.setVisibility(View.VISIBLE);
					lastImgLine = comm_imgRate;
					log("2");
				} else {
					comm_rlRate.setVisibility(View.GONE);
					comm_imgRate.setVisibility(View.GONE);
				}

				// For a -1 group the quantity field is skipped entirely, and the quantity goes
				// into the alternate block below instead.
				if (!TextUtils.isEmpty(lines.get(i).getKamutShurot())
						&& !moedGviya.getSchumAmla().equals("-1")) {

					BigDecimal kamutInt = new BigDecimal(lines.get(i)
							.getKamutShurot());
					// compareTo ignores scale, so "0", "0.0" and "0.00" are all hidden. Text that
					// is not a number throws NumberFormatException.
					if (kamutInt.compareTo(BigDecimal.ZERO) != 0) {
						String kamut = lines.get(i).getKamutShurot();
						log("kamut=" + kamut);
						comm_TableKamutVal.setText(kamut);
						comm_rlKamut.setVisibility(View.VISIBLE);
						comm_imgKamut.setVisibility(View.VISIBLE);
						lastImgLine = comm_imgKamut;
					} else {
						comm_rlKamut.setVisibility(View.GONE);
						comm_imgKamut.setVisibility(View.GONE);
					}
				} else {
					comm_rlKamut.setVisibility(View.GONE);
					comm_imgKamut.setVisibility(View.GONE);
				}

				if (!TextUtils.isEmpty(lines.get(i).getSchumIskaShurot())) {
					BigDecimal schumIskaShurotInt = new BigDecimal(lines.get(i)
							.getSchumIskaShurot());

					// Unlike compareTo, equals also compares scale. A value of 0 hides the
					// transaction-sum field, but 0.0 or 0.00 are unequal to it and are shown.
					if (!schumIskaShurotInt.equals(new BigDecimal(0))) {
						String schumIskaShurot = lines.get(i)
								.getSchumIskaShurot();
						log("schumIskaShurot=" + schumIskaShurot);
						comm_TableSchumIskaShurotVal.setText(schumIskaShurot);
						comm_rlSchumIskaShurot.setVisibility(View.VISIBLE);
						comm_imgSchumIskaShurot.setVisibility(View.VISIBLE);
						lastImgLine = comm_imgSchumIskaShurot;
					} else {
						comm_rlSchumIskaShurot.setVisibility(View.GONE);
						comm_imgSchumIskaShurot.setVisibility(View.GONE);
					}
				} else {
					comm_rlSchumIskaShurot.setVisibility(View.GONE);
					comm_imgSchumIskaShurot.setVisibility(View.GONE);
				}

				if (!TextUtils.isEmpty(lines.get(i).getSchumHanacha())) {
					comm_TableDiscountVal.setText(lines.get(i)
							.getSchumHanacha());
					comm_rlDiscount.setVisibility(View.VISIBLE);
					comm_imgDiscount.setVisibility(View.VISIBLE);
					lastImgLine = comm_imgDiscount;
				} else {
					comm_rlDiscount.setVisibility(View.GONE);
					comm_imgDiscount.setVisibility(View.GONE);
				}

				if (!TextUtils.isEmpty(lines.get(i).getTeurMakorHanacha())
						&& !moedGviya.getSchumAmla().equals("-1")) {
					comm_TableDiscountTextVal.setText(lines.get(i)
							.getTeurMakorHanacha());
					comm_rlDiscountDesc.setVisibility(View.VISIBLE);
					comm_imgDiscountDesc.setVisibility(View.VISIBLE);
					lastImgLine = comm_imgDiscountDesc;
				} else {
					comm_rlDiscountDesc.setVisibility(View.GONE);
					comm_imgDiscountDesc.setVisibility(View.GONE);
				}

				if (!TextUtils.isEmpty(lines.get(i).getSchumAmalaNeto())
						&& !moedGviya.getSchumAmla().equals("-1")) {
					comm_TablePriceVal.setText(lines.get(i).getSchumAmalaNeto());
					comm_rlPrice.setVisibility(View.VISIBLE);
					comm_imgPrice.setVisibility(View.VISIBLE);
					lastImgLine = comm_imgPrice;
				} else {
					comm_rlPrice.setVisibility(View.GONE);
					comm_imgPrice.setVisibility(View.GONE);
				}
				// Notes from the Heara list are joined with newlines by getCommentList. An empty
				// or null list gives an empty string, which hides the field.
				String comments = getCommentList(lines.get(i).getHearaList());
				if (!TextUtils.isEmpty(comments)) {
					comm_TableCommentVal.setText(comments);
					comm_rlComment.setVisibility(View.VISIBLE);
					comm_imgComment.setVisibility(View.VISIBLE);
					lastImgLine = comm_imgComment;
				} else {
					comm_rlComment.setVisibility(View.GONE);
					comm_imgComment.setVisibility(View.GONE);
				}

				if (lastImgLine != null) {
					lastImgLine.setVisibility(View.GONE);
				}

				comm_expandingInsideBoxContent.addView(child);

				// For a -1 group, every row shows the alternate block. The charge row is hidden
				// when there is no discount-source text, while quantity and net amount are written
				// without checks.
				if (moedGviya.getSchumAmla().equals("-1")) {

					exc_commLayout.setVisibility(View.VISIBLE);

					if (TextUtils.isEmpty(lines.get(i).getTeurMakorHanacha())) {
						commChargeLayout.setVisibility(View.GONE);
					} else {
						comm_TableChargeVal.setText(lines.get(i)
								.getTeurMakorHanacha());
					}
					comm_TableChargeDescVal.setText(lines.get(i)
							.getKamutShurot());

					comm_TablePriceNisVal.setText(lines.get(i)
							.getSchumAmalaNeto());

				} else {
					exc_commLayout.setVisibility(View.GONE);
				}

			}
			// A -1 group shows only its rows, without a total block.
			if (!moedGviya.getSchumAmla().equals("-1")) {
				comm_expandingInsideBoxContent.addView(total);
			}

			// add seperator
			Integer lineNum = amalaDetails.size();
			// A separator follows every group except the last, so with three groups it is added
			// after indexes 0 and 1. Side margins of 3.0 and vertical margins of 19.37 go through
			// ResolutionUtils.getPixels.
			if (lineNum > 1) {
				if (j != lineNum - 1) {
					ImageView comm_imgSeparator = new ImageView(getActivity());
					comm_imgSeparator
							.setBackgroundResource(R.drawable.comm_seperator_for_another_amla);
					comm_imgSeparator.setId(j);
					LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);

					ll.setMargins(ResolutionUtils.getPixels(3.0, getActivity()
							.getResources()), ResolutionUtils.getPixels(19.37,
							getActivity().getResources()), ResolutionUtils
							.getPixels(3.0, getActivity().getResources()),
							ResolutionUtils.getPixels(19.37, getActivity()
									.getResources()));
					comm_imgSeparator.setVisibility(View.VISIBLE);

					comm_expandingInsideBoxContent.addView(comm_imgSeparator,
							ll);
				}
			}
		}

	}

	/**
	 * REST counterpart of the MoedGviya builder. It uses the same layout per billing date, treats
	 * a -1 total as the alternate block, and puts separators between groups. A null list leaves
	 * the content cleared. Each billing date's total must be non-null, because every line compares
	 * it with -1. Comments arrive as one ready-made string.
	 */
	private void initCommissions(
			List<BnhpRestFullDisclosureEntity.CommissionBillingDate> collectionTermCommissionTotalList) {
		LayoutInflater inflater = getActivity().getLayoutInflater();

		comm_expandingInsideBoxContent.removeAllViews();
		View total;

		if (collectionTermCommissionTotalList != null) {
			for (int j = 0; j < collectionTermCommissionTotalList.size(); j++) {

				total = inflater.inflate(R.layout.commission_total_layout,
						(ViewGroup) commView.findViewById(R.id.rlCommTotal));

				total.setId(j);

				FontableTextView comm_TotalDateVal = (FontableTextView) total
						.findViewById(R.id.comm_TableDateVal);
				DecimalTextView comm_TotalPriceVal = (DecimalTextView) total
						.findViewById(R.id.comm_TotalPriceVal);

				BnhpRestFullDisclosureEntity.CommissionBillingDate moedGviya = collectionTermCommissionTotalList
						.get(j);

				comm_TotalDateVal.setText(moedGviya
						.getCollectionTermMethodDescription());

				comm_TotalPriceVal.setText(moedGviya
						.getCollectionTermCommissionTotal());

				List<BnhpRestFullDisclosureEntity.Commission> lines = moedGviya.getCommissionList();

				for (int i = 0; i < lines.size(); i++) {
					ImageView lastImgLine = null;
					View child = inflater
							.inflate(
									R.layout.commission_child_layout,
									(ViewGroup) commView.findViewById(R.id.rlCommChild));
					child.setId(i);

					AutoResizeTextView comm_TableCommVal = (AutoResizeTextView) child
							.findViewById(R.id.comm_TableCommVal);
					RelativeLayout comm_rlComm = (RelativeLayout) child
							.findViewById(R.id.comm_rlComm);
					ImageView comm_imgComm = (ImageView) child
							.findViewById(R.id.comm_imgComm);

					DecimalTextView comm_TableKamutVal = (DecimalTextView) child
							.findViewById(R.id.comm_TableKamutVal);
					RelativeLayout comm_rlKamut = (RelativeLayout) child
							.findViewById(R.id.comm_rlKamut);
					ImageView comm_imgKamut = (ImageView) child
							.findViewById(R.id.comm_imgKamut);

					DecimalTextView comm_TableSchumIskaShurotVal = (DecimalTextView) child
							.findViewById(R.id.comm_TableSchumIskaShurotVal);
					RelativeLayout comm_rlSchumIskaShurot = (RelativeLayout) child
							.findViewById(R.id.comm_rlSchumIskaShurot);
					ImageView comm_imgSchumIskaShurot = (ImageView) child
							.findViewById(R.id.comm_imgSchumIskaShurot);

					DecimalTextView comm_TableRateVal = (DecimalTextView) child
							.findViewById(R.id.comm_TableRateVal);
					RelativeLayout comm_rlRate = (RelativeLayout) child
							.findViewById(R.id.comm_rlRate);
					ImageView comm_imgRate = (ImageView) child
							.findViewById(R.id.comm_imgRate);

					DecimalTextView comm_TableDiscountVal = (DecimalTextView) child
							.findViewById(R.id.comm_TableDiscountVal);
					RelativeLayout comm_rlDiscount = (RelativeLayout) child
							.findViewById(R.id.comm_rlDiscount);
					ImageView comm_imgDiscount = (ImageView) child
							.findViewById(R.id.comm_imgDiscount);

					DecimalTextView comm_TablePriceVal = (DecimalTextView) child
							.findViewById(R.id.comm_TablePriceVal);
					RelativeLayout comm_rlPrice = (RelativeLayout) child
							.findViewById(R.id.comm_rlPrice);
					ImageView comm_imgPrice = (ImageView) child
							.findViewById(R.id.comm_imgPrice);

					FontableTextView comm_TableDiscountTextVal = (FontableTextView) child
							.findViewById(R.id.comm_TableDiscountTextVal);
					RelativeLayout comm_rlDiscountDesc = (RelativeLayout) child
							.findViewById(R.id.comm_rlDiscountDesc);
					ImageView comm_imgDiscountDesc = (ImageView) child
							.findViewById(R.id.comm_imgDiscountDesc);

					FontableTextView comm_TableCommentVal = (FontableTextView) child
							.findViewById(R.id.comm_TableCommentVal);
					RelativeLayout comm_rlComment = (RelativeLayout) child
							.findViewById(R.id.comm_rlComment);
					ImageView comm_imgComment = (ImageView) child
							.findViewById(R.id.comm_imgComment);

					RelativeLayout exc_commLayout = (RelativeLayout) child
							.findViewById(R.id.exc_commLayout);

					RelativeLayout commChargeLayout = (RelativeLayout) child
							.findViewById(R.id.comm_rlCharge);

					FontableTextView comm_TableChargeVal = (FontableTextView) child
							.findViewById(R.id.comm_TableChargeVal);

					FontableTextView comm_TableChargeDescVal = (FontableTextView) child
							.findViewById(R.id.comm_TableChargeDescVal);

					FontableTextView comm_TablePriceNisVal = (FontableTextView) child
							.findViewById(R.id.comm_TablePriceNisVal);

					if (!TextUtils.isEmpty(lines.get(i).getTariffName())) {
						comm_TableCommVal.setText(lines.get(i).getTariffName());
						comm_rlComm.setVisibility(View.VISIBLE);
						comm_imgComm.setVisibility(View.VISIBLE);
						lastImgLine = comm_imgComm;
					} else {
						comm_rlComm.setVisibility(View.GONE);
						comm_imgComm.setVisibility(View.GONE);
					}

					if (!TextUtils.isEmpty(lines.get(i).getTariffValue())) {
						String taarif = lines.get(i).getTariffValue();
						log("taarif=" + taarif);
						comm_TableRateVal.setText(taarif);
						log("1");
						comm_rlRate.setVisibility(View.VISIBLE);
						comm_imgRate.setVisibility(View.VISIBLE);
						lastImgLine = comm_imgRate;
						log("2");
					} else {
						comm_rlRate.setVisibility(View.GONE);
						comm_imgRate.setVisibility(View.GONE);
					}

					if (!TextUtils.isEmpty(lines.get(i)
							.getEventCommissionCounter())
							&& !"-1".equals(moedGviya
									.getCollectionTermCommissionTotal())) {

						BigDecimal kamutInt = new BigDecimal(lines.get(i)
								.getEventCommissionCounter());
						// compareTo ignores scale, so "0", "0.0" and "0.00" are all hidden. Text
						// that is not a number throws NumberFormatException.
						if (kamutInt.compareTo(BigDecimal.ZERO) != 0) {
							String kamut = lines.get(i)
									.getEventCommissionCounter();
							log("kamut=" + kamut);
							comm_TableKamutVal.setText(kamut);
							comm_rlKamut.setVisibility(View.VISIBLE);
							comm_imgKamut.setVisibility(View.VISIBLE);
							lastImgLine = comm_imgKamut;
						} else {
							comm_rlKamut.setVisibility(View.GONE);
							comm_imgKamut.setVisibility(View.GONE);
						}
					} else {
						comm_rlKamut.setVisibility(View.GONE);
						comm_imgKamut.setVisibility(View.GONE);
					}

					if (!TextUtils.isEmpty(lines.get(i)
							.getEventCommissionAmount())) {
						BigDecimal schumIskaShurotInt = new BigDecimal(lines
								.get(i).getEventCommissionAmount());

						// The transaction sum is hidden for 0 and for 0.0, each compared with
						// equals and so including its scale. A value of 0.00 matches neither and
						// is shown.
						if (!schumIskaShurotInt.equals(new BigDecimal(0))
								&& !schumIskaShurotInt
										.equals(new BigDecimal("0.0"))) {
							String schumIskaShurot = lines.get(i)
									.getEventCommissionAmount();
							log("schumIskaShurot=" + schumIskaShurot);
							comm_TableSchumIskaShurotVal
									.setText(schumIskaShurot);
							comm_rlSchumIskaShurot.setVisibility(View.VISIBLE);
							comm_imgSchumIskaShurot.setVisibility(View.VISIBLE);
							lastImgLine = comm_imgSchumIskaShurot;
						} else {
							comm_rlSchumIskaShurot.setVisibility(View.GONE);
							comm_imgSchumIskaShurot.setVisibility(View.GONE);
						}
					} else {
						comm_rlSchumIskaShurot.setVisibility(View.GONE);
						comm_imgSchumIskaShurot.setVisibility(View.GONE);
					}

					if (!TextUtils.isEmpty(lines.get(i).getDiscountAmount())) {
						comm_TableDiscountVal.setText(lines.get(i)
								.getDiscountAmount());
						comm_rlDiscount.setVisibility(View.VISIBLE);
						comm_imgDiscount.setVisibility(View.VISIBLE);
						lastImgLine = comm_imgDiscount;
					} else {
						comm_rlDiscount.setVisibility(View.GONE);
						comm_imgDiscount.setVisibility(View.GONE);
					}

					if (!TextUtils.isEmpty(lines.get(i)
							.getDiscountSubEntitlementDescription())
							&& !moedGviya
									.getCollectionTermCommissionTotal()
									.equals("-1")) {
						comm_TableDiscountTextVal.setText(lines.get(i)
								.getDiscountSubEntitlementDescription());
						comm_rlDiscountDesc.setVisibility(View.VISIBLE);
						comm_imgDiscountDesc.setVisibility(View.VISIBLE);
						lastImgLine = comm_imgDiscountDesc;
					} else {
						comm_rlDiscountDesc.setVisibility(View.GONE);
						comm_imgDiscountDesc.setVisibility(View.GONE);
					}

					if (!TextUtils.isEmpty(lines.get(i)
							.getNetCommissionAmount())
							&& !moedGviya
									.getCollectionTermCommissionTotal()
									.equals("-1")) {
						comm_TablePriceVal.setText(lines.get(i)
								.getNetCommissionAmount());
						comm_rlPrice.setVisibility(View.VISIBLE);
						comm_imgPrice.setVisibility(View.VISIBLE);
						lastImgLine = comm_imgPrice;
					} else {
						comm_rlPrice.setVisibility(View.GONE);
						comm_imgPrice.setVisibility(View.GONE);
					}
					String comments = lines.get(i).getCommentsList();
					if (!TextUtils.isEmpty(comments)) {
						comm_TableCommentVal.setText(comments);
						comm_rlComment.setVisibility(View.VISIBLE);
						comm_imgComment.setVisibility(View.VISIBLE);
						lastImgLine = comm_imgComment;
					} else {
						comm_rlComment.setVisibility(View.GONE);
						comm_imgComment.setVisibility(View.GONE);
					}

					if (lastImgLine != null) {
						lastImgLine.setVisibility(View.GONE);
					}

					comm_expandingInsideBoxContent.addView(child);

					// For a -1 billing date each row also shows the alternate block. Its charge
					// field is hidden when there is no discount description.
					if (moedGviya.getCollectionTermCommissionTotal().equals(
							"-1")) {

						exc_commLayout.setVisibility(View.VISIBLE);

						if (TextUtils.isEmpty(lines.get(i)
								.getDiscountSubEntitlementDescription())) {
							commChargeLayout.setVisibility(View.GONE);
						} else {
							comm_TableChargeVal
									.setText(lines
											.get(i)
											.getDiscountSubEntitlementDescription());
						}
						comm_TableChargeDescVal.setText(lines.get(i)
								.getEventCommissionCounter());

						comm_TablePriceNisVal.setText(lines.get(i)
								.getNetCommissionAmount());

					} else {
						exc_commLayout.setVisibility(View.GONE);
					}

				}
				// As in the MoedGviya builder, a -1 billing date contributes no total block.
				if (!moedGviya.getCollectionTermCommissionTotal().equals("-1")) {
					comm_expandingInsideBoxContent.addView(total);
				}

				// add seperator
				Integer lineNum = collectionTermCommissionTotalList.size();
				if (lineNum > 1) {
					if (j != lineNum - 1) {
						ImageView comm_imgSeparator = new ImageView(
								getActivity());
						comm_imgSeparator
								.setBackgroundResource(R.drawable.comm_seperator_for_another_amla);
						comm_imgSeparator.setId(j);
						LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);

						ll.setMargins(ResolutionUtils.getPixels(3.0,
								getActivity().getResources()),
								ResolutionUtils.getPixels(19.37, getActivity()
										.getResources()), ResolutionUtils
										.getPixels(3.0, getActivity()
												.getResources()),
								ResolutionUtils.getPixels(19.37, getActivity()
										.getResources()));
						comm_imgSeparator.setVisibility(View.VISIBLE);

						comm_expandingInsideBoxContent.addView(
								comm_imgSeparator, ll);
					}
				}
			}
		}

	}

	/**
	 * Needs an earlier initFyi or initFlatFyi call, which sets FYI_Layout; before that the field
	 * is null.
	 */
	public void changeFyiBiggerLayout() {
		FYI_Layout.setBackgroundResource(R.drawable.ml_box);

	}

	/**
	 * Same toggle pattern as the FYI box: the texts are filled once, the inner box starts closed,
	 * and opening scrolls the shared scrollViewFYI to the bottom. Calling it also replaces the
	 * ScrollView used by any FYI or commission box on this step.
	 */
	public void initInterest(View interest, String variableInteres,
			String ajustedInteres, String interestText,
			ScrollView interestScrollView) {
		log("initInterest");
		scrollViewFYI = interestScrollView;
		intrestView = interest;
		RelativeLayout INTER_Layout = (RelativeLayout) intrestView
				.findViewById(R.id.INTER_Layout);
		Inter_expandingInsideBox = (RelativeLayout) intrestView
				.findViewById(R.id.INTER_expandingInsideBox);
		FontableTextView inter_anualRateChanged = (FontableTextView) intrestView
				.findViewById(R.id.inter_anualRateChanged);
		FontableTextView inter_anualRateCoordinate = (FontableTextView) intrestView
				.findViewById(R.id.inter_anualRateCoordinate);
		FontableTextView inter_TextDesc = (FontableTextView) intrestView
				.findViewById(R.id.inter_Text);
		INTER_Layout.setVisibility(View.VISIBLE);
		isInterLayoutOpen = false;
		Inter_expandingInsideBox.setVisibility(View.GONE);

		inter_anualRateChanged.setText(variableInteres);

		inter_anualRateCoordinate.setText(ajustedInteres);

		inter_TextDesc.setText(interestText);

		intrestView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isInterLayoutOpen) {
					Inter_expandingInsideBox.setVisibility(View.GONE);
					isInterLayoutOpen = false;
				} else {
					Inter_expandingInsideBox.setVisibility(View.VISIBLE);
					if (scrollViewFYI != null) {
						scrollViewFYI.post(new Runnable() {
							@Override
							public void run() {
								scrollViewFYI
										.fullScroll(ScrollView.FOCUS_DOWN);
							}
						});
					}
					isInterLayoutOpen = true;
				}
			}

		});
	}

	/**
	 * Each call creates and shows a new spinner dialog with the caller's title and message,
	 * replacing the stored reference.
	 */
	public void showDataDialog(String title, String message) {
		dataDialog = new ProgressDialog(getActivity(),
				ProgressDialog.STYLE_SPINNER);
		dataDialog.setTitle(title);
		dataDialog.setMessage(message);
		dataDialog.show();
	}

	/**
	 * Does nothing when no dialog was created or the last one is no longer showing, so it can be
	 * called unconditionally.
	 */
	public void closeDataDialog() {
		if (dataDialog != null && dataDialog.isShowing()) {
			dataDialog.dismiss();
		}
	}

    public ErrorHandlingManager getErrorHandlingManager() {
          return this.errorHandlingManager;
    }

	@Override
	public CacheWithMetaData getCache() {
		return cache;
	}

	/**
	 * Shorthand with no extra accessibility prefix.
	 */
	public AutoResizeEditText setCustemEditText(View view, String lable,
			int inputType, int maxLength) {
		return setCustemEditText(view, lable, inputType, maxLength, null);
	}

	/**
	 * Sets up a labelled text field and returns its EditText. The content description joins, with
	 * no separator, the optional prefix, the label, and the current value when that value differs
	 * from the label. For example, prefix Amount, label Sum and existing value 12 give
	 * AmountSum12. inputType is a selector matched by equality against six InputType constants,
	 * not a set of flags. Any other value, such as a combination, leaves the field's type and
	 * filters unchanged.
	 */
	public AutoResizeEditText setCustemEditText(final View view, String lable,
			int inputType, int maxLength, String labelForEditText) {

		final Resources r = getResources();

		log("setCustemEditText");
		FontableTextView CETTL_txtLabel = (FontableTextView) view
				.findViewById(R.id.CETTL_txtLabel);

		CETTL_txtLabel.setText(lable);
		CETTL_txtLabel.setFocusable(false);

		final AutoResizeEditText CETTL_txtValue = (AutoResizeEditText) view
				.findViewById(R.id.CETTL_txtValue);

		String finalLabel = "";

		if (!TextUtils.isEmpty(labelForEditText)) {
			finalLabel = labelForEditText;
		}

		if (!TextUtils.isEmpty(lable)) {
			finalLabel += lable;
		}

		if (!TextUtils.isEmpty(CETTL_txtValue.getText().toString())
				&& !CETTL_txtValue.getText().toString().equals(lable)) {
			finalLabel += CETTL_txtValue.getText().toString();
		}

		if (!TextUtils.isEmpty(finalLabel)) {
			CETTL_txtValue.setContentDescription(finalLabel);
		}

		CETTL_layoutCustomEditTextTxt = (RelativeLayout) view
				.findViewById(R.id.CETTL_layoutCustomEditTextTxt);

		// Adds CENTER_VERTICAL only while doCenterVertical is true. The rule is added to the
		// existing parameters, so a later call with the flag off does not remove it.
		if (doCenterVertical) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) CETTL_txtValue
					.getLayoutParams();

			params.addRule(RelativeLayout.CENTER_VERTICAL);
			CETTL_txtValue.setLayoutParams(params);
		}

		// setFilters replaces the whole filter array, so every branch that calls it drops any
		// filters the view had before.
		InputFilter[] fArray = new InputFilter[] { new InputFilter.LengthFilter(
				maxLength) };

		if (InputType.TYPE_CLASS_TEXT == inputType) {
			log("TYPE_CLASS_TEXT");
			CETTL_txtValue.setInputType(InputType.TYPE_CLASS_TEXT);
			CETTL_txtValue.setFilters(fArray);
		} else if (InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS == inputType) {
			// Email addresses get the email keyboard variant and a text size converted by
			// ResolutionUtils.getPixels.
			log("TYPE_TEXT_VARIATION_EMAIL_ADDRESS");
			CETTL_txtValue
					.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			CETTL_txtValue.setTextSize(ResolutionUtils.getPixels(16.5, r));
			CETTL_txtValue.setFilters(fArray);
		} else if (InputType.TYPE_CLASS_NUMBER == inputType) {
			// Numbers use getInputType, which yields TYPE_CLASS_NUMBER, together with the plain
			// length filter.
			log("TYPE_CLASS_NUMBER");
			CETTL_txtValue.setInputType(getInputType());
			CETTL_txtValue.setFilters(fArray);
		} else if (InputType.TYPE_NUMBER_FLAG_DECIMAL == inputType) {

            log("TYPE_NUMBER_FLAG_DECIMAL");
            // Amounts get the numeric keyboard with a decimal point, and DecimalDigitsInputFilter
            // instead of the length filter, allowing maxLength and 2 decimal places.
            CETTL_txtValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            CETTL_txtValue
                    .setFilters(new InputFilter[] { new DecimalDigitsInputFilter(
                            maxLength, 2) });
        } else if (InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS == inputType) {
			// The caps selector gives a plain text keyboard whose input is restricted by the
			// English-letters-and-digits filter, backed by a length filter. The password selector
			// below does the same with the no-spaces filter and masks the text as a password.
			log("TYPE_TEXT_FLAG_CAP_CHARACTERS");
			CETTL_txtValue.setInputType(InputType.TYPE_CLASS_TEXT);
            InputFilter[] filters = { new EnglishLettersAndDigitsInputFilter(maxLength), new InputFilter.LengthFilter(maxLength)};
			CETTL_txtValue.setFilters(filters);
		} else if (InputType.TYPE_TEXT_VARIATION_PASSWORD == inputType) {
			log("TYPE_TEXT_VARIATION_PASSWORD");
			CETTL_txtValue.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
            InputFilter[] filters = { new EnglishLettersAndDigitsNoSpacesInputFilter(maxLength), new InputFilter.LengthFilter(maxLength)};
            CETTL_txtValue.setFilters(filters);
        }

		return CETTL_txtValue;

	}

	/**
	 * Stores the centring choice for this and every later call, then delegates with longHint -1.0,
	 * which keeps the hint's width from the layout.
	 */
	public AutoResizeEditText setCustemEditText(final View view, String lable,
			int inputType, int maxLength, String hintLable, boolean doCenterVertical) {
		this.doCenterVertical = doCenterVertical;
		return setCustemEditText(view, lable, inputType, maxLength, hintLable, -1.0);
	}

	/**
	 * Builds the field as usual, then gives its text container new LinearLayout parameters that
	 * wrap the width and fill the height. This relies on CETTL_layoutCustomEditTextTxt having just
	 * been set by that call.
	 */
	public AutoResizeEditText setCustemEditTextWithoutMargin(final View view, String lable,
										  int inputType, int maxLength) {
		AutoResizeEditText CETTL_txtValue = setCustemEditText(view, lable, inputType, maxLength);
	    LinearLayout.LayoutParams contentRLLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
	   	CETTL_layoutCustomEditTextTxt.setLayoutParams(contentRLLP);
		return CETTL_txtValue;
	}

	/**
	 * Adds a hint to the labelled field. The hint's width is set from longHint only when it
	 * differs from -1.0, compared exactly. The content description set by the base call is
	 * replaced by label, comma and hint, with each dash in the hint spoken as the accessibility
	 * until word. A hint of 1-10 therefore reads as 1 until 10 when that word is until. A text
	 * watcher hides the hint while the field has text, and each call adds another watcher.
	 */
	public AutoResizeEditText setCustemEditText(final View view, String lable,
			 int inputType, int maxLength, String hintLable, final double longHint) {

		final AutoResizeEditText CETTL_txtValue = setCustemEditText(view, lable,
				 inputType, maxLength);
		final AutoResizeTextView CETTL_txtOptional = (AutoResizeTextView) view
				.findViewById(R.id.CETTL_txtOptional);
		CETTL_txtOptional.setText(hintLable);
		CETTL_txtOptional.resizeText(hintLable);

		if(longHint != -1.0){
			RelativeLayout.LayoutParams optionLP = (RelativeLayout.LayoutParams) CETTL_txtOptional
					.getLayoutParams();
			optionLP.width =  ResolutionUtils.getPixels(
					longHint, getResources());
		}

		String finalLabel = "";
		if (!TextUtils.isEmpty(lable)) {
			finalLabel = lable;
		}
		if (!TextUtils.isEmpty(hintLable)) {
			String hint = hintLable;
			if (hint.contains("-")) {
				hint = hint.replace("-", " " +
						UserSessionData.getInstance().getStaticDataObject()
								.getAccessibilityData()
								.getAccessibilityStrings()
								.getUntil() + " ");
			}
			finalLabel += "," + hint;
		}

		CETTL_txtValue.setContentDescription(finalLabel);

		CETTL_txtValue.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				log("onTextChanged");
				if (CETTL_txtValue.getText().length() > 0) {
					CETTL_txtOptional.setVisibility(View.GONE);
					log("SCS1_txtOptional GONE");
				} else {
					CETTL_txtOptional.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		return CETTL_txtValue;

	}

	/**
	 * Sets the left-hand label before delegating to the four-argument builder.
	 */
	public AutoResizeEditText setCustemEditTextLeftLabel(View view,
			String lable, int inputType, int maxLength, String leftLabel) {
		log("setCustemEditTextLeftLabel");

		FontableTextView CETTL_txtLeftLabel = (FontableTextView) view
				.findViewById(R.id.CETTL_txtLeftLabel);
		CETTL_txtLeftLabel.setText(leftLabel);

		AutoResizeEditText CETTL_txtValue = setCustemEditText(view, lable,
				inputType, maxLength);

		return CETTL_txtValue;

	}

	/**
	 * Returns TYPE_CLASS_NUMBER on every API level.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private int getInputType() {

		int inputType = InputType.TYPE_CLASS_NUMBER;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		}
		return inputType;
	}

	/**
	 * Contact-style field using the CETCL ids. It shows the hint until text is typed, forces plain
	 * text input and limits the length. Unlike the labelled builders, it sets no content
	 * description.
	 */
	public AutoResizeEditText setCustemEditTextContact(final View view,
			String hint, int maxLength) {
		log("setCustemEditText");
		getResources();
		final AutoResizeEditText CETCL_txtValue = (AutoResizeEditText) view
				.findViewById(R.id.CETCL_txtValue);
		final AutoResizeTextView CETCL_txtOptional = (AutoResizeTextView) view
				.findViewById(R.id.CETCL_txtOptional);
		CETCL_txtOptional.setText(hint);
		CETCL_txtValue.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				log("onTextChanged");
				if (CETCL_txtValue.getText().length() > 0) {
					CETCL_txtOptional.setVisibility(View.GONE);
					log("SCS1_txtOptional GONE");
				} else {
					CETCL_txtOptional.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		InputFilter[] fArray = new InputFilter[] { new InputFilter.LengthFilter(
				maxLength) };

		CETCL_txtValue.setInputType(InputType.TYPE_CLASS_TEXT);
		CETCL_txtValue.setFilters(fArray);
		return CETCL_txtValue;
	}

	/**
	 * Wires the trailing icon to the caller's listener, then builds the field with label and hint
	 * through the hint overload.
	 */
	public AutoResizeEditText setCustemEditTextContact(final View view,
			String lable, int inputType, int maxLength, String hintLable,
			final double longHint, View.OnClickListener clickListener) {
		log("setCustemEditTextLeftLabel");

		ImageView CETTNL_icon = (ImageView) view.findViewById(R.id.CETTNL_icon);
		CETTNL_icon.setOnClickListener(clickListener);

		AutoResizeEditText CETTL_txtValue = setCustemEditText(view, lable,
				 inputType, maxLength, hintLable, longHint);

		return CETTL_txtValue;
	}

	/**
	 * Caches the comment field and its placeholder in fields, and hides the placeholder while text
	 * is present. On any editor action it hides the keyboard and returns true, marking the action
	 * handled so the default action does not run.
	 */
	public AutoResizeEditText setCustemEditTextComment(View view) {

		log("setCustemEditTextComment");

		CETCL_txtOptional = (FontableTextView) view
				.findViewById(R.id.CETCL_txtOptional);

		CETCL_txtCommentValue = (AutoResizeEditText) view
				.findViewById(R.id.CETCL_txtCommentValue);

		CETCL_txtCommentValue.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				log("beforeTextChanged");

			}

			@Override
			public void afterTextChanged(Editable s) {
				log("afterTextChanged");

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				log("onTextChanged");
				if (CETCL_txtCommentValue.getText().length() > 0) {
					CETCL_txtOptional.setVisibility(View.GONE);
				} else {
					CETCL_txtOptional.setVisibility(View.VISIBLE);
				}

			}
		});

		CETCL_txtCommentValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				log("T3PS1_txtCommentValue onEditorAction");
				InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(
						CETCL_txtCommentValue.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

				return true;
			}
		});

		return CETCL_txtCommentValue;

	}

	/**
	 * Like setCustemEditTextDate, but it prefills the value with fromLimitDate at once and turns
	 * keepTextOnTextDateView on. That flag stays on for the step, so later date fields also keep
	 * their label when a date is chosen.
	 */
	public FontableTextView setCustemEditTextDateWithTextExplain(View view,
			final String fromLimitDate, final String minDate,
			final String maxDate, String lable) {
		log("setCustemEditTextDateWithTextExplain");
		CETDL_txtDate = (FontableTextView) view
				.findViewById(R.id.CETDL_txtDate);
		CETDL_txtDate.setText(lable);

		CETDL_txtDateValue = (FontableTextView) view
				.findViewById(R.id.CETDL_txtDateValue);
		CETDL_txtDateValue.setText(fromLimitDate);
		keepTextOnTextDateView = true;
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				log("onClick DRDS1_layoutDatePicker");
				openDialog(fromLimitDate, minDate, maxDate);

			}
		});
		return CETDL_txtDateValue;
	}

	/**
	 * The value starts as the layout left it. The first tap on an empty value clears the label and
	 * shows fromLimitDate, then opens the dialog limited to minDate and maxDate.
	 */
	public FontableTextView setCustemEditTextDate(View view,
			final String fromLimitDate, final String minDate,
			final String maxDate, String lable) {
		log("setCustemEditTextDate");
		CETDL_txtDate = (FontableTextView) view
				.findViewById(R.id.CETDL_txtDate);
		CETDL_txtDate.setText(lable);

		CETDL_txtDateValue = (FontableTextView) view
				.findViewById(R.id.CETDL_txtDateValue);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				log("onClick DRDS1_layoutDatePicker");
				openDialog(fromLimitDate, minDate, maxDate);

			}
		});
		return CETDL_txtDateValue;
	}

	/**
	 * Same as setCustemEditTextDate, but the tap handler is installed only when addOnClick is
	 * true; otherwise the caller must open the dialog itself.
	 */
	public FontableTextView setCustemEditTextDateNoOnClick(View view,
			final String fromLimitDate, final String minDate,
			final String maxDate, String lable, boolean addOnClick) {
		log("setCustemEditTextDate");
		CETDL_txtDate = (FontableTextView) view
				.findViewById(R.id.CETDL_txtDate);
		CETDL_txtDate.setText(lable);

		CETDL_txtDateValue = (FontableTextView) view
				.findViewById(R.id.CETDL_txtDateValue);
		if (addOnClick) {
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					log("onClick DRDS1_layoutDatePicker");
					openDialog(fromLimitDate, minDate, maxDate);

				}
			});
		}
		return CETDL_txtDateValue;
	}

	/**
	 * Leaves the label text as the layout set it, and a tap opens the dialog without minimum or
	 * maximum dates.
	 */
	public FontableTextView setCustemEditTextDate(View view,
			final String fromLimitDate) {

		return setActionEditTextDate(view, fromLimitDate, null);
	}

	/**
	 * Set editTextDate with extra action and return the view component
	 */
	public FontableTextView setActionEditTextDate(final View view,
			final String fromLimitDate, final View.OnClickListener action) {

		// On each tap, the caller's action runs first when present, and then the dialog without
		// minimum or maximum dates opens.
		log("setCustemEditTextDate");
		CETDL_txtDate = (FontableTextView) view
				.findViewById(R.id.CETDL_txtDate);

		CETDL_txtDateValue = (FontableTextView) view
				.findViewById(R.id.CETDL_txtDateValue);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				log("onClick DRDS1_layoutDatePicker");
				// run the extra action, if exists
				if (null != action) {
					action.onClick(view);
				}
				openDialog(fromLimitDate);

			}
		});
		return CETDL_txtDateValue;
	}

	/**
	 * Sets the label; a tap opens the dialog without minimum or maximum dates.
	 */
	public FontableTextView setCustemEditTextDate(View view,
			final String fromLimitDate, String lable) {
		log("setCustemEditTextDate");
		CETDL_txtDate = (FontableTextView) view
				.findViewById(R.id.CETDL_txtDate);
		CETDL_txtDate.setText(lable);

		CETDL_txtDateValue = (FontableTextView) view
				.findViewById(R.id.CETDL_txtDateValue);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				log("onClick DRDS1_layoutDatePicker");
				openDialog(fromLimitDate);

			}
		});
		return CETDL_txtDateValue;
	}

	/**
	 * An empty value is prefilled with fromLimitDate and the label cleared, unless
	 * keepTextOnTextDateView is set. A new dialog bounded by minDate and maxDate is created only
	 * when none is showing, so a second tap while it is open does nothing. Its dismissal is
	 * delivered to onDismiss.
	 */
	public void openDialog(final String fromLimitDate, final String minDate,
			final String maxDate) {
		log("openDialog");

		log("CETDL_txtDateValue=" + CETDL_txtDateValue);
		if (TextUtils.isEmpty(CETDL_txtDateValue.getText())
				&& !keepTextOnTextDateView) {
			log("CETDL_txtDateValue=" + CETDL_txtDateValue);
			CETDL_txtDate.setText("");
			CETDL_txtDateValue.setText(fromLimitDate);
		}

		if (dateDialog == null || !dateDialog.isShowing()) {
			dateDialog = new DateDialog(getActivity(), minDate, maxDate,
					fromLimitDate);
			dateDialog.setOnDismissListener(this);
			dateDialog.setTitle(getResources().getString(R.string.select_date));
			dateDialog.show();
		}
	}

	/**
	 * Variant without minimum or maximum dates, used by the setters that take no limits. It
	 * prefills an empty value regardless of keepTextOnTextDateView.
	 */
	private void openDialog(final String fromLimitDate) {
		log("openDialog");
		log("CETDL_txtDateValue=" + CETDL_txtDateValue);
		if (TextUtils.isEmpty(CETDL_txtDateValue.getText())) {
			log("CETDL_txtDateValue=" + CETDL_txtDateValue);
			CETDL_txtDate.setText("");
			CETDL_txtDateValue.setText(fromLimitDate);
		}
		if (dateDialog == null || !dateDialog.isShowing()) {
			dateDialog = new DateDialog(getActivity(), fromLimitDate);
			dateDialog.setOnDismissListener(this);
			dateDialog.setTitle(getResources().getString(R.string.select_date));
			dateDialog.show();
		}
	}

	/**
	 * Casts to DateDialog, which holds for every dialog this class registers itself on. When the
	 * dialog returns no date nothing changes. Otherwise the value gets the date and the day, month
	 * and year are stored, and the label is cleared only when keepTextOnTextDateView is off.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		log("onDismiss");
		if (((DateDialog) dialog).getFromDate() != null
				&& !keepTextOnTextDateView) {
			String fromDate = ((DateDialog) dialog).getFromDate();
			CETDL_txtDate.setText("");
			CETDL_txtDateValue.setText(fromDate);

			daySelected = ((DateDialog) dialog).getDay();
			monthSelected = ((DateDialog) dialog).getMonth();
			yearSelected = ((DateDialog) dialog).getYear();

		} else if (((DateDialog) dialog).getFromDate() != null
				&& keepTextOnTextDateView) {

			String fromDate = ((DateDialog) dialog).getFromDate();

			CETDL_txtDateValue.setText(fromDate);

			daySelected = ((DateDialog) dialog).getDay();
			monthSelected = ((DateDialog) dialog).getMonth();
			yearSelected = ((DateDialog) dialog).getYear();

		}

	}

	/**
	 * Null until a DateDialog has closed with a date.
	 */
	public String getDay() {
		return daySelected;
	}

	public String getMonth() {
		return monthSelected;
	}

	public String getYear() {
		return yearSelected;
	}

	/**
	 * Caches both buttons and both arrows for setClickPicker1, setClickPicker2 and
	 * setCPL_btnPicker1Title, so it must run before any of them. It returns the two buttons in
	 * order.
	 */
	public FontableButton[] setCustemPicker(final View view, String picker1,
			String picker2) {
		log("setCustemPicker");
		CPL_btnPicker1 = (FontableButton) view.findViewById(R.id.CPL_btnPicker1);
		CPL_btnPicker2 = (FontableButton) view.findViewById(R.id.CPL_btnPicker2);
		CPL_imgArrowLeft = (ImageView) view.findViewById(R.id.CPL_imgArrowLeft);
		CPL_imgArrowRight = (ImageView) view.findViewById(R.id.CPL_imgArrowRight);
		CPL_btnPicker1.setText(picker1);
		CPL_btnPicker2.setText(picker2);

		FontableButton[] FontableButtons = { CPL_btnPicker1,
				CPL_btnPicker2 };

		return FontableButtons;
	}

	/**
	 * Selects the first picker button. Its background depends on whether the build's application
	 * id matches one specific package id, its text turns white and its arrow shows. The second
	 * button is greyed, and its arrow is hidden but still takes up space. The choice is announced
	 * as the button text, a dot, and the accessibility chosen word.
	 */
	public void setClickPicker1() {
		log("setClickPicker1");
		if ("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID)){
			BitmapUtils.setBackground(CPL_btnPicker1,getResources()
				.getDrawable(R.drawable.deep_blue_round_rect_right));

		}else {
			BitmapUtils.setBackground(CPL_btnPicker1,getResources()
				.getDrawable(R.drawable.picker_button_right_on));
		}

		CPL_btnPicker1.setTextColor(getResources().getColor(R.color.white));
		CPL_imgArrowRight.setVisibility(View.VISIBLE);

		BitmapUtils.setBackground(CPL_btnPicker2,getResources()
				.getDrawable(R.drawable.picker_button_left_off));
		CPL_btnPicker2.setTextColor(getResources().getColor(R.color.grey_light));
		CPL_imgArrowLeft.setVisibility(View.INVISIBLE);
		CPL_btnPicker1.setSelected(true);
		CPL_btnPicker2.setSelected(false);

		BankAccessabilityManager.getInstance().sendAnnouncement(getActivity(),
				CPL_btnPicker1.getText().toString()
						+ " . "
						+ UserSessionData.getInstance().getStaticDataObject().getAccessibilityData()
								.getAccessibilityStrings().getChosen());
	}

	/**
	 * Shows the new-design switch as on and records on in its tag. The padding puts the text on
	 * the opposite side from the off state.
	 */
	public void setNewDesignSwitchTrue(FontableButton switchButton){
		switchButton.setPadding(ResolutionUtils.getPixels(12.0, getResources()), 0, ResolutionUtils.getPixels(50.0, getResources()),0);
		switchButton.setBackgroundResource(R.drawable.toggle_on_new_design);
		switchButton.setTag("on");

	}

	public void setNewDesignSwitchFalse(FontableButton switchButton){
		switchButton.setPadding(ResolutionUtils.getPixels(45.0, getResources()),0,ResolutionUtils.getPixels(16.0, getResources()),0);
		switchButton.setBackgroundResource(R.drawable.toggle_off_new_design);
		switchButton.setTag("off");

	}


	/**
	 * Mirror of setClickPicker1 for the second button, wrapped in a catch-all. An exception
	 * part-way, such as when setCustemPicker has not run, stops the update and is not passed on,
	 * and changes already made stay in place.
	 */
	public void setClickPicker2() {
		log("setClickPicker2");
		try {

            BitmapUtils.setBackground(CPL_btnPicker1,getResources()
                    .getDrawable(R.drawable.picker_button_right_off));
			CPL_btnPicker1.setTextColor(getResources().getColor(
					R.color.grey_light));
			CPL_imgArrowRight.setVisibility(View.INVISIBLE);

			if ("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID)){
                BitmapUtils.setBackground(CPL_btnPicker2, getResources()
                        .getDrawable(R.drawable.deep_blue_round_rect_left));
            }else {

                BitmapUtils.setBackground(CPL_btnPicker2,getResources()
                        .getDrawable(R.drawable.picker_button_left_on));
            }

			CPL_btnPicker2.setTextColor(getResources().getColor(R.color.white));
			CPL_imgArrowLeft.setVisibility(View.VISIBLE);
			CPL_btnPicker2.setSelected(true);
			CPL_btnPicker1.setSelected(false);
			BankAccessabilityManager.getInstance().sendAnnouncement(getContext(),
					CPL_btnPicker2.getText().toString()
							+ " . "
							+ UserSessionData.getInstance()
									.getStaticDataObject()
									.getAccessibilityData()
									.getAccessibilityStrings().getChosen());

		} catch (Exception e) {
		}
	}


    /**
     * Needs setCustemPicker first, which stores the button.
     */
    public void setCPL_btnPicker1Title(String title){
        CPL_btnPicker1.setText(title);
    }



	/**
	 * Stored callback for the switch from setCustemSwitch. Set it before the first tap, because a
	 * null callback is simply skipped.
	 */
	public void setInterfaceForCustomSwitch(OnBtnSwitch btnSwitch) {
		btnSwitchInterface = btnSwitch;
	}

	/**
	 * The switch keeps no flag; its state is its text, and text equal to the no_bank string means
	 * off. A tap while off calls the callback with true, then setSwitchTrue, then announces the
	 * label with the on word. Any other text takes the off path. Taps are ignored while the
	 * container view is disabled. With setOnClick false no listener is installed.
	 */
	public FontableButton setCustemSwitch(final View view, final String lable,boolean setOnClick) {
		log("setCustemSwitch");

		FontableTextView CSL_txtSwitchLable = (FontableTextView) view
				.findViewById(R.id.CSL_txtSwitchLable);
		CSL_txtSwitchLable.setText(lable);

		// For TalkBack to treat the textview as label of the switch button
		CSL_btnSwitch = (FontableButton) view.findViewById(R.id.CSL_btnSwitch);
		ViewCompat.setLabelFor(CSL_txtSwitchLable, R.id.CSL_btnSwitch);

        if (setOnClick) {
            CSL_btnSwitch.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (view.isEnabled()) {
                        log("onClick");
                        log("CSL_btnSwitch.getText()=" + CSL_btnSwitch.getText());
                        log("onClick");
                        if (CSL_btnSwitch.getText().toString().equals(
                                getResources().getString(R.string.no_bank))) {
                            log("setSwitchTrue");

                            // Case on/off implemented in the parent
                            if (btnSwitchInterface != null) {
                                btnSwitchInterface.onClick(true);

                            }

                            setSwitchTrue();
                            BankAccessabilityManager
                                    .getInstance()
                                    .sendAnnouncement(getActivity(),
                                            lable
                                                    + " . "
                                                    + UserSessionData.getInstance()
                                                            .getStaticDataObject()
                                                            .getAccessibilityData()
                                                            .getAccessibilityStrings().getOn());

                        } else {

                            log("setSwitchFalse");

                            if (btnSwitchInterface != null) {
                                btnSwitchInterface.onClick(false);
                            }

                            setSwitchFalse();

                            BankAccessabilityManager
                                    .getInstance()
                                    .sendAnnouncement(getActivity(),
                                            lable
                                                    + " . "
                                                    + UserSessionData.getInstance()
                                                            .getStaticDataObject()
                                                            .getAccessibilityData()
                                                            .getAccessibilityStrings().getOff());
                        }
                    }
                }
            });
        }

		return CSL_btnSwitch;
	}


    /**
     * Reads the state from the button text, so it needs setCustemSwitch first. It returns true for
     * any text other than the no_bank string.
     */
    public boolean getSwitchStatus(){
        return ! CSL_btnSwitch.getText().equals(getString(R.string.no_bank));
    }

    /**
     * Sets the on look: padding, the yes_bank text (which getSwitchStatus reads back as true), and
     * the on background.
     */
    public void setSwitchTrue(){
        CSL_btnSwitch.setPadding(ResolutionUtils.getPixels(12.0, getResources()),
                0, ResolutionUtils.getPixels(50.0, getResources()), 0);
        CSL_btnSwitch.setText(getResources().getString(R.string.yes_bank));
        CSL_btnSwitch.setBackgroundResource(R.drawable.oc_swichyes);
    }

    /**
     * Sets the off look. The no_bank text is what marks the switch as off for getSwitchStatus and
     * for the tap handler.
     */
    public void setSwitchFalse(){

        CSL_btnSwitch.setPadding(ResolutionUtils.getPixels(45.0, getResources()),
                0, ResolutionUtils.getPixels(16.0, getResources()), 0);
        CSL_btnSwitch.setText(getResources().getString(R.string.no_bank));
        CSL_btnSwitch.setBackgroundResource(R.drawable.oc_swichno);
    }

	/**
	 * Fills the label and amount texts and returns the circle view for the caller to configure.
	 */
	public CircleView setCustemCircel(View view, String lable, String amount) {
		log("setCustemCircel");

		FontableTextView CCL_txtlableAmount = (FontableTextView) view
				.findViewById(R.id.CCL_txtlableAmount);
		CCL_txtlableAmount.setText(lable);

		AutoResizeTextView CCL_txtAmount = (AutoResizeTextView) view
				.findViewById(R.id.CCL_txtAmount);
		CCL_txtAmount.setText(amount);

		CircleView CCL_redCircle = (CircleView) view
				.findViewById(R.id.CCL_redCircle);

		return CCL_redCircle;
	}

	/**
	 * Swaps time and date only when the first colon is at index 13, its position in dd/MM/yyyy
	 * HH:mm (ten date characters, a space, two hour digits). Such input is reparsed and returned
	 * as HH:mm dd/MM/yyyy. Other text is returned unchanged, and null gives null. When parsing
	 * fails, the stack trace is printed and null is returned. Characters after the minutes, such
	 * as seconds, are dropped, because parse stops at the end of the pattern.
	 */
	public String flipTimeAndDate(String txtTimeDate) {
		log("txtTimeDate=" + txtTimeDate);

		if (txtTimeDate == null) {
			return null;
		}
		log("txtTimeDate.indexOf=" + txtTimeDate.indexOf(":"));

		if (txtTimeDate.indexOf(":") == 13) {

			SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy HH:mm");
			try {
				Date date = fmt.parse(txtTimeDate);
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm dd/MM/yyyy");
				String newSTR = sdf.format(date);
				log("newSTR=" + newSTR);
				return newSTR;
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			return txtTimeDate;
		}
		return null;
	}

	/**
	 * Joins each note with a trailing newline. A null or empty list gives an empty string, which
	 * the callers treat as no comment.
	 */
	private String getCommentList(List<Heara> commentList) {
		String allComments = "";
		if (commentList != null && !commentList.isEmpty()) {

			for (Heara comment : commentList) {
				allComments = allComments
						+ comment.getShuratHeara().toString() + "\n";
			}
		}

		return allComments;
	}

	/**
	 * What's Important box with its own ScrollView field, so it does not change the FYI scroll
	 * target. The text is rendered as HTML, and the toggle listener sits on WI_Layout rather than
	 * on the passed view. Opening scrolls to the bottom and reads the text aloud.
	 */
	public void initWhatImportant(View whatImportant, String whatImportantText,
			ScrollView whatImportantScrollView) {
		log("initWhatImportant");

		whatImportantView = whatImportant;
		scrollViewWI = whatImportantScrollView;

		WI_Layout = (RelativeLayout) whatImportantView
				.findViewById(R.id.WI_Layout);
		WI_expandingInsideBox = (RelativeLayout) whatImportantView
				.findViewById(R.id.WI_expandingInsideBox);
		WI_txtWiContent = (FontableTextView) whatImportantView
				.findViewById(R.id.WI_txtWiContent);

		WI_Layout.setVisibility(View.VISIBLE);
		isWILayoutOpen = false;
		WI_expandingInsideBox.setVisibility(View.GONE);
		WI_txtWiContent.setText(Html.fromHtml(whatImportantText));

		WI_Layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				log("onClick View");
				log("isWILayoutOpen=" + isWILayoutOpen);
				if (isWILayoutOpen) {
					WI_expandingInsideBox.setVisibility(View.GONE);
					isWILayoutOpen = false;
				} else {
					WI_expandingInsideBox.setVisibility(View.VISIBLE);
					if (scrollViewWI != null) {
						scrollViewWI.post(new Runnable() {
							@Override
							public void run() {
								scrollViewWI.fullScroll(ScrollView.FOCUS_DOWN);
							}
						});
					}
					isWILayoutOpen = true;
					BankAccessabilityManager.getInstance().sendAnnouncement(v.getContext(),
							whatImportantText);
				}
			}
		});
	}

	/**
	 * Reflects only boxes set up by initFyi; initFlatFyi keeps its state in the view tag instead.
	 */
	public boolean isFYILayoutOpen() {
		return isFYILayoutOpen;
	}

	public void setFYILayoutOpen(boolean isFYILayoutOpen) {
		this.isFYILayoutOpen = isFYILayoutOpen;
	}

	/**
	 * Returns the FYI inner box cached by the last FYI init. The setter replaces it, after which
	 * the existing click listeners toggle the new box, since they read the field on each tap.
	 */
	public RelativeLayout getFYI_expandingInsideBox() {
		return FYI_expandingInsideBox;
	}

	public void setFYI_expandingInsideBox(
			RelativeLayout fYI_expandingInsideBox) {
		FYI_expandingInsideBox = fYI_expandingInsideBox;
	}

    @Override
    public boolean onFinishStep() {
        return true;
    }

	/**
	 * Returns true as soon as any character is an ASCII letter a to z or A to Z. For example, abc1
	 * and 1a give true, while 123 and the empty string give false. A null string throws. Each
	 * character is matched on its own against the compiled pattern.
	 */
	public boolean isEnglishLetter(String string) {

		boolean containsEngLetter = false;

		Pattern p = Pattern.compile("[a-zA-Z]+");
		for (char c : string.toCharArray()) {
			String s = String.valueOf(c);

			Matcher m = p.matcher(s);
			if (m.matches()) {
				containsEngLetter = true;
				break;
			}

		}
		return containsEngLetter;
	}

	/**
	 * Stored for callers of this step; nothing else in this class reads or writes these headers.
	 */
	public String getDataHeader() {
		return mDataHeader;
	}

	public void setDataHeader(String mDataHeader) {
		this.mDataHeader = mDataHeader;
	}

	public String getIntegrityHeader() {
		return mIntegrityHeader;
	}

	public void setIntegrityHeader(String mIntegrityHeader) {
		this.mIntegrityHeader = mIntegrityHeader;
	}
}
