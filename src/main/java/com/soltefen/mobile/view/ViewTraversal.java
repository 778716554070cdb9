package com.soltefen.mobile.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.LinkedList;
import java.util.Queue;

/**
 * quick helper to walk the view hierarchy and visit each node through a callback
 */
public class ViewTraversal {

    private static ViewTraversal INSTANCE;
    private ScrollPositionCalculator walker;

    private ViewTraversal() {
        walker = new ScrollPositionCalculator();
    }

    /**
     * Creates the shared instance on first call. Walker constructors read their calculator from
     * it, so the calculator set by setWalker before a walker is built is the one passed to that
     * walker's constructor.
     */
    public static ViewTraversal getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ViewTraversal();
        }
        return INSTANCE;
    }

    public static ScrollPositionCalculator getWalker(ViewTraversal viewTraversal) {
        return viewTraversal.walker;
    }

    /**
     * Replace the default calculator with a custom walker
     *
     * @param walker an implementation class
     */
    public void setWalker(ScrollPositionCalculator walker) {
        // This reaches only walkers constructed after this call, because each walker is given the
        // calculator when it is built.
        this.walker = walker;
    }

    /**
     * Creates a new depth first walker.
     *
     * @return A new depth first walker.
     */
    public ViewTreeVisitor newDepthFirstWalker() {
        return new DepthFirstWalker();
    }

    /**
     * Creates a new breadth first walker.
     *
     * @return A new breadth first walker.
     */
    public ViewTreeVisitor newBreadthFirstWalker() {
        return new BreadthFirstWalker();
    }

    public ViewTreeVisitor newParentWalker(){
        return new ParentWalker();
    }

    public  ViewTreeVisitor newReverseWalker(){ return  new ReverseWalker();}

    /**
     * BFS walker to walk the view hierarchy
     */
    public static class BreadthFirstWalker extends TrackingViewTreeVisitor {
        /**
         * {@see TrackingViewTreeVisitor#TrackingViewTreeVisitor(ScrollPositionCalculator)}
         */
        public BreadthFirstWalker() {
            // Takes the calculator currently held by the shared ViewTraversal instance.
            super(getWalker(getInstance()));
        }

        /**
         * Walk the hierarchy using BFS
         * Use a queue to keep track of levels of the hierarchy
         */
        @Override
        public void traverse(View v, NodeVisitor visitor) {
            // A leaf root has no children, so nothing is visited. The root itself is never passed
            // to the visitor; only its descendants are.
            if (!(v instanceof ViewGroup))
                return;
            Queue<ViewGroup> queue = new LinkedList<>();
            // if the view is a container, add it immediately as root
            queue.add((ViewGroup) v);
            // The root is dequeued first and is the only container that does not get a pushView.
            boolean isRoot = true;
            while (!queue.isEmpty()) {
                // remove the container
                ViewGroup top = queue.poll();
                if(top == null)
                    // nothing to do here, keep walking
                    continue;

                // skip adding a scroll context for root
                if (!isRoot) {
                    pushView(top);
                }
                else
                    isRoot = false;

                // iterate all views in the list in order
                for (int i = 0; i < top.getChildCount(); ++i) {
                    // and visit them
                    View child = top.getChildAt(i);
                    VisitResult result = visitNode(child, visitor);
                    // Stop ends the whole walk at once. Queued containers are left unvisited and
                    // the popView for this child is skipped.
                    if (result == VisitResult.Stop)
                        return;
                    // while adding them to the queue
                    if (result != VisitResult.IgnoreChildren && child instanceof ViewGroup) {
                        // Children are visited when their parent is dequeued, so every node at one
                        // depth is visited before any deeper node.
                        queue.add((ViewGroup) child);
                    }
                    // and pop after each child
                    popView();
                }
            }
        }
    }

    /**
     * DFS walker to walk the view hierarchy
     */
    public static class DepthFirstWalker extends TrackingViewTreeVisitor {
        /**
         * {@see TrackingViewTreeVisitor#TrackingViewTreeVisitor(ScrollPositionCalculator)}
         */
        public DepthFirstWalker() {
            super(getWalker(getInstance()));
        }

        @Override
        public void traverse(View v, NodeVisitor visitor) {
            // The return value is dropped. The root itself is not visited, and a non-container
            // root visits nothing.
            walkChildren(v, visitor);
        }

        /**
         * walk until the visitor stops visitation
         * @param view parent view to visit
         * @param visitor visitor called on each child
         */
        public VisitResult walkChildren(View view, NodeVisitor visitor) {
            // A leaf gives Stop, which traverse ignores; recursion only reaches here with
            // containers.
            if (!(view instanceof ViewGroup))
                return VisitResult.Stop;

            ViewGroup parent = (ViewGroup) view;
            for (int i = 0; i < parent.getChildCount(); ++i) {
                // visit a child
                View child = parent.getChildAt(i);
                // Pre-order: a child is visited before any of its own children.
                VisitResult result = visitNode(child, visitor);
                if (result == VisitResult.Stop)
                    return result;

                // don't walk the children of ignored nodes
                if (result != VisitResult.IgnoreChildren && child instanceof ViewGroup) {
                    // walk the subtree
                    result = walkChildren(child, visitor);
                    // Stop from anywhere in the subtree unwinds every level without further visits
                    // or popView calls.
                    if (result == VisitResult.Stop)
                        return result;
                }
                // pop after each visited child
                popView();
            }
            return VisitResult.Continue;
        }
    }

    /**
     * quick helper to visit a view and its parents
     */
    public static class ParentWalker implements ViewTreeVisitor {

        @Override
        public void visit(View start, NodeVisitor visitor) {
            // A null start visits nothing.
            if(start == null)
                return;

            // The starting view is visited first, and the other arguments are always null for this
            // walker. Only Stop changes the course; IgnoreChildren is treated like Continue.
            if(visitor.visit(null,null,start,null) == VisitResult.Stop)
                return;

            while(true){
                ViewParent parent = start.getParent();
                if(parent == null)
                    return;
                // A parent that is not a View marks the top of the view tree, so the walk ends
                // there without visiting it.
                if (!(parent instanceof View))
                    return;
                // Guards against a view that reports itself as its own parent, which would
                // otherwise loop forever.
                if (parent == start) {
                    return;
                }
                start = (View)parent;
                if(visitor.visit(null,null,start,null) == VisitResult.Stop){
                    return;
                }
            }
        }
    }

    /**
     * The Reverse walker goes through the view on the reversed order
     */
    public static class ReverseWalker implements ViewTreeVisitor {

        @Override
        public void visit(View root, NodeVisitor visitor) {
            walkReverse(root, visitor);
        }

        /**
         * Children are taken last to first, and each child is visited before its own children.
         * This calls the visitor directly with null for the other arguments and does no push or
         * pop.
         */
        private VisitResult walkReverse(View rootView, NodeVisitor visitor) {
            if (!(rootView instanceof ViewGroup)) {
                // A non-container returns Stop; visit discards it, and recursion only passes
                // containers.
                return VisitResult.Stop;
            }
            ViewGroup grp = (ViewGroup) rootView;
            View current;
            VisitResult visitResult;
            for (int i = grp.getChildCount() - 1; i >= 0; --i) {
                current = grp.getChildAt(i);
                visitResult = visitor.visit(null, null, current, null);
                if (visitResult == VisitResult.Stop) {
                    return visitResult;
                } else if (visitResult == VisitResult.IgnoreChildren) {
                    // IgnoreChildren skips this child's subtree but goes on with its earlier
                    // siblings.
                    continue;
                }
                if (current instanceof ViewGroup) {
                    visitResult = walkReverse(current, visitor);
                    if (visitResult == VisitResult.Stop) {
                        return visitResult;
                    }
                }
            }
            return VisitResult.Continue;
        }

    }
}
