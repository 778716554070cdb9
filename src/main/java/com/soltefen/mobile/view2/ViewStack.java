package com.soltefen.mobile.view2;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.soltefen.mobile.config2.Listeners.ObjectStartStopListener;
import com.soltefen.mobile.config2.Listeners.PageListener;
import com.soltefen.mobile.config2.Listeners.StringEventListener;
import com.soltefen.mobile.events.UiEvent;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.util.CollectionUtils;
import com.soltefen.mobile.view.ViewUtils;
import com.soltefen.mobile.layout.monitor.ViewElement;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Singleton stack of the currently shown view elements, together with the page entries and the background state.
 */
public class ViewStack implements ViewContext, StringEventListener, PageListener {

    private static final Logger logger = LogFactory.getLogger(ViewStack.class);
    public static ViewStack instance;
    /**
     * Fallback for getPageId and getPageName when no page entries exist, giving a null name and
     * page id -1.
     */
    public static final Pair<String, Integer> EMPTY_ENTRY = new Pair<>(null, -1);
    private final List<ObjectStartStopListener> backgroundListeners = new CopyOnWriteArrayList<>();
    /**
     * Used as a stack: push adds at the head, so iteration runs from the top element down.
     * ArrayDeque is not thread-safe, so the synchronized methods guard it with this instance's
     * lock.
     */
    private final Deque<ViewElement> viewStack2 = new ArrayDeque<>();
    /**
     * Returned by getTopElement for an empty stack, so callers never get null and the view type is
     * Unknown.
     */
    private final ViewElement nullElement = new ViewElements.NullViewElement();
    /**
     * Page names with their view ids, the most recent one last.
     */
    private final List<Pair<String,Integer>> pageEntries = Collections.synchronizedList(new ArrayList<Pair<String, Integer>>());
    private final AtomicBoolean pageLoading = new AtomicBoolean(false);
    private final AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Set by pushElement when the top element is a Dialog or an Activity. Read and cleared by
     * consumeActivityChange.
     */
    private volatile boolean activityChanged;
    /**
     * Set by enterBackground and cleared by the next onActivityChanged through takeBackgroundFlag.
     */
    private volatile boolean inBackground;
    private boolean overlayed = false;
    private AtomicReference<String> currentName = new AtomicReference<>();


    private ViewStack() {
    }

    /**
     * Returns the background flag and clears it, so the foreground listeners fire once per
     * background period.
     */
    private boolean takeBackgroundFlag() {
        boolean inBackground = this.inBackground;
        this.inBackground = false;
        return inBackground;
    }

