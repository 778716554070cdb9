package fenvotor.control.views.buttons;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Touch listener that fades a view while it is pressed and restores it on release. Each view needs
 * its own instance, because the saved text color is per-instance state.
 */
@SuppressLint("ClickableViewAccessibility")
public class SNIphoneViewClickImitator implements View.OnTouchListener {

    // we store an original textColor into a local variable to set it back to textView
    // after we saved it temporary in it
    private int textSourceColor = 0;

    // original textColors (with all states) saved on press to set them back on release
    private ColorStateList textSourceColors = null;

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // A TextView fades only its text color; any other view fades as a whole through its alpha.
        if (v instanceof TextView) {
            return touchEventForTextView((TextView) v, event);
        } else {
            return touchEventForAnyView(v, event);
        }
    }

    private boolean touchEventForTextView(TextView textView, MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN: {
                // withAlpha(50) keeps each state's RGB and sets alpha to 50 of 255, about 20%
                // opacity.
                if (textView != null) {

                    // temporary save original textColor to apply it later back
                    textSourceColor = textView.getCurrentTextColor();

                    // temporary save original textColors to apply it later as realSourceColors.withAlpha(50);
                    ColorStateList sourceColors = textView.getTextColors();
                    textSourceColors = sourceColors;

                    // apply the faded colors as new textColor
                    textView.setTextColor(sourceColors.withAlpha(50));
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (textView != null) {

                    // setting back the original textColor
                    if (textSourceColors != null) {
                        textView.setTextColor(textSourceColors);
                    } else {
                        textView.setTextColor(textSourceColor);
                    }

                    // remember the color the view has now, so the next touch restores it
                    textSourceColor = textView.getCurrentTextColor();
                }
                break;
            }

            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }

    private boolean touchEventForAnyView(View v, MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN: {
                if (v != null) {
                    v.setAlpha(0.5f);
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (v != null) {
                    // UP always sets alpha to 1.0, whatever it was before DOWN.
                    v.setAlpha(1.0f);
                }
                break;
            }

            default:
                break;
        }

        return false;
    }
}
