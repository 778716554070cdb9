/*
 * Base for view tree walkers that, while a subclass's traverse runs, track for each node the
 * accumulated scroll offset of it and its ancestors and the serialized attribute path down to it.
 * visit takes flags and filter from the TransactionSetter, builds fresh collectors, runs traverse
 * and then resets them. Subclasses call visitNode on entering a view, which pushes it and hands
 * the strings and offset to the setter, and popView after its children, so pushes and pops stay
 * paired.
 */
package com.soltefen.mobile.view;

import android.view.View;

import com.soltefen.mobile.payload.Offset;
import com.soltefen.mobile.snapshot.processor.AttributeCollector;
import com.soltefen.mobile.snapshot.processor.AttributeFilter;

import java.util.Arrays;
import java.util.Stack;

public abstract class TrackingViewTreeVisitor implements ViewTreeVisitor {
    /**
     * Stack of per-view offsets that keeps runningOffset in step through Offset.add on push and
     * Offset.subtract on pop; snapshot returns a copy so later pushes don't alter it. Popping an
     * empty stack returns null and leaves the total unchanged.
     */
    public static class ViewInfoStack extends Stack<Offset> {
        private final Offset runningOffset = new Offset(0, 0);

        private ViewInfoStack() {}

        @Override
        public Offset push(Offset value) {
            runningOffset.add(value);
            return super.push(value);
        }

        public final Offset snapshot() {
            return new Offset(runningOffset);
        }

        @Override
        public synchronized Offset pop() {
            Offset poppedValue = null;
            if (!isEmpty()) {
                poppedValue = super.pop();
                runningOffset.subtract(poppedValue);
            }
            return poppedValue;
        }
    }

    private TraversalFlags flags;
    private final ViewInfoStack stack = new ViewInfoStack();

    private final ScrollPositionCalculator infoFactory;

    private AttributeCollector defaultAttributes;
    private AttributeCollector attributes;

    public TrackingViewTreeVisitor(final ScrollPositionCalculator calc) {
        infoFactory = calc;
        defaultAttributes = AttributeCollector.createDefault();
        attributes = AttributeCollector.createDefault();
    }

    private Offset currentOffset() {
        return stack.snapshot();
    }

    private void resetCollectors() {
        defaultAttributes.reset();
        attributes.reset();
    }

    /**
     * Reads flags from the current visit, so it is only valid during traverse; each stack is
     * popped only under the same flag that pushed it.
     */
    public void popView() {
        if (flags.getCaptureHierarchy()) {
            defaultAttributes.pop();
            attributes.pop();
        }

        if (flags.getCaptureAttributes()) {
            stack.pop();
        }
    }

    public void pushView(View view) {
        if (flags.getCaptureHierarchy()) {
            defaultAttributes.push(view);
            attributes.push(view);
        }
        if (flags.getCaptureAttributes()) {
            Offset myOffset = infoFactory.calculateOffset(view);
            stack.push(myOffset);
        }
    }

    @Override
    public void visit(View rootView, TransactionSetter transactionSetter) {
        flags = transactionSetter.getFlags();

        defaultAttributes = AttributeCollector.withFilter(new AttributeFilter(Integer.MAX_VALUE, Arrays.asList("id", "class_name")));
        attributes = AttributeCollector.withFilter(transactionSetter.getAttributeFilter());
        traverse(rootView, transactionSetter
        );
        resetCollectors();
    }

    public abstract void traverse(View rootView, TransactionSetter transactionSetter);

    public VisitResult visitNode(View view, TransactionSetter transactionSetter) {
        pushView(view);
        final String defaultAttrStr = flags.getCaptureHierarchy() ? defaultAttributes.serialize() : "";
        final String extraAttrStr = flags.getCaptureHierarchy() ? attributes.serialize() : "";
        // The offset already includes this view's own scroll because pushView ran first; the
        // strings are empty and the offset null when the matching flag is off.
        final Offset offset = flags.getCaptureAttributes() ? currentOffset() : null;
        return transactionSetter.visit(defaultAttrStr, extraAttrStr, view, offset);
    }
}
