/*
 * Shows a back button on the left or right of a cheque screen and forwards its clicks to a
 * listener supplied by the host. onCreateView inflates the layout, and findViews resolves both
 * side variants, each a Button container plus an SNBackButtonView arrow, with the left pair chosen
 * by default. drawBackButtonView then applies an SNChequeBackButtonViewUICustomization: it picks
 * the side, colors and shapes the chosen arrow, and paints the fragment background from the color
 * stored by setBackgroundColor. The click listener can be set before or after drawing, since both
 * setOnBackBtnClickListener and the side selection attach it to whichever container is chosen at
 * that moment.
 */
package fenvotor.control.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import fenvotor.control.models.uicustomization.SNChequeBackButtonViewUICustomization;
import fenvotor.control.views.snarrow.SNBackButtonView;
import fenvotor.ocr.common.SNUtils;
import fenvotor.scanovateimaging.R;

public class SNChequeBackButtonViewFragment extends Fragment {
    private int backgroundColor;
    private View.OnClickListener onBackBtnClickListener;
    private SNBackButtonView snBackButtonViewRightView;
    private SNBackButtonView snBackButtonViewLeftView;
    private Button snBackButtonViewContainerLeftBtn;
    private Button snBackButtonViewContainerRightBtn;
    /**
     * Currently chosen container and arrow; they start as the left pair and change only to the
     * right pair when a RIGHT side is drawn.
     */
    private Button snChosenBackViewContainerBtn;
    private SNBackButtonView snChosenBackButtonView;

    public SNChequeBackButtonViewFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.sn_cheuqe_back_arrow_fragment, container, false);
        findViews(fragmentView);
        return fragmentView;
    }

    /**
     * Views are looked up once per created view, so these fields stay null until onCreateView
     * runs.
     */
    private void findViews(View v) {
        snBackButtonViewContainerLeftBtn = v.findViewById(R.id.snChequeBackButtonViewContainerLeftBtn);
        snBackButtonViewContainerRightBtn = v.findViewById(R.id.snChequeBackButtonViewContainerRightBtn);
        snChosenBackViewContainerBtn = snBackButtonViewContainerLeftBtn;

        snBackButtonViewRightView = v.findViewById(R.id.snChequeBackButtonViewRight);
        snBackButtonViewLeftView = v.findViewById(R.id.snChequeBackButtonViewLeft);
        snChosenBackButtonView = snBackButtonViewLeftView;
    }



    /**
     * Draws the back button view (side, color, shape) according to the given customization.
     */
    public void drawBackButtonView(SNChequeBackButtonViewUICustomization publicEngineConfiguration)
    {
        // The side must be chosen first, because the color and shape calls below go to whichever
        // arrow it selects.
        determineBackButtonViewSide(publicEngineConfiguration.getSide());
        snChosenBackButtonView.setColor(publicEngineConfiguration.getColor());
        // getView() is non-null only after onCreateView, so drawing must follow view creation. The
        // stored backgroundColor is resolved against the resources here, so setBackgroundColor
        // must be called before this draw to take effect.
        getView().setBackgroundColor(SNUtils.getAbsoluteColorFromResource(getResources(), backgroundColor));
        snChosenBackButtonView.setShape(publicEngineConfiguration.getShape());
        snChosenBackButtonView.invalidate();
    }

    private void determineBackButtonViewSide(SNChequeBackButtonViewUICustomization.SNSide side)
    {
        // Any side other than RIGHT keeps the current choice, which is the left pair unless an
        // earlier draw switched to the right.
        if (side == SNChequeBackButtonViewUICustomization.SNSide.RIGHT)
        {
            snChosenBackViewContainerBtn = snBackButtonViewContainerRightBtn;
            snChosenBackButtonView = snBackButtonViewRightView;
            if (null != snBackButtonViewRightView)
            {
                snBackButtonViewRightView.setVisibility(View.VISIBLE);
            }
            if (null != snBackButtonViewLeftView)
            {
                snBackButtonViewLeftView.setVisibility(View.INVISIBLE);
            }
            if (null != snBackButtonViewContainerLeftBtn)
            {
                snBackButtonViewContainerLeftBtn.setVisibility(View.INVISIBLE);
            }
        }

        // Reattaching the listener here covers a listener set before the views existed, when
        // setOnBackBtnClickListener could only store it.
        if (null != snChosenBackViewContainerBtn)
        {
            snChosenBackViewContainerBtn.setOnClickListener(onBackBtnClickListener);
            snChosenBackViewContainerBtn.setVisibility(View.VISIBLE);
        }

        snChosenBackButtonView.setSide(side);
    }

    public void setOnBackBtnClickListener(View.OnClickListener onBackBtnClickListener)
    {
        this.onBackBtnClickListener = onBackBtnClickListener;
        // Before onCreateView the chosen button is null, so the listener is only kept and is
        // attached later by determineBackButtonViewSide.
        if (null != snChosenBackViewContainerBtn)
        {
            snChosenBackViewContainerBtn.setOnClickListener(onBackBtnClickListener);
        }
    }

    /**
     * Only stored; it takes effect at the next drawBackButtonView.
     */
    public void setBackgroundColor(int backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }
}
