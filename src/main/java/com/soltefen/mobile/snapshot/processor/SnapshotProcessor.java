/*
 * Takes a masked screenshot for each qualifying event. process looks up a SnapshotAction by
 * trigger and runs a chain of guards: sensitive depth, sensitive page entries, the throttle, a
 * null root view, the background state, and a swipe on a masked activity. It then takes a lock and
 * asks the ScreenshotRenderer for a drawing session. The action runs UiThreadMaskTask through the
 * UI thread executor, and that task draws each visible view element and collects masked views.
 * Mask rectangles are drawn inside the task when a floating window was found, and afterwards on
 * the calling thread otherwise. The finally block in process restores the session, resets the
 * shared per-run fields and releases the lock, and load replaces the throttle and mode settings.
 */
package com.soltefen.mobile.snapshot.processor;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.soltefen.mobile.config2.ActivityNameResolver;
import com.soltefen.mobile.config2.MaskingManager;
import com.soltefen.mobile.config2.ViewSelector;
import com.soltefen.mobile.event.EventInfo;
import com.soltefen.mobile.event.TextElement;
import com.soltefen.mobile.event.TriggerType.TriggerMethod;
import com.soltefen.mobile.events.ActionType;
import com.soltefen.mobile.exceptions.internal.InterruptedWaitException;
import com.soltefen.mobile.exceptions.internal.RuntimeErrorException;
import com.soltefen.mobile.filter.CapabilityProvider;
import com.soltefen.mobile.filter.Config;
import com.soltefen.mobile.filter.DeviceConfig;
import com.soltefen.mobile.filter.SnapshotConfigProvider;
import com.soltefen.mobile.layout.monitor.ViewElement;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.metrics.PerformanceMonitor;
import com.soltefen.mobile.payload.DeviceInfo;
import com.soltefen.mobile.threading.UiThreadExecutor;
import com.soltefen.mobile.util.CollectionUtils;
import com.soltefen.mobile.util.Converter;
import com.soltefen.mobile.util.EnumUtils;
import com.soltefen.mobile.util.ValueMatcher;
import com.soltefen.mobile.view2.ViewFinder;
import com.soltefen.mobile.view2.ViewStack;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Holds mutable settings and per-run fields on the instance, such as cpuProcessTime,
 * maskedOnUiThread and lastSnapshotTime. Capture is serialized through painterLock, and the
 * per-run fields are reset in the finally block of process.
 */
public class SnapshotProcessor extends AbstractProcessor implements CapabilityProvider {

    private static final Logger logger = LogFactory.getLogger(SnapshotProcessor.class);
    /**
     * Used by filterRects only when the mask level is 0.
     */
    private static final RectFilter zeroModeFilter = new RectFilter(0);
    /**
     * Used by filterRects for every mask level other than 0, not just level 1.
     */
    private static final RectFilter oneModeFilter = new RectFilter(1);
    private static final EncryptedRectMapper encryptedRectMapper = new EncryptedRectMapper();
    /**
     * Keeps only masked views that carry a text element.
     */
    private static final ValueMatcher<MaskedView> hasSessionFilter = new ValueMatcher<MaskedView>() {

        @Override
        public boolean matches(MaskedView maskedView) {
            return maskedView.getTextElement() != null;
        }
    };