    /**
     * Compares with equals, so an element for the same window or view as one already stacked is
     * not pushed a second time.
     */
    private boolean notInStack(ViewElement element) {
        for (ViewElement elem : viewStack2) {
            if (elem.equals(element)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The entry pairs the page name with the Flutter view id. onRetry removes an entry only when
     * both the name and the id match.
     */
    private Pair<String, Integer> newEntry(String name, UiEvent update) {
        return new Pair<>(name, update.getFlutterViewId());
    }

    /**
     * Clears the view stack, the listeners and the page entries and drops the instance.
     */
    public static synchronized void reset() {
        instance.viewStack2.clear();
        instance.backgroundListeners.clear();
        instance.pageEntries.clear();
        instance.setStarted(false);
        instance = null;
    }

    /**
     * Lazy singleton, guarded by the class lock that reset also takes.
     */
    public static synchronized ViewStack getInstance() {
        if (instance == null) {
            instance = new ViewStack();
        }
        return instance;
    }

    /**
     * Entering background is reported through onStart and returning to foreground through onStop.
     * The copy-on-write list lets listeners be added while a notification is running.
     */
    private void notifyBackground() {
        for (ObjectStartStopListener listener : backgroundListeners) {
            listener.onStart(this);
        }
    }

    private void notifyForeground() {
        for (ObjectStartStopListener listener : backgroundListeners) {
            listener.onStop(this);
        }
    }

    @Override
    public ViewType getViewType() {
        // Background takes precedence over whatever element is on top.
        return inBackground ? ViewType.Background : getTopElement().getViewType();
    }

    /**
     * Removes an element from stack by its hash.
     *
     * @param hash The hash key.
     */
    public synchronized void removeElementByHash(int hash) {
        // Searches from the top and removes only the first element whose hash matches. Dialog and
        // activity elements whose window was null hash to -1.
        Iterator<ViewElement> stackIterator = viewStack2.iterator();
        while (stackIterator.hasNext()) {
            ViewElement element = stackIterator.next();
            if (element.hashCode() == hash) {
                stackIterator.remove();
                logger.log('d', "Removed view element from stack: %s", element);
                break;
            }
        }
    }

    @Override
    public void onUpdate(ViewFinder viewFinder) {
        /*
         * Marks page loading as finished.
         */
        pageLoading.set(false);
    }

    /**
     * Pushes an element that has a root view onto the stack, unless it is already there.
     *
     * @param element The newly detected element.
     */
    public synchronized void pushElement(ViewElement element) {
        // Elements without a root view, such as one whose window has been collected, are never
        // stacked.
        if (element == null || element.getRootView() == null) return;
        if (notInStack(element)) {
            viewStack2.push(element);
            logger.log('d', "Added new element to the view stack: %s", element);
        }

        // This check runs even when the element was already present. It looks at the current top,
        // which need not be the pushed element, and gives Background while the app is in
        // background.
        ViewType viewType = getViewType();
        if (viewType.equals(ViewType.Dialog) || viewType.equals(ViewType.Activity)) {
            activityChanged = true;
        }
    }

    /**
     * Adds a new listener for the Application background event.
     *
     * @param listener The listener to add to the existing list.
     */
    public void addBackgroundListener(ObjectStartStopListener listener) {
        if (listener != null) {
            logger.log('i', "New OnAppBackground listener %s added", listener);
            backgroundListeners.add(listener);
        }
    }

    @Override
    public void onStart(String name) {
        pageLoading.set(true);
    }

    @Override
    public void onStartWithRequest(String name, UiEvent update) {
        // Appended, so the last entry is the current page.
        pageEntries.add(newEntry(name,update));
    }

    /**
     * Replaces the stack with the given view elements.
     *
     * @param viewElements The view stack.
     */
    public synchronized void setViewStack(Collection<ViewElement> viewElements) {
        // ArrayDeque.addAll appends at the tail, so the first element of viewElements becomes the
        // top of the stack.
        viewStack2.clear();
        viewStack2.addAll(viewElements);
        logger.log('d', "Setting new view stack: %s", viewElements);
    }

    /**
     * Notifies the background listeners if the app was in background, clears the page entries and
     * checks whether the supplied {@link Activity} differs from the top activity of the stack.
     *
     * @param activity The activity to check against.
     * @return {@code true} in case the view is overlayed or they are different, {@code false} otherwise.
     */
    public boolean onActivityChanged(Activity activity) {
        // The foreground notification happens before the null check, so it fires even for a null
        // activity.
        if (takeBackgroundFlag()) {
            notifyForeground();
        }
        if (activity == null) {
            return false;
        }
        // Page entries are cleared only when a non-null activity is given.
        pageEntries.clear();
        return isOverlayed() || !activity.equals(getTopActivity());
    }

    /**
     * @param state state for view stack started.
     */
    public boolean setStarted(boolean state) {
        // Succeeds only when the value actually flips. Two calls of setStarted(true) return true,
        // then false.
        return started.compareAndSet(!state, state);
    }

    @Override
    public void onStop(String name) {}

    @Override
    public void onStopWithRequest(String name, UiEvent update) {}

    @Override
    public void onClose() {}


    @Override
    public void onRetry(String name, UiEvent update) {
        // Removes the first entry equal in both name and view id.
        pageEntries.remove(newEntry(name,update));
    }

    /**
     * @param overlay whether the view is overlayed.
     */
    public void setOverlayed(boolean overlay) {
        this.overlayed = overlay;
    }

    /**
     * @param name the name to replace the current one
     * @return true if the name was replaced.
     */
    public boolean setCurrentName(String name) {
        // If another thread changes the name between get and compareAndSet, this returns false and
        // the name is left unchanged.
        String currentEvent = currentName.get();
        return currentName.compareAndSet(currentEvent, name);
    }

    /**
     * @return the names of the visible stack elements.
     */
    public String describeStack() {
        // getVisibleStack lists the lowest visible element first, so the output reads from the
        // base up, for example "[ Activity , Dialog , ]".
        Collection<ViewElement> stack = getVisibleStack();
        StringBuilder builder = new StringBuilder(100);
        builder.append("[");
        for (ViewElement element : stack) {
            builder.append(" ");
            builder.append(element.getName());
            builder.append(" ,");
        }
        return builder.append(" ]").toString();
    }

    /**
     * @return the current name.
     */
    public String getCurrentName() {
        return currentName.get();
    }

    /**
     * Returns the first element from the top that resolves an activity. A dialog or popup can
     * supply it.
     */
    public synchronized Activity getTopActivity() {
        for (ViewElement element : viewStack2) {
            if (element.getActivity() != null) {
                return element.getActivity();
            }
        }
        return null;
    }

    public synchronized String getTopActivityName() {
        Activity top = getTopActivity();
        return top != null ? top.getClass().getSimpleName() : null;
    }

    @Override
    public void onReset() {
        /*
         * Marks page loading as finished.
         */
        pageLoading.set(false);
    }


    /**
     * Returns the root view of the top activity's window.
     *
     * @return A view instance or {@code null} if no activity is on the stack.
     */
    public synchronized View getTopView() {
        Activity top = getTopActivity();
        // This is the activity window's root view, even when a dialog or popup is on top.
        return top != null ? ViewUtils.getRootView(top.getWindow()) : null;
    }

    public synchronized ViewElement getTopElement() {
        ViewElement element = viewStack2.peek();
        return element == null ? nullElement : element;
    }

    public int getPageId() {
        // With no page entries this is -1 from EMPTY_ENTRY.
        return CollectionUtils.lastOrDefault(pageEntries, EMPTY_ENTRY).second;
    }

    public String getPageName() {
        return CollectionUtils.lastOrDefault(pageEntries, EMPTY_ENTRY).first;
    }

    /**
     * @return The page entries.
     */
    public List<Pair<String,Integer>> getPageEntries() {
        // Returns the live synchronized list, not a copy. Callers iterating it must synchronize on
        // the list.
        return pageEntries;
    }

    /**
     * Reads and clears the flag, so each change is reported once.
     */
    public boolean consumeActivityChange() {
        boolean result = activityChanged;
        activityChanged = false;
        return result;
    }

    /**
     * Returns the elements from the top of the {@link #viewStack2} down to the first non-floating one,
     * removing elements that have no root view.
     *
     * @return The visible subset of the view stack.
     */
    public synchronized Collection<ViewElement> getVisibleStack() {
        // Elements are pushed to the head while walking the stack top-down, so the result runs
        // bottom-up.
        Deque<ViewElement> visibleElements = new ArrayDeque<>();
        Iterator<ViewElement> elementIterator = viewStack2.iterator();
        while (elementIterator.hasNext()) {
            ViewElement element = elementIterator.next();
            // Elements that lost their root view are removed from the real stack, not just
            // skipped.
            if (element.getRootView() == null) {
                elementIterator.remove();
                continue;
            }
            visibleElements.push(element);
            // The first non-floating element, such as a full activity, hides everything below it.
            // If every element floats, the whole stack is returned.
            if (!element.isFloating()) {
                break;
            }
        }
        return visibleElements;
    }


    public boolean isInBackground() {
        return inBackground;
    }

    public boolean isCurrentNameEmpty() {
        return TextUtils.isEmpty(getCurrentName());
    }

    /**
     * @return true while the page is loading
     */
    public boolean isLoading() {
        return pageLoading.get();
    }

    /**
     * @return indicates whether view is overlayed or not, using {@link ViewStack#setOverlayed(boolean)}.
     */
    public boolean isOverlayed() {
        return overlayed;
    }

    /**
     * @return indicates whether global stack is started or not.
     */
    public boolean isStarted() {
        return started.get();
    }

    public boolean hasElements() {
        return !viewStack2.isEmpty();
    }

    public synchronized void popElement() {
        // Popping an empty stack does nothing.
        if (!viewStack2.isEmpty()) {
            ViewElement element = viewStack2.pop();
            logger.log('d',"Removed view element from stack: %s",element);
        }
    }

    public void enterBackground() {
        // The flag is set before notifying, so listeners already see getViewType return
        // Background.
        inBackground = true;
        notifyBackground();
    }
}
