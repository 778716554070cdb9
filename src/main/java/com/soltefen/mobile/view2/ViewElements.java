/*
 * Turns a detected window-like object, paired with an integer view id, into a ViewElement that
 * reports its activity, root view and focus and draws itself into a screenshot DrawingSession.
 * createViewElement dispatches on the object's type, so activity windows, Flutter activity
 * windows, dialogs and popups each get their own element class. Elements hold their target only
 * weakly and cache its hash when built, so hashCode stays the same after the target is collected
 * while equals compares the targets still alive. Flutter content is reached by reflection and
 * copied with PixelCopy on the main looper.
 */
package com.soltefen.mobile.view2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;

import com.soltefen.mobile.event.EventInfo;
import com.soltefen.mobile.snapshot.processor.ScreenshotRenderer.DrawingSession;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.util.Converter;
import com.soltefen.mobile.util.ReflectionUtils;
import com.soltefen.mobile.view.ViewUtils;
import com.soltefen.mobile.view2.ViewContext.ViewType;
import com.soltefen.mobile.view2.monitor.PopupDetector;
import com.soltefen.mobile.layout.monitor.ViewElement;

import java.lang.ref.WeakReference;

public class ViewElements {

    /**
     * Fully qualified Flutter embedding class names, compared by name through ReflectionUtils
     * rather than by class literal; they are public static and not final, so they can be
     * reassigned at runtime.
     */
    public static String flutterActivityClass = "io.flutter.embedding.android.FlutterActivity";
    public static String flutterFragmentActivityClass = "io.flutter.embedding.android.FlutterFragmentActivity";
    public static String flutterDelegateClass = "io.flutter.embedding.android.FlutterActivityAndFragmentDelegate";
    public static String flutterViewClass = "io.flutter.embedding.android.FlutterView";
    public static String flutterSurfaceViewClass = "io.flutter.embedding.android.FlutterSurfaceView";
    public static String flutterFragmentClass = "io.flutter.embedding.android.FlutterFragment";