    /**
     * Filled once in the constructor for Touch, Activity, Fragment and Dialog. process treats any
     * trigger without an entry here as not handled and returns Processed immediately.
     */
    private final Map<TriggerMethod, SnapshotAction> actionsByTrigger;
    private final ScreenshotRenderer painterFactory;
    private final SnapshotConfigProvider hierarchyBuilder;
    private final ViewMaskingCollector maskProvider;
    private final MaskingManager sensitiveScreens;
    private final ViewStack applicationState;
    private final PerformanceMonitor cpuThreshold;
    private final UiThreadExecutor.Settings uiThreadConfig;
    private final UiThreadExecutor taskExecutor;
    /**
     * Set by load; when false, shouldTakeSnapshot rejects every trigger.
     */
    private boolean takeSnapshot;
    private boolean enableFlutterRendering;
    private boolean maskOnUiThread;
    private boolean maskedOnUiThread;
    /**
     * Read only by the Touch action through checkSnapshotMode.
     */
    private SnapshotMode snapshotMode;
    /**
     * Written by runSnapshotOnUiThread from the task's elapsed time. process reads it for the
     * threshold log and the event duration, then the finally block resets it to 0.
     */
    private long cpuProcessTime;
    /**
     * Advanced only when a Touch or Web trigger passes the throttle in shouldTakeSnapshot.
     */
    private long lastSnapshotTime;
    /**
     * Taken from DeviceInfo.getSampleRate once and passed to getDeviceConfig for every event.
     */
    private final int displayDensity;
    /**
     * Acquired with tryLock in process so that only one capture uses painterFactory at a time; a
     * waiter gives up after getLockTimeout milliseconds.
     */
    private final Lock painterLock;
    /**
     * Held in milliseconds. The default of 500 equals load's default of 0.5 seconds multiplied by
     * 1000.
     */
    private float minimumDelayMillis;
    /**
     * Maps each collected masked view to its text element, which is then registered on the event
     * as a dependency.
     */
    private final Converter<MaskedView, TextElement> sessionMapper = new Converter<MaskedView, TextElement>() {
        @Override
        public TextElement convert(MaskedView maskedView) {
            return maskedView.getTextElement();
        }
    };

    /**
     * The defaults set here match the defaults used in load, so behaviour is the same before and
     * after a config without these keys is loaded.
     */
    public SnapshotProcessor(final ScreenshotRenderer painterFactory, final SnapshotConfigProvider hierarchyBuilder, final ViewFinder viewFinder, final ViewMaskingCollector maskProvider, final UiThreadExecutor.Settings androidConfig) {
        super(viewFinder);
        minimumDelayMillis = 500.0f;
        cpuProcessTime = 0;
        takeSnapshot = true;
        enableFlutterRendering = true;
        snapshotMode = SnapshotMode.All;
        maskOnUiThread = true;
        maskedOnUiThread = false;
        painterLock = new ReentrantLock();
        lastSnapshotTime = 0;
        displayDensity = ((DeviceInfo) serviceLocator.getService(13)).getSampleRate();
        actionsByTrigger = new HashMap<>();

        applicationState = (ViewStack) serviceLocator.getService(1);
        sensitiveScreens = (MaskingManager) serviceLocator.getService(7);
        taskExecutor = (UiThreadExecutor) serviceLocator.getService(9);

        this.painterFactory = painterFactory;
        this.hierarchyBuilder = hierarchyBuilder;
        this.maskProvider = maskProvider;
        cpuThreshold = (PerformanceMonitor) serviceLocator.getService(25);
        uiThreadConfig = androidConfig;

        // Only the Touch action consults the snapshot mode and needs a target view. A Failure
        // returned for a missing target view makes process return Discard.
        actionsByTrigger.put(TriggerMethod.Touch, new SnapshotAction() {
            @Override
            public SnapshotResult perform(EventInfo event, ScreenshotRenderer.DrawingSession session) throws InterruptedWaitException {
                if (!checkSnapshotMode()) {
                    logger.log('d', "Touch event should be ignored");
                    return SnapshotResult.BitmapNotTaken;
                }
                if (event.getTargetView() == null) {
                    logger.log('w', "No view associated with latest user action, snapshot skipped");
                    return SnapshotResult.Failure;
                }
                if (performSnapshot(session, event)) {
                    return SnapshotResult.BitmapTaken;
                }
                return SnapshotResult.BitmapNotTaken;
            }
        });
        // A single shared instance serves Activity, Fragment and Dialog, with no mode or
        // target-view check.
        SnapshotAction defaultAction = new SnapshotAction() {
            @Override
            public SnapshotResult perform(EventInfo event, ScreenshotRenderer.DrawingSession session) throws InterruptedWaitException {
                if (performSnapshot(session, event)) {
                    return SnapshotResult.BitmapTaken;
                }
                return SnapshotResult.BitmapNotTaken;
            }
        };

        actionsByTrigger.put(TriggerMethod.Activity, defaultAction);
        actionsByTrigger.put(TriggerMethod.Fragment, defaultAction);
        actionsByTrigger.put(TriggerMethod.Dialog, defaultAction);
    }

