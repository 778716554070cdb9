/*
 * Mutable record of one captured occurrence: a tilt, view, alert, webview tap, HTTP capture,
 * gesture, activity lifecycle step, page unload, custom, debug or crash event. A constructor fills
 * it first, and setters add more as it moves through capture. Every public constructor except the
 * debug one chains into the private (sessionName, activityName) constructor, so their screen
 * argument ends up in activityName. sourceScreen is written only by setSourceScreen. eventType
 * starts as userEvent and changes to debug, rawCapture, custom or crashReport depending on the
 * constructor or recordCrash; attribute and dependency collections are created only on the first
 * non-empty add.
 */
package com.soltefen.mobile.event;

import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;

import com.soltefen.mobile.filter.DeviceConfig;
import com.soltefen.mobile.events.ActionType;
import com.soltefen.mobile.events.EventType;
import com.soltefen.mobile.capture.CapturedHttpEvent;
import com.soltefen.mobile.gesture.MotionEventClone;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.metrics.PageTimings;
import com.soltefen.mobile.payload.MapPayload;
import com.soltefen.mobile.payload.PerformanceMetrics;
import com.soltefen.mobile.payload.ScreenDepthTracker;
import com.soltefen.mobile.event.payload.PayloadSupplier;
import com.soltefen.mobile.util.CollectionUtils;
import com.soltefen.mobile.view.ViewInfo;
import com.soltefen.mobile.webview.event.DomEvent;
import com.soltefen.mobile.webview.event.PostBody;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class EventInfo {

    private static Logger logger = LogFactory.getLogger(EventInfo.class);
    /**
     * One shared static instance, so any change made to it is seen by every user of the field.
     */
    public static Point unsetPoint = new Point(-1, -1);
    public final String sessionName;
    /**
     * Set only by the debug constructor; null otherwise.
     */
    public Collection<Map<String, Object>> records;
    /**
     * Stays -1 unless the tilt constructor or setSequence sets it.
     */
    private int sequence = -1;
    private String sourceName;
    private int eventCode;
    private String sourceScreen;
    private Collection<TextElement> dependencies;
    private MotionEventClone sourceInfo;
    private MotionEventClone bounds;
    private Struggle pageInfo;
    private PayloadSupplier viewSnapshot;
    private WeakReference<View> viewRef;
    private Throwable crashCause;
    private Map<Thread, StackTraceElement[]> threadStacks;
    private Thread crashThread;
    private boolean crashFlag;
    private String label;
    private int pageIndex;
    /**
     * Stays -1 until setTargetIndex is called.
     */
    private int targetIndex = -1;

    /**
     * Keeps eventType at userEvent and sets actionType to Tilt; the screen argument goes into
     * activityName.
     */
    public EventInfo(String sessionName, int sequence, String sourceScreen) { // tilt
        this(sessionName, sourceScreen);
        this.actionType = ActionType.Tilt;
        this.sequence = sequence;
    }

    public String getViewLabel() {
        return viewLabel;
    }

    public List<ViewMaskingProperty> getGestures() {
        return gestures;
    }

    /**
     * Null for the debug constructor, which sets no action.
     */
    private ActionType actionType;
    private Point position;
    private PerformanceMetrics viewData;
    private int viewCount;
    private PostBody gestureAdapter;
    private DomEvent touchEvent;
    private boolean flushed = false;
    /**
     * Stays -1 unless the debug constructor, the activity lifecycle constructor or setStartTime
     * sets it.
     */
    private long startTime = -1;
    private String targetName;
    private boolean completed;
    private String rawTarget;
    private View targetView;
    private int depth;
    /**
     * Field initializers run before the private constructor's body, so its assignment replaces
     * this null.
     */
    private String activityName = null;
    private Point lastPosition;
    private PageTimings pageData;
    private long duration;
    private DeviceConfig recorder;
    private boolean sealed;
    private Point anchorPoint;
    private String customName;
    private Map<String, Object> customData;
    private ViewInfo renderContext;
    /**
     * Default that the debug, raw capture, custom and recordCrash paths replace.
     */
    private EventType eventType = EventType.userEvent;
    private MapPayload frameInfo;
    private Long timestamp;
    private Map<String, PageTimings> pageDataMap;
    private String sessionId;

    private Map<String, Object> attributes;
    private Class targetClass;
    private ScreenDepthTracker snapshotState;

    private CapturedHttpEvent capture;

    private View rootView;
    private SnapshotPayload payload;
    private UUID uuid;
    private Collection<ClickableView> touches;

    private boolean discarded = false;
    private boolean retained = false;
    private String viewLabel;
    /**
     * Starts as an empty list, so getGestures is non-null unless setGestures is given null.
     */
    private List<ViewMaskingProperty> gestures = new ArrayList<>();

    private EventInfo() {
        sessionName = null;
        activityName = null;
        logger.log('i', "create empty EventInfo, for unit test only!!!!");
    }

    /**
     * Does not chain to the private constructor, so activityName and actionType stay null. The
     * long named sequence is stored as startTime, while the sequence field stays -1.
     */
    public EventInfo(String sessionName, int eventCode, String sourceName, long sequence, String sessionId, Collection<Map<String, Object>> records) { // debug
        this.sessionName = sessionName;
        this.startTime = sequence;
        this.eventCode = eventCode;
        this.sourceName = sourceName;
        this.sessionId = sessionId;
        this.records = records;
        this.eventType = EventType.debug;
    }

    /**
     * The label is stored both as viewLabel and rawTarget; actionType is Activity.
     */
    public EventInfo(String sessionName, View rootView, View targetView, String sourceScreen, String viewLabel, int depth) { // for view
        this(sessionName, EventType.userEvent, sourceScreen);
        this.viewLabel = viewLabel;
        this.rawTarget = viewLabel;
        this.rootView = rootView;
        this.targetView = targetView;
        this.actionType = ActionType.Activity;
        this.depth = depth;
    }

    public EventInfo(final String sessionName, View rootView, String sourceScreen) { // alert
        this(sessionName, ActionType.Alert, sourceScreen);
        this.rootView = rootView;
    }

    /**
     * A webview post body is recorded as a userEvent with action Tap.
     */
    public EventInfo(String sessionName, PostBody postBody, String sourceScreen) {// webview
        this(sessionName, EventType.userEvent, sourceScreen);
        this.gestureAdapter = postBody;
        this.actionType = ActionType.Tap;
    }

    public EventInfo(String sessionName, ActionType actionType, String sourceScreen) {
        this(sessionName, sourceScreen);
        this.actionType = actionType;
    }

    public EventInfo(String sessionName, ActionType actionType, String sourceScreen, View rootView) {
        this(sessionName, sourceScreen);
        this.actionType = actionType;
        this.rootView = rootView;
    }

    public EventInfo(String sessionName, EventType eventType, String sourceScreen) {
        this(sessionName, sourceScreen);
        this.eventType = eventType;
    }

    /**
     * eventType is rawCapture; actionType stays null.
     */
    public EventInfo(String sessionName, CapturedHttpEvent capture, String sourceScreen) { // raw capture
        this(sessionName, EventType.rawCapture, sourceScreen);
        this.capture = capture;
    }

    /**
     * setBounds reads the first location of gestures, so gestures must be non-null.
     */
    public EventInfo(String sessionName, MotionEventClone gestures, ActionType actionType, View rootView, String sourceScreen) {
        this(sessionName, actionType, sourceScreen);
        setBounds(gestures);
        this.rootView = rootView;
    }

    /**
     * sourceInfo is set after the chained constructor, so nothing that constructor does can
     * overwrite it.
     */
    public EventInfo(String sessionName, MotionEventClone bounds, MotionEventClone sourceInfo, ActionType actionType, View rootView, String sourceScreen) { // gestures
        this(sessionName, bounds, actionType, rootView, sourceScreen);
        this.sourceInfo = sourceInfo;
    }

    /**
     * Action Activity, with startTime taken from createStart.
     */
    public EventInfo(String sessionName, Class targetClass, String sourceScreen, View rootView, long createStart) { // activity lifecycle
        this(sessionName, ActionType.Activity, sourceScreen);
        this.startTime = createStart;
        this.targetClass = targetClass;
        this.rootView = rootView;
    }

    /**
     * Action PageUnload, holding this page's timings and the map of per-page timings.
     */
    public EventInfo(String sessionName, Class targetClass, String sourceScreen, PageTimings pageData, Map<String, PageTimings> pageDataMap) {
        this(sessionName, ActionType.PageUnload, sourceScreen);
        this.targetClass = targetClass;
        this.pageData = pageData;
        this.pageDataMap = pageDataMap;
    }

    /**
     * Only constructor that sets activityName; it receives the screen argument of the public
     * constructors that chain into it.
     */
    private EventInfo(String sessionName, String activityName) {
        this.sessionName = sessionName;
        this.activityName = activityName;
        logger.log('i', "create EventInfo");
    }

    /**
     * eventType is custom; actionType stays null.
     */
    public EventInfo(String sessionName, String customName, Map<String, Object> customData, String sourceScreen) { // custom
        this(sessionName, EventType.custom, sourceScreen);
        this.customName = customName;
        this.customData = customData;
    }

    /**
     * Static helper that drops this event's references to the target and root views, the custom
     * data and the crash thread. threadStacks, viewRef and all other fields are kept.
     */
    public static void resetViews(EventInfo event) {
        event.targetView = null;
        event.rootView = null;
        event.customData = null;
        event.crashThread = null;
    }

    public String getSourceName() {
        return sourceName;
    }

    public int getEventCode() {
        return eventCode;
    }

    public PerformanceMetrics getViewData() {
        return viewData;
    }

    public MotionEventClone getSourceInfo() {
        return sourceInfo;
    }

    public MotionEventClone getBounds() {
        return bounds;
    }

    public int getSequence() {
        return sequence;
    }

    public WeakReference<View> getViewRef() {
        return viewRef;
    }

    public int getViewCount() {
        return viewCount;
    }

    public String getSourceScreen() {
        return sourceScreen;
    }

    public Collection<Map<String, Object>> getRecords() {
        return records;
    }

    public CapturedHttpEvent getCapture() {
        return capture;
    }

    public View getRootView() {
        return rootView;
    }

    public Map<Thread, StackTraceElement[]> getThreadStacks() {
        return threadStacks;
    }

    public int getDepth() {
        return depth;
    }

    public String getRawTarget() {
        return rawTarget;
    }

    public long getDuration() {
        return duration;
    }

    public ScreenDepthTracker getSnapshotState() {
        return snapshotState;
    }

    public String getSessionName() {
        return sessionName;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public Point getPosition() {
        return position;
    }

    public Struggle getPageInfo() {
        return pageInfo;
    }

    public Collection<TextElement> getDependencies() {
        return dependencies;
    }

    public Throwable getCrashCause() {
        return crashCause;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public long getStartTime() {
        return startTime;
    }

    public Class getTargetClass() {
        return targetClass;
    }

    public String getActivityName() {
        return activityName;
    }

    public boolean isCompleted() {
        return completed;
    }

    public int getTargetIndex() {
        return targetIndex;
    }

    /**
     * Returns the fatal flag passed to recordCrash; false before recordCrash is called.
     */
    public boolean isCrashRecorded() {
        return crashFlag;
    }

    public String getLabel() {
        return label;
    }

    public View getTargetView() {
        return targetView;
    }

    public boolean isRetained() {
        return retained;
    }

    public SnapshotPayload getPayload() {
        return payload;
    }

    public boolean isDiscarded() {
        return discarded;
    }

    public Collection<ClickableView> getTouches() {
        return touches;
    }

    public boolean isFlushed() {
        return flushed;
    }

    public PageTimings getPageData() {
        return pageData;
    }

    public boolean isSealed() {
        return sealed;
    }

    public DeviceConfig getRecorder() {
        return recorder;
    }

    /**
     * activityName holds the screen given to the constructor; null values print as "null".
     */
    public String describeEvent() {
        return String.format("Event at activity %s. Action %s", activityName, actionType);
    }

    public UUID getUuid() {
        return uuid;
    }

    public void markFlushed() {
        flushed = true;
    }

    /**
     * Zero unless recordCrash has been called.
     */
    public long getCrashTime() {
        return crashTime;
    }

    public void markCompleted() {
        completed = true;
    }

    public Thread getCrashThread() {
        return crashThread;
    }

    public void markSealed() {
        sealed = true;
    }

    public String getCustomName() {
        return customName;
    }

    public Map<String, Object> getCustomData() {
        return customData;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public PostBody getGestureAdapter() {
        return gestureAdapter;
    }

    public DomEvent getTouchEventState() {
        return touchEvent;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public PayloadSupplier getViewSnapshot() {
        return viewSnapshot;
    }

    public EventType getEventType() {
        return eventType;
    }

    public MapPayload getFrameInfo() {
        return frameInfo;
    }

    public Point getLastPosition() {
        return lastPosition;
    }

    public Map<String, PageTimings> getPageDataMap() {
        return pageDataMap;
    }

    public ViewInfo getRenderContext() {
        return renderContext;
    }

    public void setTargetIndex(int targetIndex) {
        this.targetIndex = targetIndex;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setLastPosition(Point p) {
        lastPosition = p;
    }

    public void setFrameInfo(MapPayload mapPayload) {
        frameInfo = mapPayload;
    }

    public void setViewData(PerformanceMetrics viewData) {
        this.viewData = viewData;
    }

    public void setSnapshotState(ScreenDepthTracker snapshotState) {
        this.snapshotState = snapshotState;
    }

    public void setViewSnapshot(PayloadSupplier payload) {
        this.viewSnapshot = payload;
    }

    public void setRecorder(DeviceConfig recorder) {
        this.recorder = recorder;
    }

    public void setRenderContext(final ViewInfo renderViewInfo) {
        this.renderContext = renderViewInfo;
    }

    /**
     * Also sets position to the DOM event's start point; a null domEvent throws
     * NullPointerException. The later of this call and setBounds decides position.
     */
    public void setTouchEvent(final DomEvent domEvent) {
        this.touchEvent = domEvent;
        this.position = domEvent.getStart();
    }

    public void setActionType(ActionType actionType) {
        this.actionType = actionType;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public void setPayload(SnapshotPayload snapshotPayload) {
        this.payload = snapshotPayload;
    }

    public void setPageInfo(Struggle pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setSourceInfo(MotionEventClone sourceInfo) {
        this.sourceInfo = sourceInfo;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Skips a null or empty key and a null value. The map is created on first use, and a repeated
     * key replaces its earlier value.
     */
    public void putAttribute(String key, Object value) {
        if (TextUtils.isEmpty(key) || value == null) return;
        if (attributes == null) {
            attributes = new HashMap<>();
        }
        attributes.put(key, value);
    }

    private long crashTime;

    /**
     * Turns this into a crashReport event whatever its type was before; fatal becomes the value of
     * isCrashRecorded.
     */
    public void recordCrash(Throwable crashCause, Thread crashThread, Map<Thread, StackTraceElement[]> threads, long crashTime, boolean fatal) {
        this.eventType = EventType.crashReport;
        this.crashCause = crashCause;
        this.crashThread = crashThread;
        this.threadStacks = threads;
        crashFlag = fatal;
        this.crashTime = crashTime;
    }

    public void setViewRef(WeakReference<View> viewRef) {
        this.viewRef = viewRef;
    }

    /**
     * Does nothing for a null or empty input. The set is created on first use, so duplicates by
     * TextElement equality are kept once.
     */
    public void addDependencies(Collection<TextElement> deps) {
        if (CollectionUtils.isEmpty(deps)) {
            return;
        }
        if (dependencies == null) {
            dependencies = new HashSet<>();
        }
        dependencies.addAll(deps);
    }

    /**
     * Replaces the list reference rather than copying the elements.
     */
    public void setGestures(List<ViewMaskingProperty> gestures) {
        this.gestures = gestures;
    }

    /**
     * Does nothing for a null or empty map. Keys already present are overwritten by the new
     * values.
     */
    public void putAttributes(Map<String, Object> attributes) {
        if (attributes == null || attributes.isEmpty()) return;
        if (this.attributes == null) {
            this.attributes = new HashMap<>();
        }
        this.attributes.putAll(attributes);
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setAnchorPoint(Point anchorPoint) {
        this.anchorPoint = anchorPoint;
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    /**
     * Position is taken from the first location of bounds; a null argument throws
     * NullPointerException.
     */
    public void setBounds(MotionEventClone bounds) {
        this.position = bounds.getFirstLocation();
        this.bounds = bounds;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public void setTouches(Collection<ClickableView> touches) {
        this.touches = touches;
    }

    public void setRetained(boolean retained) {
        this.retained = retained;
    }

    private boolean flagged;

    public void setViewLabel(String viewLabel) {
        this.viewLabel = viewLabel;
    }

    public void setDiscarded(boolean discarded) {
        this.discarded = discarded;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    /**
     * Only writer of sourceScreen; constructors put their screen argument into activityName
     * instead.
     */
    public void setSourceScreen(String sourceScreen) {
        this.sourceScreen = sourceScreen;
    }

    public void setPageIndex(int index) {
        this.pageIndex = index;
    }

    public void setRawTarget(String rawTarget) {
        this.rawTarget = rawTarget;
    }
}
