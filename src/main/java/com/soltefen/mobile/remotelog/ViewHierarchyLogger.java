/*
 * Logs each visited view's class name at debug level, indented one space per level of the
 * "internalTraverse" depth counter, and always continues the traversal.
 */
package com.soltefen.mobile.remotelog;

import android.view.View;

import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.util.DepthCounter;
import com.soltefen.mobile.view.ViewTreeVisitor;

public class ViewHierarchyLogger extends ViewTreeVisitor.BaseNodeVisitor {

    private final Logger logger2;
    private final StringBuilder builder = new StringBuilder();

    public ViewHierarchyLogger(Logger logger) {
        this.logger2 = logger;
    }

    @Override
    public ViewTreeVisitor.VisitResult visitView(View view) {
        // The builder is reused across visits, so it's cleared first; otherwise class names would
        // pile up.
        builder.setLength(0);
        int depth = DepthCounter.get("internalTraverse");
        for (int i = 0; i < depth; ++i) {
            builder.append(" ");
        }
        builder.append(view.getClass().getName());
        logger2.log('d', builder.toString());
        return ViewTreeVisitor.VisitResult.Continue;
    }
}