    /**
     * Returns the rect only for masked views whose mask type requires encryption and null
     * otherwise. addMaskRects uses it at level 0 to draw covers.
     */
    public static class EncryptedRectMapper implements Converter<MaskedView, Rect> {
        private EncryptedRectMapper() {
        }

        @Override
        public Rect convert(MaskedView entry) {
            return entry.getMaskType().shouldEncrypt() ? entry.getRect() : null;
        }
    }

    /**
     * Looks up the mask id by view label first and falls back to the activity name, then to 0. For
     * example, an unmapped label with the activity mapped to 1 gives level 1, and neither mapped
     * gives 0.
     */
    private int resolveMaskLevel(EventInfo eventInfo) {
        Integer levelId = sensitiveScreens.getMaskId(eventInfo.getViewLabel());
        if (levelId != null) {
            return levelId;
        }
        levelId = sensitiveScreens.getMaskId(eventInfo.getActivityName());
        return levelId != null ? levelId : 0;
    }

    public static class RectFilter implements Converter<MaskedView, Rect> {
        private final int mode;

        public RectFilter(int mode) {
            this.mode = mode;
        }

        @Override
        public Rect convert(MaskedView entry) {
            // mode 0 keeps unencrypted rects; any mode keeps rects without a selector
            if (mode == 0 && !entry.getMaskType().shouldEncrypt() || TextUtils.isEmpty(entry.getSelector())) {
                return entry.getRect();
            }
            return null;
        }
    }

    /**
     * Returns true for All and passes through the result of consumeActivityChange for Load. Any
     * other value, including null, gives false.
     */
    private Boolean checkSnapshotMode() {
        if (SnapshotMode.All == snapshotMode) {
            return Boolean.TRUE;
        } else if (SnapshotMode.Load == snapshotMode) {
            return applicationState.consumeActivityChange();
        } else {
            return Boolean.FALSE;
        }
    }

    private Collection<Rect> filterRects(int mode, Collection<MaskedView> maskedRects) {
        // Builds a new collection of rects through the filter chosen by level.
        return CollectionUtils.transform(maskedRects, mode == 0 ? zeroModeFilter : oneModeFilter);
    }

    /**
     * Uses integer division. For example, 1080x1920 with factor 2 logs height 960 and width 540.
     */
    private void logScaleFactor(final int width, final int height, final int scaleFactor) {
        logger.log('d', "Scale factor %d", scaleFactor);
        logger.log('d', "Current Screen size (width : %d, height : %d)", width, height);
        logger.log('d', "after scale factor Height : %d, Width : %d", height / scaleFactor, width / scaleFactor);
    }

    /**
     * At level 0, encrypted masked views are also passed to drawRectsCover; a view that is both
     * encrypted and without a selector therefore goes to both drawRects and drawRectsCover.
     */
    private void addMaskRects(ScreenshotRenderer.DrawingSession painter, int maskLevel, Collection<MaskedView> maskedRects) {
        painter.drawRects(filterRects(maskLevel, maskedRects));
        if (maskLevel == 0) {
            painter.drawRectsCover(CollectionUtils.transform(maskedRects, encryptedRectMapper));
        }
    }

