/*
 * Adapts EditText views through the ViewFilter fetched from the ViewFinder, picking the view by
 * trigger: the touch path uses the event's target view, the focus path uses the top element of the
 * ViewStack. The focus path is skipped when the metadata sdkType is ReactNative. It never returns
 * Discard, so the chain continues unless the touch path throws.
 */
package com.soltefen.mobile.snapshot.processor;

import android.view.View;
import android.widget.EditText;

import com.soltefen.mobile.config.MetadataSource;
import com.soltefen.mobile.event.EventInfo;
import com.soltefen.mobile.event.TriggerType;
import com.soltefen.mobile.exceptions.internal.RuntimeErrorException;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.view.ViewInfo;
import com.soltefen.mobile.viewadapter.ViewFilter;
import com.soltefen.mobile.view2.ViewFinder;
import com.soltefen.mobile.view2.ViewStack;

public class EditTextProcessor extends AbstractProcessor {

    private ViewStack viewTracker;
    /**
     * False only when sdkType equals ReactNative; a missing value counts as native.
     */
    private final boolean isNativeSdk;
    private ViewFilter editTextAdapter;
    private static final Logger logger5 = LogFactory.getLogger(EditTextProcessor.class);
    private static final String className = EditTextProcessor.class.getSimpleName();

    public EditTextProcessor(ViewFinder viewFinder, ViewStack viewStack) {
        super(viewFinder);
        viewTracker = viewStack;
        editTextAdapter = (ViewFilter) viewFinder.findView(8);
        MetadataSource metadataSource = (MetadataSource) viewFinder.findView(3);
        String value = metadataSource.getValue("sdkType");
        isNativeSdk = !"ReactNative".equals(value);
    }

    @Override
    public Result process(EventInfo eventInfo, TriggerType.TriggerMethod triggerMethod) {

        // Branches on the constant's position, so reordering TriggerMethod constants changes which
        // path runs: the first constant takes the touch path, the second the focus path, and any
        // other does nothing.
        switch (triggerMethod.ordinal()) {
            case 0:
                adaptTouchedEditText(eventInfo);
                break;
            case 1:
                if (isNativeSdk) {
                    adaptFocusedEditText();
                } else {
                    logger5.log('d', "Avoid adapting focused view due to startup condition");
                }
                break;
        }
        return Result.Processed;
    }

    private void adaptTouchedEditText(EventInfo eventInfo) {
        ViewInfo renderingContext = eventInfo.getRenderContext();
        if (renderingContext == null) {
            logger5.log('e', "Event trigger is touch and view info is null, unexpected state...");
            // This exception is unchecked, so it leaves process and handle without a throws clause
            // and stops the rest of the chain.
            RuntimeErrorException rootCause = new RuntimeErrorException("View info for trigger method Touch is null");
            throw rootCause;
        }
        Class<?> viewClass = renderingContext.getViewClass();
        // The class check uses the rendering context, while the view given to the adapter is the
        // event's target view.
        if (EditText.class.isAssignableFrom(viewClass)) {
            logger5.log('d', "The touch action was preformed on an EditText View!");
            View targetView = eventInfo.getTargetView();
            if (editTextAdapter.adaptView(targetView)) {
                logger5.log('d', "successfully adapted edit text");
            }
        }
    }

    private void adaptFocusedEditText() {
        // Reads whatever view is on top of the stack at call time; subclasses of EditText also
        // pass the instanceof check.
        View focusedView = viewTracker.getTopElement().getView();
        if (focusedView instanceof EditText) {
            if (editTextAdapter.adaptView(focusedView)) {
                logger5.log('d', "successfully adapted edit text");
            }
        }
    }


    public String toString() {
        return className;
    }


}
