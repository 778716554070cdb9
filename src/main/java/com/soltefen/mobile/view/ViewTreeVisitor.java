/*
 * Contract for walking a view tree: visit receives the root and a TransactionSetter, which
 * supplies the traversal flags and attribute filter and is called back for each node with
 * serialized attributes and an offset, returning a VisitResult. BaseTransactionSetter lets callers
 * handle only the View, and TraversalFlags carries the two capture switches.
 */
package com.soltefen.mobile.view;

import android.view.View;

import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.payload.Offset;
import com.soltefen.mobile.snapshot.processor.AttributeFilter;

public interface ViewTreeVisitor {
    void visit(View view, TransactionSetter transactionSetter);

    enum VisitResult {
        Continue,
        Stop,
        IgnoreChildren
    }

    interface TransactionSetter {
        VisitResult visit(String defaultAttributes, String extraAttributes, View view, Offset offset);

        AttributeFilter getAttributeFilter();

        TraversalFlags getFlags();
    }

    /**
     * Drops the attribute strings and offset and forwards only the view to visitView. Its default
     * flags have both switches off, so TrackingViewTreeVisitor skips the collectors and the offset
     * stack and passes empty strings and a null offset.
     */
    abstract class BaseTransactionSetter implements TransactionSetter {
        private static final Logger logger = LogFactory.getLogger(BaseTransactionSetter.class);

        private final TraversalFlags defaultFlags = TraversalFlags.FlagsBuilder.create().build();

        @Override
        public VisitResult visit(String defaultAttributes, String extraAttributes, View view, Offset offset) {
            return visitView(view);
        }

        @Override
        public AttributeFilter getAttributeFilter() {
            return null;
        }

        @Override
        public TraversalFlags getFlags() {
            return defaultFlags;
        }

        public abstract VisitResult visitView(View view);
    }

    class TraversalFlags {
        private final boolean captureAttributes;
        private final boolean captureHierarchy;

        /**
         * Parameter order is hierarchy then attributes, the reverse of the field order; build
         * passes them that way.
         */
        private TraversalFlags(boolean captureHierarchy, boolean captureAttributes) {
            this.captureAttributes = captureAttributes;
            this.captureHierarchy = captureHierarchy;
        }

        public boolean getCaptureAttributes() {
            return captureAttributes;
        }

        public boolean getCaptureHierarchy() {
            return captureHierarchy;
        }

        public static class FlagsBuilder {
            private boolean captureAttributes;
            private boolean captureHierarchy;

            public static FlagsBuilder create() {
                return new FlagsBuilder();
            }

            public TraversalFlags build() {
                return new TraversalFlags(captureHierarchy, captureAttributes);
            }

            /**
             * Setters only switch a flag on; a fresh builder builds with both off.
             */
            public FlagsBuilder setCaptureAttributes() {
                captureAttributes = true;
                return this;
            }

            public FlagsBuilder setCaptureHierarchy() {
                captureHierarchy = true;
                return this;
            }
        }
    }
}