    /**
     * Only Touch and Web triggers are throttled, and only while takeSnapshot is true. With a 500
     * ms delay and the last snapshot at 1000, a call at 1300 gives 300 < 500 and returns false,
     * while a call at 1600 passes and sets lastSnapshotTime to 1600. Because the timestamp is
     * recorded here, a touch that process rejects later still starts a new delay window.
     */
    private boolean shouldTakeSnapshot(TriggerMethod eventType) {
        if (takeSnapshot && (TriggerMethod.Touch == eventType || TriggerMethod.Web == eventType)) {
            // throttle touch and web snapshots to the configured minimum delay
            long currentTime = System.currentTimeMillis();
            if ((currentTime - lastSnapshotTime) < minimumDelayMillis) {
                logger.log('d', "Snapshot should not be taken as the last 1 occurred less then %f milliseconds ago ago", minimumDelayMillis);
                return false;
            } else {
                lastSnapshotTime = currentTime;
            }
        }
        return takeSnapshot;
    }

    private boolean performSnapshot(ScreenshotRenderer.DrawingSession painter, EventInfo userAction) throws InterruptedWaitException {
        return runSnapshotOnUiThread(painter, userAction);
    }

    /**
     * Runs the task through the executor, then finishes the work on the calling thread. Rects are
     * drawn here only when the task did not already draw them, and dependencies are added in both
     * cases. The result is task.done, which run sets only at its end, so it stays false if run
     * never completed.
     */
    private boolean runSnapshotOnUiThread(ScreenshotRenderer.DrawingSession painter, EventInfo userAction) throws InterruptedWaitException {
        UiThreadMaskTask task = new UiThreadMaskTask(painter, userAction);
        taskExecutor.runOnUiThread(task, 10);
        // when a floating window was found the rects were already drawn on the UI thread
        if (!task.hasFloatWindow) {
            addMaskRects(painter, resolveMaskLevel(userAction), task.maskedRects);
        }
        userAction.addDependencies(CollectionUtils.transform(task.maskedRects, sessionMapper));
        // Copies the task's results into fields that process reads after the action returns and
        // resets in its finally block.
        this.cpuProcessTime = task.elapsed;
        this.maskedOnUiThread = task.hasFloatWindow;
        return task.done;
    }

    private int getLockTimeout() {
        // Waits 20 ms for the lock when the UI thread executor settings are enabled and 500 ms
        // otherwise.
        long timeoutTime = uiThreadConfig.isEnabled() ? 20 : 500;
        return (int) timeoutTime;
    }