    /**
     * Returns the Flutter activity class name that the window's Activity context is an instance
     * of. It returns null below API 24 (N), for a null window or for a non-Activity context. The
     * fragment variant is checked first, so it wins if both match.
     */
    private String getFlutterActivityClassName(Window window) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && window != null && window.getContext() instanceof Activity) {
            if (ReflectionUtils.getInstance().isInstanceOf(flutterFragmentActivityClass, window.getContext())) {
                return flutterFragmentActivityClass;
            }
            if (ReflectionUtils.getInstance().isInstanceOf(flutterActivityClass, window.getContext())) {
                return flutterActivityClass;
            }
        }
        return null;
    }

    /**
     * Creates the view element for a window, popup window, dialog or popup view.
     *
     * @return The element, or {@code null} if none fits.
     */
    public ViewElement createViewElement(Pair<Object, Integer> windowInfo) {
        Object object = windowInfo.first;
        if (object == null) {
            return null;
        }
        // A window becomes a Flutter element when its context is a Flutter activity or a positive
        // view id came with it. Example: (window, 0) in a plain activity gives
        // ActivityViewElement; (window, 42) gives a FlutterActivityViewElement with a null class
        // name, which later draws the view found by id 42 in the decor view.
        if (object instanceof Window) {
            Window window = (Window) windowInfo.first;
            String flutterActivityClassName = getFlutterActivityClassName(window);
            if (flutterActivityClassName != null || windowInfo.second > 0) {
                return new FlutterActivityViewElement(window, flutterActivityClassName, windowInfo.second);
            } else {
                return new ActivityViewElement(window);
            }
        } else if (object instanceof PopupWindow) {
            // A popup window is represented by the top ancestor of its content view; if none is
            // found, the method falls through to return null.
            View rootView = ViewUtils.findTopAncestor(((PopupWindow) object).getContentView());
            if (rootView != null) {
                return new PopupViewElement(rootView);
            }
        } else if (object instanceof Dialog) {
            // A dialog is wrapped through its window; the element keeps a weak reference to that
            // window, not to the dialog.
            return new DialogViewElement(((Dialog) object).getWindow());
        }else if (PopupDetector.isPopup(object)) {
            // For detected popups that are view groups, the first child becomes the element's
            // view, and an empty group gives null rather than the group itself. Any other View is
            // used directly.
            if (windowInfo.first instanceof ViewGroup) {
                ViewGroup object1 = (ViewGroup) windowInfo.first;
                if (object1.getChildCount() > 0) {
                    View rootView = object1.getChildAt(0);
                    if (rootView != null) {
                        return new PopupViewElement(rootView);
                    }
                }
            } else if (windowInfo.first instanceof View) {
                return new PopupViewElement(((View) windowInfo.first));
            }
        }
        return null;
    }

    /**
     * View element of a Flutter activity window, drawn by copying the Flutter surface.
     */
    public static class FlutterActivityViewElement extends ActivityViewElement {

        private static final Logger logger = LogFactory.getLogger(FlutterActivityViewElement.class);
        /**
         * View id looked up in the decor view when no Flutter activity class name is known.
         */
        final private Integer viewId;
        /**
         * Flutter activity class name from getFlutterActivityClassName, or null when the element
         * was created only because of a positive view id.
         */
        final private String viewClassName;

        public FlutterActivityViewElement(Window window, String viewClassName, Integer viewId) {
            super(window);
            this.viewClassName = viewClassName;
            this.viewId = viewId;
        }

        /**
         * Walks from the activity to its FlutterView through ReflectionUtils.getFieldByType. For a
         * FlutterFragmentActivity it first takes the Flutter fragment from the activity and
         * searches the delegate there; otherwise it searches the delegate in the activity itself.
         * The delegate then yields the FlutterView handed to drawSurface.
         */
        private void drawFlutterFragment(DrawingSession session) throws Throwable {
            String searchingClass = flutterActivityClass;
            Object parentObject = getActivity();
            if (flutterFragmentActivityClass.equals(viewClassName)) {
                parentObject = ReflectionUtils.getInstance().getFieldByType(getActivity(),flutterFragmentActivityClass, flutterFragmentClass);
                searchingClass = flutterFragmentClass;
            }
            // A missing fragment, or a missing activity once the window is collected, ends the
            // draw after logging at both 's' and 'e'.
            if (parentObject == null) {
                logger.log('s', "ERROR: flutterFragment from FlutterFragmentActivity is null - cannot draw it.");
                logger.log('e', "ERROR: flutterFragment from FlutterFragmentActivity is null - cannot draw it.");
                return;
            }
            Object o = ReflectionUtils.getInstance().getFieldByType(parentObject, searchingClass, flutterDelegateClass);
            Object view = ReflectionUtils.getInstance().getFieldByType(o, flutterDelegateClass, flutterViewClass);
            drawSurface(session, view);
        }

        private void drawSurface(DrawingSession session, Object view) throws Throwable {
            // PixelCopy exists only from API 24 (N) on, and the copy runs only when the object
            // really is a FlutterView; anything else draws nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && ReflectionUtils.getInstance().isInstanceOf(flutterViewClass, view)) {
                SurfaceView surfaceView = (SurfaceView) ReflectionUtils.getInstance().getFieldByType(view, flutterViewClass, flutterSurfaceViewClass);
                final SurfaceView surface = surfaceView;
                // The handler and listener are static fields of ActivityViewElement, shared by all
                // elements and created once on the first Flutter draw. The handler posts to the
                // main looper, and the listener does nothing with the copy result.
                if (copyHandler == null) {
                    copyHandler = new Handler(Looper.getMainLooper());
                    copyListener = new PixelCopy.OnPixelCopyFinishedListener() {
                        @Override
                        public void onPixelCopyFinished(int copyResult) {

                        }
                    };
                }
                // The converter receives a Bitmap from the session and issues an asynchronous
                // PixelCopy request that copies the Flutter surface into it. Completion is
                // reported to copyListener on copyHandler.
                session.withBitmap(new Converter<Bitmap, Void>() {
                    @Override
                    public Void convert(Bitmap bmp) {
                        PixelCopy.request(surface, bmp, copyListener, copyHandler);
                        return null;
                    }
                });
            }
        }

        /**
         * Below API 24, or without a decor view, nothing is drawn and the event is marked retained
         * instead. Any Throwable from the reflective lookups or the copy is caught and logged at
         * 's', so a failing Flutter draw does not propagate to the caller.
         */
        @Override
        public void draw(DrawingSession session, EventInfo eventInfo) {
            View decorView = getRootView();
            if (decorView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    if (viewClassName != null) {
                        drawFlutterFragment(session);
                    } else {
                        // Without a class name, viewId identifies the Flutter view inside the
                        // decor view.
                        Object o = decorView.findViewById(viewId);
                        drawSurface(session, o);
                    }
                } catch (Throwable t) {
                    logger.log('s', "Failed drawing Flutter Activity window view element", t);
                }
            } else {
                eventInfo.setRetained(true);
            }

        }

        @Override
        public String getName() {
            return "FlutterActivity";
        }
    }

    /**
     * Element with nothing behind it. It draws nothing, has no activity, root or focused view, is
     * not floating and reports Unknown, yet counts as visible. ViewStack returns it from
     * getTopElement when the stack is empty.
     */
    public static class NullViewElement implements ViewElement {

        @Override
        public ViewType getViewType() {
            return ViewType.Unknown;
        }

        @Override
        public void draw(DrawingSession canvas, EventInfo eventInfo) {
        }

        @Override
        public String getName() {
            return "NULLABLE";
        }

        @Override
        public Activity getActivity() {
            return null;
        }

        @Override
        public boolean isFloating() {
            return false;
        }

        @Override
        public View getRootView() {
            return null;
        }

        @Override
        public View getFocusedView() {
            return null;
        }

        @Override
        public boolean isVisible() {
            return true;
        }

        @Override
        public String toString() {
            return "NullableViewElement";
        }
    }

    /**
     * View element of a dialog window.
     */
    public static class DialogViewElement implements ViewElement {

        private final Logger logger = LogFactory.getLogger(DialogViewElement.class);
        /**
         * Weak reference for the dialogs window.
         */
        private final WeakReference<Window> windowRef;
        /**
         * The hash obtained from the windows hash, and used for building the hash code.
         */
        private final int windowHash;

        /**
         * Builds an element around a null window, whose hash is then -1.
         */
        private DialogViewElement() {
            this(null);
        }

        public DialogViewElement(Window window) {
            windowRef = new WeakReference<>(window);
            // The hash is taken once here, so hashCode stays the same after the window is
            // collected; a null window gets -1.
            windowHash = (window != null) ? window.hashCode() : -1;
        }

        @Override
        public ViewType getViewType() {
            return ViewType.Dialog;
        }

        /**
         * Dims the captured background by the window's dimAmount, then draws the decor view with
         * drawViewClipped. A failure while dimming is logged, and the dialog is still drawn.
         */
        @Override
        public void draw(DrawingSession canvas, EventInfo eventInfo) {
            View decorView = getRootView();
            if (decorView != null) {
                try {
                    Window window = windowRef.get();
                    if (window != null && window.getAttributes() != null) {
                        canvas.fadeOverlay(window.getAttributes().dimAmount);
                    }
                } catch (Throwable ignored) {
                    logger.log('e', "failed to dim background for dialog");
                }
                canvas.drawViewClipped(decorView);
            }
        }

        @Override
        public String getName() {
            return "Dialog";
        }

        /**
         * Returns the window's Activity context. When the dialog window's own context is not an
         * Activity, the container window's context is tried, and the result is null if neither is
         * one or the window was collected.
         */
        @Override
        public Activity getActivity() {
            Window window = windowRef.get();
            if (window != null) {
                if (!(window.getContext() instanceof Activity)) {
                    if (window.getContainer() != null && window.getContainer().getContext() instanceof Activity) {
                        window = window.getContainer();
                    } else {
                        return null;
                    }
                }
                return (Activity) window.getContext();
            }
            return null;
        }

        @Override
        public boolean isFloating() {
            return true;
        }

        @Override
        public View getRootView() {
            Window window = windowRef.get();
            // Null when the window was collected or has no decor view.
            return (window != null && window.getDecorView() != null) ? window.getDecorView().getRootView() : null;
        }

        /**
         * Equal when both elements point to equal windows, or when both windows have been
         * collected; the class must match exactly.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || DialogViewElement.class != obj.getClass()) {
                return false;
            }
            DialogViewElement other = (DialogViewElement) obj;
            Window window = other.windowRef.get();
            return windowRef.get() != null ? windowRef.get().equals(window) : window == null;
        }

        @Override
        public View getFocusedView() {
            Window window = windowRef.get();
            return (window != null) ? window.getCurrentFocus() : null;
        }

        @Override
        public boolean isVisible() {
            // Unlike the activity and popup elements, visibility depends on whether ViewUtils
            // reports the root view as displayed.
            return ViewUtils.isDisplayed(getRootView());
        }

        @Override
        public int hashCode() {
            return windowHash;
        }

        @Override
        public String toString() {
            Window window = windowRef.get();
            return DialogViewElement.class.getSimpleName() +
                    ((window != null) ? window.toString() : "NULL");
        }
    }

    /**
     * View element of an activity window.
     */
    public static class ActivityViewElement implements ViewElement {

        /**
         * Shared by all activity elements and created lazily in
         * FlutterActivityViewElement.drawSurface, so PixelCopy callbacks run on the main thread.
         */
        public static Handler copyHandler;
        public static PixelCopy.OnPixelCopyFinishedListener copyListener;
        /**
         * Weak reference for the activity window.
         */
        private final WeakReference<Window> windowRef;
        /**
         * The hash obtained from the windows hash, and used for building the hash code.
         */
        private final int windowHash;


        private ActivityViewElement() {
            this(null);
        }

        public ActivityViewElement(Window window) {
            windowRef = new WeakReference<>(window);
            // Same hash rule as DialogViewElement: taken once, and -1 for a null window.
            windowHash = (window != null) ? window.hashCode() : -1;
        }

        /**
         * @return {@link ViewType#FloatingWindow} for a floating window, {@link ViewType#Activity} otherwise.
         */
        @Override
        public ViewType getViewType() {
            // Returns FloatingWindow only for a live window whose isFloating is true; a collected
            // window counts as Activity.
            Object window = getWindow();
            return window instanceof Window && ((Window) window).isFloating() ?
                    ViewType.FloatingWindow : ViewType.Activity;
        }

        /**
         * Floating windows are drawn with drawViewClipped and other activity windows with
         * drawView; nothing is drawn once the window is collected.
         */
        @Override
        public void draw(DrawingSession canvas, EventInfo eventInfo) {
            View decorView = getRootView();
            if (decorView != null) {
                if (isFloating()) {
                    canvas.drawViewClipped(decorView);
                } else {
                    canvas.drawView(decorView);
                }
            }
        }

        @Override
        public String getName() {
            return "Activity";
        }

        @Override
        public Activity getActivity() {
            Window window = windowRef.get();
            return (window != null && window.getContext() instanceof Activity) ?
                    (Activity) window.getContext() :
                    null;
        }

        @Override
        public boolean isFloating() {
            Window window = windowRef.get();
            return window != null && window.isFloating();
        }

        @Override
        public View getRootView() {
            Window window = windowRef.get();
            return window != null ? window.getDecorView().getRootView() : null;
        }

        /**
         * Uses getClass, so an ActivityViewElement never equals a FlutterActivityViewElement for
         * the same window, even though both hash to that window's hash. Two elements of one class
         * whose windows were collected are equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ActivityViewElement other = (ActivityViewElement) obj;
            Window window = other.windowRef.get();
            return windowRef.get() != null ? windowRef.get().equals(window) : window == null;
        }

        @Override
        public View getFocusedView() {
            Window window = windowRef.get();
            return (window != null) ? window.getCurrentFocus() : null;
        }

        /**
         * Returns Object, so getViewType checks the type before treating the result as a Window.
         */
        public Object getWindow() {
            return windowRef.get();
        }

        /**
         * Always reports visible, unlike DialogViewElement.
         */
        @Override
        public boolean isVisible() {
            return true;
        }

        @Override
        public int hashCode() {
            return windowHash;
        }

        @Override
        public String toString() {
            Window window = windowRef.get();
            return getClass().getSimpleName() + ((window != null) ? window.toString() : "NULL");
        }
    }

    /**
     * View element of a popup view.
     */
    public static class PopupViewElement implements ViewElement {

        /**
         * Weak reference for the popup view.
         */
        private final WeakReference<View> viewRef;
        /**
         * The hash obtained from the view hash, and used for building the hash code.
         */
        private final int viewHash;

        /**
         * The view must not be null, because its hashCode is taken right away.
         */
        public PopupViewElement(View popupView) {
            viewRef = new WeakReference<>(popupView);
            viewHash = popupView.hashCode();
        }

        @Override
        public ViewType getViewType() {
            return ViewType.Popup;
        }

        /**
         * Draws the view itself, not its root, at the top-left corner of its screen bounds. For
         * bounds (100, 200)-(300, 400) the origin is Point(100, 200).
         */
        @Override
        public void draw(DrawingSession canvas, EventInfo eventInfo) {
            View view = viewRef.get();
            if (view != null) {
                Rect viewBounds = ViewUtils.getScreenBounds(view);
                canvas.drawViewAt(new Point(viewBounds.left, viewBounds.top), view);
            }
        }

        @Override
        public String getName() {
            return "Popup View";
        }

        /**
         * Only the view's own context is checked; a context that is not itself an Activity gives
         * null.
         */
        @Override
        public Activity getActivity() {
            View view = viewRef.get();
            if (view != null) {
                Context context = view.getContext();
                return context instanceof Activity ? (Activity) context : null;
            }
            return null;
        }

        @Override
        public boolean isFloating() {
            return true;
        }

        /**
         * Gives the root of the popup view, while getFocusedView returns the popup view itself.
         */
        @Override
        public View getRootView() {
            View view = viewRef.get();
            return view == null ? null : view.getRootView();
        }

        /**
         * Compares the live views the same way DialogViewElement compares windows, so two
         * collected views count as equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || PopupViewElement.class != obj.getClass()) {
                return false;
            }
            PopupViewElement other = (PopupViewElement) obj;
            View popupView = other.viewRef.get();
            return viewRef.get() != null ? viewRef.get().equals(popupView) : popupView == null;
        }

        @Override
        public View getFocusedView() {
            return viewRef.get();
        }

        @Override
        public boolean isVisible() {
            return true;
        }

        @Override
        public int hashCode() {
            return viewHash;
        }

        @Override
        public String toString() {
            return PopupViewElement.class.getSimpleName() + ViewUtils.getEmptyText(viewRef.get());
        }
    }
}