    @Override
    public Result process(EventInfo currentEvent, TriggerMethod eventType) {
        ScreenshotRenderer.DrawingSession painter;
        boolean acquired = false;

        // Untracked triggers leave the event untouched, with no flush and no payload.
        if (!actionsByTrigger.containsKey(eventType)) {
            logger.log('d', "Event due to trigger method %s should not be handled by the snapshot processor", eventType);
            return Result.Processed;
        } else if (ViewSelector.isSensitive(currentEvent.getDepth())) {
            logger.log('d', "Sensitive Activity should not be handled by the snapshot processor");
            currentEvent.markFlushed();
            return Result.Processed;
        }
        final View root;
        // Each page entry's first element is used as a screen name. The first entry that is masked
        // during a swipe, or whose mask hash is sensitive, flushes the event and ends processing.
        for (Pair pair : applicationState.getPageEntries()) {
            int maskMode = sensitiveScreens.getMaskHash((String) pair.first);
            if (ActionType.Swipe.equals(currentEvent.getActionType()) && sensitiveScreens.isMasked((String) pair.first)) {
                logger.log('d', "Excluding snapshot on fragment %s as sensitive screen configuration forbid it", currentEvent.getViewLabel());
                currentEvent.markFlushed();
                return Result.Processed;
            }
            else if (ViewSelector.isSensitive(maskMode)) {
                logger.log('d', "Excluding snapshot on fragment %s as sensitive screen configuration forbid it", currentEvent.getViewLabel());
                currentEvent.markFlushed();
                return Result.Processed;
            }
        }

        // The throttle runs after the sensitivity checks, so a flushed event never advances
        // lastSnapshotTime.
        if (!shouldTakeSnapshot(eventType)) {
            logger.log('d', "Snapshot should not be taken for this session");
            return Result.Processed;
        }
        root = applicationState.getTopView();

        if (root == null) {
            logger.log('w', "Current application root view is null, can't take screenshot");
            return Result.Processed;
        }

        // A background app returns Discard rather than Processed.
        if (applicationState.isInBackground()) {
            logger.log('w', "Taking snapshot when application is in the background is not allowed. event %s is rejected", eventType);
            return Result.Discard;
        }
        // For swipes, the live top activity name is preferred and the event's stored activity name
        // is used only when there is no top activity.
        if (ActionType.Swipe.equals(currentEvent.getActionType())) {
            String activityName;
            Activity activity = applicationState.getTopActivity();
            if (activity != null) {
                activityName = ActivityNameResolver.getName(activity);
            } else {
                activityName = currentEvent.getActivityName();
            }

            if (sensitiveScreens.isMasked(activityName)) {
                logger.log('d', "Excluding snapshot on activity %s as sensitive screen configuration forbid it", activityName);
                currentEvent.markFlushed();
                return Result.Processed;
            }
        }
        // The device config is attached to the event before the lock is taken, so events that fail
        // to get the lock still carry it.
        DeviceConfig deviceConfig = hierarchyBuilder.getDeviceConfig(displayDensity, currentEvent.getEventType());
        currentEvent.setPayload(deviceConfig);
        painter = null;
        try {
            try {
                // The acquired flag controls the unlock in finally, so a failed tryLock never
                // unlocks a lock it does not hold.
                acquired = painterLock.tryLock(getLockTimeout(), TimeUnit.MILLISECONDS);
                if (!acquired) {
                    logger.log('e', "could not acquire lock for painter");
                    currentEvent.putAttribute("snapshotPainter", "Could not acquire lock for painter");
                    return Result.Processed;
                }
                // The bitmap is sized from the root view. An IllegalStateException from capture is
                // treated as another capture already in progress.
                painter = painterFactory.capture(root.getWidth(), root.getHeight(), hierarchyBuilder.getRenderOptions(), deviceConfig.getScaleFactor());
            } catch (IllegalStateException e) {
                logger.log('e', "painter is already in process, Snapshot should not be taken for this event");
                currentEvent.putAttribute("snapshotPainter", "painter is already in process, Snapshot is not taken for this event");
                return Result.Processed;
            } catch (InterruptedException e) {
                logger.log('e', "could not acquire lock for painter", e);
                currentEvent.putAttribute("snapshotPainter", "could not acquire lock for painter, error = " + e.getMessage());
                return Result.Processed;
            }
            if (logger.isDebugEnabled()) {
                logScaleFactor(root.getWidth(), root.getHeight(), deviceConfig.getScaleFactor());
            }

            SnapshotResult result;
            try {
                // Interruption and UI thread run errors return Processed without recycling. Any
                // other exception recycles the renderer and returns Discard.
                result = actionsByTrigger.get(eventType).perform(currentEvent, painter);
            } catch (InterruptedWaitException e) {
                logger.log('e', "Snapshot was aborted, this event won't have a snapshot", e);
                return Result.Processed;
            } catch (RuntimeErrorException e) {
                logger.log('e', "Failed to run action on UI thread, this event won't have a snapshot", e);
                return Result.Processed;
            } catch (Exception e) {
                logger.log('e', "Failed taking snapshot", e);
                logger.log('i', "Recycling painter object");
                painterFactory.recycle();
                return Result.Discard;
            }

            // Failure becomes Discard. BitmapNotTaken, or an event that is retained, becomes
            // Processed without a bitmap. Only BitmapTaken reaches the bitmap attachment.
            if (result == SnapshotResult.Failure) {
                logger.log('w', "Failed to take a snapshot !!");
                return Result.Discard;
            } else if (result == SnapshotResult.BitmapNotTaken || currentEvent.isRetained()) {
                logger.log('d', "Snapshot should not be taken for this event");
                return Result.Processed;
            }

            currentEvent.setSourceInfo(painter.withBitmap(deviceConfig.getBitmapOptions()));
            currentEvent.markCompleted();

            // The slow-run log uses the elapsed time copied from the task; cpuProcessTime is still
            // 0 here if the task never ran.
            if (cpuProcessTime > cpuThreshold.getCpuThreshold()) {
                logger.log('s', "cpu process time for event %s took %d which exceed threshold of %d. Screen Hierarchy: %s. maskOnUiThread: %b",
                        currentEvent.describeEvent(), cpuProcessTime, cpuThreshold.getCpuThreshold(), applicationState.describeStack(), maskedOnUiThread);
            }
            return Result.Processed;
        } finally {
            // The duration is set before cpuProcessTime is reset. Early returns that happen before
            // the action ran therefore record 0, the value left by the previous reset.
            currentEvent.setDuration(cpuProcessTime);
            if (painter != null) {
                try {
                    // If restore throws, the renderer is recycled so the next capture does not
                    // reuse a session in a broken state.
                    painter.restore();
                } catch (Exception e) {
                    logger.log('e', "Exception when trying to recycle painter object", e);
                    logger.log('i', "Recycling painter object");
                    painterFactory.recycle();
                }
            }
            cpuProcessTime = 0;
            maskedOnUiThread = false;
            if (acquired) {
                painterLock.unlock();
            }
        }
    }

    @Override
    public void load(Config config) {
        // The config value is in seconds and is converted to milliseconds: 0.5 becomes 500.0 and
        // 1.2 becomes 1200.0.
        minimumDelayMillis = config.getFloat("minimumSecondsDelayBetweenSnapshot", 0.5f) * 1000.0f;
        takeSnapshot = config.getBoolean("takeSnapshot", Boolean.TRUE);
        enableFlutterRendering = config.getBoolean("enableFlutterRendering", Boolean.TRUE);
        maskOnUiThread = config.getBoolean("maskOnUIThread", Boolean.TRUE);
        // The mode is resolved from its enum name, and the default is "All".
        snapshotMode = EnumUtils.fromName(SnapshotMode.class, config.getString("snapshotMode", SnapshotMode.All.name()));

    }

    public boolean isFlutterSkipped(ViewElement viewElement) {
        // Skips drawing only when the element's type name is exactly "FlutterActivity" and flutter
        // rendering is disabled in config.
        return "FlutterActivity".equals(viewElement.getTypeName()) && !enableFlutterRendering;
    }

    @Override
    public Collection<Integer> getFeatureIds() {
        return Config.SNAPSHOT_FEATURE_IDS;
    }

    @Override
    public String toString() {
        return SnapshotProcessor.class.getSimpleName();
    }

    /**
     * Only the Touch action reads this. All allows every touch, and Load defers to
     * consumeActivityChange.
     */
    public enum SnapshotMode {
        Load,
        All
    }

    /**
     * process maps these values to its own Result: Failure becomes Discard and the other two
     * become Processed.
     */
    public enum SnapshotResult {
        BitmapTaken,
        BitmapNotTaken,
        Failure
    }

    public interface SnapshotAction {
        SnapshotResult perform(EventInfo event, ScreenshotRenderer.DrawingSession session) throws InterruptedWaitException;
    }

    /**
     * A non-static inner class, so run reads the outer instance's maskOnUiThread, maskProvider and
     * applicationState. done and elapsed are volatile because they are written on the UI thread
     * and read by the thread that called runOnUiThread.
     */
    public class UiThreadMaskTask implements UiThreadExecutor.Task {

        private volatile boolean done;
        private volatile long elapsed;
        private final ScreenshotRenderer.DrawingSession painter;
        private final EventInfo userAction;
        /**
         * A HashSet, so masked views that are equal under equals are kept once across all
         * elements.
         */
        private final Collection<MaskedView> maskedRects;
        private boolean hasFloatWindow;

        private UiThreadMaskTask(ScreenshotRenderer.DrawingSession painter, EventInfo userAction) {
            this.done = false;
            this.elapsed = 0;
            this.painter = painter;
            this.userAction = userAction;
            this.maskedRects = new HashSet<>();
        }

        @Override
        public void run() {
            final long maskStartTime = System.currentTimeMillis();
            long maskTime = System.currentTimeMillis() - maskStartTime;
            String activityName;
            String fragmentName;
            Activity topActivity;
            Collection<ViewElement> hierarchy = applicationState.getVisibleStack();
            // The level is resolved once per run and used for every element in the hierarchy.
            int level = SnapshotProcessor.this.resolveMaskLevel(userAction);

            // if masking on UI thread is enabled, look for a visible floating window;
            // finding one makes the whole masking run on the UI thread.
            if (maskOnUiThread) {
                for (ViewElement viewElement : hierarchy) {
                    if (viewElement.isFloating() && viewElement.isVisible()) {
                        logger.log('i', "About to mask on UI thread as window hierarchy contains at least 1 float window. hierarchy depth: %d. float window %s", hierarchy.size(), viewElement);
                        hasFloatWindow = true;
                        break;
                    }
                }
            }
            // Every visible element is drawn in stack order. Invisible elements are only logged
            // and contribute no rects.
            for (ViewElement viewElement : hierarchy) {
                if (viewElement.isVisible()) {
                    topActivity = viewElement.getActivity();

                    if (topActivity != null) {
                        activityName = ActivityNameResolver.getName(topActivity);
                    } else {
                        activityName = userAction.getActivityName();
                    }
                    fragmentName = userAction.getViewLabel();
                    // At level 1, rects are collected and stored as flags before the flutter skip
                    // check, so a skipped flutter element still has its flags stored.
                    if (level == 1) {
                        Collection<MaskedView> rects = maskProvider.collectForSelectors(activityName, fragmentName, viewElement.getRoot(), viewElement.isFloating(), viewElement.hashCode());
                        painter.storeFlags(rects);
                    }
                    // A skipped element is neither drawn nor added to maskedRects.
                    if (isFlutterSkipped(viewElement)) {
                        continue;
                    }
                    viewElement.draw(painter, userAction);
                    // Rects are collected again after drawing. They are kept in maskedRects both
                    // for dependencies and for the drawing done later in runSnapshotOnUiThread.
                    Collection<MaskedView> rects = maskProvider.collectForSelectors(activityName, fragmentName, viewElement.getRoot(), viewElement.isFloating(), viewElement.hashCode());
                    if (hasFloatWindow) {
                        // masking runs on the UI thread, so draw the rects right away
                        SnapshotProcessor.this.addMaskRects(painter, level, rects);
                    }
                    maskedRects.addAll(rects);
                } else {
                    logger.log('s', "ViewElement not visible %s", viewElement);
                }
            }
            // done is set only after the whole hierarchy loop, and elapsed covers the full run
            // from maskStartTime.
            done = true;
            elapsed = System.currentTimeMillis() - maskStartTime;
            logger.log('d', "total run on UI thread %d mls, only mask %d mls", elapsed, maskTime);
        }

        /**
         * Outside accessor for the flag; runSnapshotOnUiThread reads the field directly instead.
         */
        public boolean hasFloatWindowFlag() {
            return this.hasFloatWindow;
        }

        public long getElapsed() {
            return elapsed;
        }

        public boolean isDone() {
            return done;
        }
    }
}
