/*
 * Draws a level gauge: a rounded bar along one edge of a frame, with evenly spaced tick marks and
 * a triangular arrow that slides along the bar as tilt values arrive. The constructor reads XML
 * attributes, resolves the edge and paddings, clamps the tick gap and picks the tick colors, then
 * init prepares the paints. setFrame supplies the frame, and the first onDraw builds the bar
 * geometry from it in drawRectInLocation. updateLevelerLocation stores the tilt values and
 * validity flags and calls invalidate, so each onDraw repaints the bar, ticks and arrow from that
 * shared state, recoloring the paints every pass.
 */
package com.zenrivik.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.zenrivik.R;

import org.opencv.core.Rect;

public class ScaleLeveler extends View {

    /**
     * The four frame edges the bar can sit on; setDefaultValues maps the integer attribute 0, 1,
     * 2, 3 to TOP, BOTTOM, LEFT, RIGHT.
     */
    private enum Location {
        TOP,
        BOTTOM,
        LEFT,
        RIGHT
    }

    /**
     * Bounds for scaleUnitGap: the attribute value is clamped into the range 20 to 400 px in the
     * constructor.
     */
    private final float MIN_SCALE_UNIT_GAP = 20F;
    private final float MAX_SCALE_UNIT_GAP = 400F;

    private float scaleUnitGap; // set by user
    private int strokeWidthContainer;
    private int strokeWidthInner;
    private int colorOrientationFailContainer;
    private int colorOrientationPassContainer;
    private int colorOrientationFailArrow;
    private int colorOrientationPassArrow;
    private Paint rectanglePaintContainer;
    private Paint arrowPaint;
    /**
     * Bar thickness in px, added to the top edge of a horizontal bar or the left edge of a
     * vertical one in drawRectInLocation.
     */
    private float levelerWidth;
    private float defaultPaddingLeftAndRight;
    private float defaultPaddingTopAndBottom;
    /**
     * Fraction of the validation rectangle's width that one unit of xValue moves the arrow on a
     * horizontal bar; the two side values play that role for a vertical bar in landscape and in
     * portrait.
     */
    private float levelerTrashold;
    private float levelerTrasholdSide;
    private float levelerTrasholdSidePortrait;
    /**
     * Latest tilt components from updateLevelerLocation, swapped in portrait; each draw multiplies
     * them by a conversion factor to offset the arrow from its rest position.
     */
    private float xValue;
    private float yValue;
    private Context context;
    /**
     * Each main rectangle is the drawn bar, and each validation rectangle is an inset of it whose
     * center is the arrow's rest point. drawRectInLocation builds only the Upper pair for TOP and
     * BOTTOM and only the Side pair for LEFT and RIGHT.
     */
    private RectF mainRectangleUpper;
    private RectF validationRectangleUpper;
    private RectF mainRectangleSide;
    private RectF validationRectangleSide;
    /**
     * Area the bar is laid out in; its x, y, width and height feed drawRectInLocation and the
     * per-draw conversion factors.
     */
    private Rect frame;
    private boolean isValidOrintation = false;
    private boolean isLandscapeMode = true;
    private boolean isWithColoreRange; // set by user
    /**
     * Pixels of arrow travel per unit of tilt, recomputed on every draw.
     */
    private float convertPixelsToAccelerometerUpper;
    private float convertPixelsToAccelerometerSide;
    private boolean isDraggingEnable; // draging enable in current position
    private boolean isFadeAnimationEnable; // enable fade out animation
    /**
     * Fractions of the main rectangle's left (horizontal) or top (vertical) coordinate used to
     * inset the validation rectangle; the constructor lowers them when the padding is large.
     */
    private float validationRectTopBottomTrashHold = 0.6f;
    private float validationRectLeftRightTrashHold = 0.3f;
    /**
     * Colors that split the bar's length into equal bands; with a single entry every tick falls in
     * one band and is white.
     */
    private int[] scaleUnitsColorArray;
    /**
     * Raw location attribute, 0 to 3, read before setDefaultValues switches on it.
     */
    private int location;
    private Location levelerLocation;
    /**
     * True for a TOP or BOTTOM bar; onDraw uses it to pick between the horizontal and vertical
     * drawing paths.
     */
    private boolean isHorizontalLevel;
    /**
     * Validity flags from updateLevelerLocation; which one drives the pass or fail colors depends
     * on bar direction and on landscape mode.
     */
    private boolean validOrientationX;
    private boolean validOrientationY;

    @SuppressLint("Recycle")
    public ScaleLeveler(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Three styleable sets are read from the same attribute set; all three are recycled at the
        // end, once every value has been read.
        TypedArray oneLvlData = context.obtainStyledAttributes(attrs,
                R.styleable.OneUnitsLeveler);
        TypedArray twoLvlData = context.obtainStyledAttributes(attrs,
                R.styleable.TwoUnitsLeveler);
        TypedArray scaleLvlData = context.obtainStyledAttributes(attrs,
                R.styleable.ScaleLeveler);
        strokeWidthContainer = 5;
        strokeWidthInner = 5;
        levelerTrashold = 0.047f;
        levelerTrasholdSide = 0.036f;
        levelerTrasholdSidePortrait = 0.02f;
        levelerWidth = 100f;
        xValue = 0;
        yValue = 0;
        if(this.isHorizontalLevel){
        }
        colorOrientationPassContainer = 0x33000000;
        colorOrientationFailContainer = 0x33000000;
        colorOrientationPassArrow = 0xffffffff;
        colorOrientationFailArrow = 0xffff0000;
        defaultPaddingLeftAndRight = twoLvlData.getDimension(
                R.styleable.TwoUnitsLeveler_paddingLeftAndRight, 0f);
        defaultPaddingTopAndBottom = twoLvlData.getDimension(
                R.styleable.TwoUnitsLeveler_paddingTopAndBottom, 0f);

        // Default 0 places the bar at the top when the attribute is absent.
        location = twoLvlData.getInteger(
                R.styleable.TwoUnitsLeveler_levelerLocation, 0);
        // Must run after location is read, because it switches on it; zero paddings are replaced
        // with per-location defaults here.
        setDefaultValues(defaultPaddingLeftAndRight, defaultPaddingTopAndBottom);

        this.isHorizontalLevel = false;
        if (levelerLocation == Location.TOP || levelerLocation == Location.BOTTOM) {//top or bottom
            this.isHorizontalLevel = true;
        }
        isDraggingEnable = oneLvlData.getBoolean(R.styleable.OneUnitsLeveler_isDraggingEnable, true);
        isFadeAnimationEnable = oneLvlData.getBoolean(R.styleable.OneUnitsLeveler_isFadeOutEnable, true);

        this.isHorizontalLevel = false;
        // Location 0 (top) and 1 (bottom) give a horizontal bar; 2 and 3 give a vertical one.
        if (location == 0 || location == 1) {//top or bottom
            this.isHorizontalLevel = true;
        }

        // The padding here already has the defaults applied, so a LEFT bar with no attribute (25)
        // keeps 0.3. A vertical bar with padding 150 insets by 0.15 instead, and a horizontal bar
        // with padding over 250 insets by 0.3 instead of 0.6.
        if (!isHorizontalLevel && defaultPaddingTopAndBottom > 140) {

            validationRectLeftRightTrashHold  = 0.15f;
        }
        else if (isHorizontalLevel && defaultPaddingTopAndBottom > 250) {
            validationRectTopBottomTrashHold = 0.3f;
        }

        // Default gap is 200, then clamped: an attribute of 500 becomes 400 and one of 10 becomes
        // 20.
        scaleUnitGap = scaleLvlData.getDimension(
                R.styleable.ScaleLeveler_scaleUnitGap, 200f);
        scaleUnitGap = Math.min(scaleUnitGap, MAX_SCALE_UNIT_GAP);
        scaleUnitGap = Math.max(scaleUnitGap, MIN_SCALE_UNIT_GAP);


        isWithColoreRange = scaleLvlData.getBoolean(R.styleable.ScaleLeveler_userColorsInScale, false);

        int red = 0xFFF02D48;
        int orange = 0xFFF7941E;
        int green = 0xFF8DC73F;

        // Five symmetric bands, so the middle fifth of the bar is green, the next fifths orange
        // and both ends red; on a bar 1000 px long each band is 200 px.
        if(isWithColoreRange){
            // set an array of colors to make the mix in color between guiding lines
            this.scaleUnitsColorArray = new int[]{red, orange, green, orange, red};
        }else{
            this.scaleUnitsColorArray = new int[]{0xffffffff};
        }

        oneLvlData.recycle();
        twoLvlData.recycle();
        scaleLvlData.recycle();
        // Runs last, because the container paint takes colorOrientationFailContainer and the
        // stroke width set above.
        init();

    }

    public boolean isDraggingEnable() {
        return isDraggingEnable;
    }

    public boolean isFadeAnimationEnable() {
        return isFadeAnimationEnable;
    }

    /**
     * The frame is stored as given. Geometry is built from it only while the rectangles are still
     * null, so a later call does not move a bar that has already been laid out.
     */
    public void setFrame(Rect ValidationRect){
        this.frame = ValidationRect;
    }

    /**
     * Reads no XML attributes, so location, the paddings, scaleUnitGap and the color array keep
     * their Java default values; only the numeric defaults below are set.
     */
    public ScaleLeveler(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        strokeWidthContainer = 5;
        strokeWidthInner = 5;
        levelerTrashold = 0.047f;
        levelerTrasholdSide = 0.036f;
        levelerTrasholdSidePortrait = 0.02f;
        levelerWidth = 100f;
        xValue = 0;
        yValue = 0;
        init();
    }


    private void init() {
        // In the layout editor preview nothing is prepared, so both paints stay null there.
        if (!isInEditMode()) {

            arrowPaint = new Paint();
            arrowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            arrowPaint.setAntiAlias(true);
            // This starting color is overwritten on every draw by the pass or fail arrow color.
            arrowPaint.setColor(this.context.getResources().getColor(R.color.counter_background));

            rectanglePaintContainer = new Paint();
            rectanglePaintContainer.setColor(colorOrientationFailContainer);
            rectanglePaintContainer.setStyle(Paint.Style.FILL_AND_STROKE);
            rectanglePaintContainer.setStrokeWidth(strokeWidthContainer);

            // setLayerType exists from API 11, so the software layer is requested only there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

        }
    }

    /**
     * Meaningful only after the first draw has built mainRectangleUpper; before that the field is
     * null.
     */
    public float[] getUpperMainRectSize() {
        return new float[]{mainRectangleUpper.width(), mainRectangleUpper.height()};
    }

    public float[] getLeftRightRectSize() {
        return new float[]{mainRectangleSide.width(), mainRectangleSide.height()};
    }

    /**
     * Makes the view visible and schedules a redraw with the current tilt state.
     */
    public void showLeveler() {
        this.setVisibility(View.VISIBLE);
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

       if(this.isHorizontalLevel){
           // draw the horizontal oriented scale with the user selected position
           drawHorizontalLeveler(canvas);
       }else{
           // draw the vertical oriented scale with the user selected position
           drawVerticalLeveler(canvas);
       }

    }

    /**
     * The parameters shadow the fields; a zero padding means the attribute was not set. For
     * example, TOP with both paddings zero becomes 45 left and right and 18 top and bottom. Any
     * other location value leaves levelerLocation null and the paddings as read.
     */
    private void setDefaultValues(float defaultPaddingLeftAndRight, float defaultPaddingTopAndBottom) {
        switch (location) {
            case 0: // top
                this.levelerLocation = Location.TOP;
                this.defaultPaddingLeftAndRight = defaultPaddingLeftAndRight == 0 ? 45 : defaultPaddingLeftAndRight;
                this.defaultPaddingTopAndBottom = defaultPaddingTopAndBottom == 0 ? 18 : defaultPaddingTopAndBottom;
                break;
            case 1:
                this.levelerLocation = Location.BOTTOM;
                this.defaultPaddingLeftAndRight = defaultPaddingLeftAndRight == 0 ? 30 : defaultPaddingLeftAndRight;
                this.defaultPaddingTopAndBottom = defaultPaddingTopAndBottom == 0 ? 45 : defaultPaddingTopAndBottom;
                break;
            case 2:
                this.levelerLocation = Location.LEFT;
                this.defaultPaddingLeftAndRight = defaultPaddingLeftAndRight == 0 ? 18 : defaultPaddingLeftAndRight;
                this.defaultPaddingTopAndBottom = defaultPaddingTopAndBottom == 0 ? 25 : defaultPaddingTopAndBottom;
                break;
            case 3:
                this.levelerLocation = Location.RIGHT;
                this.defaultPaddingLeftAndRight = defaultPaddingLeftAndRight == 0 ? 45 : defaultPaddingLeftAndRight;
                this.defaultPaddingTopAndBottom = defaultPaddingTopAndBottom == 0 ? 15 : defaultPaddingTopAndBottom;
                break;

        }
    }

    private void drawHorizontalLeveler(Canvas canvas) {

        // mainRectangleUpper is built in the first pass. The bar, its scale units and the arrow
        // are drawn in every pass. setFrame must be called before the first draw, because
        // frame is read below in every pass.
        if (mainRectangleUpper == null) {
            // draws the main recatngle scale according to the screen size and location
            drawRectInLocation();
        }
            // draw the main rectangle
            canvas.drawRoundRect(mainRectangleUpper, 15, 15,
                    rectanglePaintContainer);

            // draw the scale units of the leveler
            int numberOfHorizontalScaleUnits =
                    (int) Math.floor(mainRectangleUpper.width() / scaleUnitGap);
            // Example: a bar 900 wide with gap 200 gives floor(4.5) = 4 ticks, which is even, so
            // 5; an odd count puts one tick exactly at the bar's center.
            if (numberOfHorizontalScaleUnits % 2 == 0) {
                // In order to maintain middleness we must have odd number of scale units
                numberOfHorizontalScaleUnits += 1;
            }

            // Centers the tick run: 5 ticks span 4 * 200 = 800, so the first sits (900 - 800) / 2
            // = 50 in, with the middle tick at left + 450. The count never spans more than the
            // width, so this gap is never negative.
            float originHorizontalGap =
                    (mainRectangleUpper.width() -
                            (numberOfHorizontalScaleUnits - 1) * scaleUnitGap) / 2;

            for (int i = 0; i < numberOfHorizontalScaleUnits; ++i) {
                drawScaleUnit(mainRectangleUpper.left + originHorizontalGap + i * scaleUnitGap,
                        canvas, true);
            }


        // A horizontal bar follows the X flag in landscape and the Y flag in portrait, the
        // opposite of the vertical bar.
        boolean isOriantationValid;
        if(this.isLandscapeMode){
            isOriantationValid = validOrientationX;
        }else{
            isOriantationValid = validOrientationY;
        }

        // The bar was already drawn above, so the container color chosen here shows on the next
        // pass; both container colors hold the same value.
        if (isOriantationValid) {
            rectanglePaintContainer.setColor(colorOrientationPassContainer);
            arrowPaint.setColor(colorOrientationPassArrow);
        } else {
            rectanglePaintContainer.setColor(colorOrientationFailContainer);
            arrowPaint.setColor(colorOrientationFailArrow);
        }
        // This factor scales with the frame width relative to 974: a frame 1948 wide gives 2, one
        // 1500 wide about 1.54. The arrow's travel per accelerometer unit therefore changes
        // smoothly with frame width.
        convertPixelsToAccelerometerUpper = levelerTrashold * validationRectangleUpper.width() *
                (frame.width / 974f);
        // limitation of the arrow indicator sign width
        float arrowWidth = (mainRectangleUpper.bottom - mainRectangleUpper.top) * 0.5f;
        // put the center of the scale location
        float arrowX = validationRectangleUpper.centerX();
        // increase the arrow location in the x value that back from the accelerometer
        float circleXLocation = checkArrowLocationX(arrowX + xValue * convertPixelsToAccelerometerUpper, mainRectangleUpper);
        // With the color range on, the band color under the arrow replaces the pass or fail arrow
        // color.
        if(this.isWithColoreRange){
            // set the color of the arrow indicator according to the location
            arrowPaint.setColor(getScaleColorWithPosition(circleXLocation, true));
        }

        // The triangle's three vertices take the first three entries, all set to the arrow color.
        int[] colors = new int[]{
                (arrowPaint.getColor()), (arrowPaint.getColor()),
                (arrowPaint.getColor()), 0xff000000,
                0xff000000, 0xff000000};

        // The tip sits at the validation rectangle's vertical center; the base lies on its bottom
        // edge for TOP or its top edge for BOTTOM, half arrowWidth either side. A bar 100 thick
        // gives a base 50 px wide.
        float[] verts = new float[]{
                circleXLocation, validationRectangleUpper.centerY(),
                (circleXLocation + arrowWidth / 2),
                (levelerLocation == Location.TOP ? validationRectangleUpper.bottom : validationRectangleUpper.top),
                (circleXLocation - arrowWidth / 2),
                (levelerLocation == Location.TOP ? validationRectangleUpper.bottom : validationRectangleUpper.top)};

        canvas.drawVertices(Canvas.VertexMode.TRIANGLES, verts.length, verts,
                0, null, 0, colors, 0, null, 0, 0, arrowPaint);

    }

    /**
     * Draws one tick from 2 px inside the bar's outer edge to the bar's center line, so each tick
     * covers half the bar's thickness: from top for TOP, bottom for BOTTOM, left for LEFT, right
     * for RIGHT.
     */
    private void drawScaleUnit(float scalePosition, Canvas canvas, boolean isHorizontal) {
        // Check which color it should be first
        int scaleUnitColor = getScaleColorWithPosition(scalePosition, isHorizontal);
        // sets the color on the unit scale according to the position
        Paint scaleUnitPaint = new Paint();
        scaleUnitPaint.setStyle(Paint.Style.STROKE);
        scaleUnitPaint.setAntiAlias(true);
        scaleUnitPaint.setColor(scaleUnitColor);
        // draw the unit scale
        canvas.drawLine(// set the x location
                isHorizontal ? scalePosition : (this.levelerLocation == Location.LEFT ?
                        mainRectangleSide.left + 2 : mainRectangleSide.left + mainRectangleSide.width() - 2),
                // set the y location
                isHorizontal ? (this.levelerLocation == Location.TOP ?
                        mainRectangleUpper.top + 2 : mainRectangleUpper.top + mainRectangleUpper.height() - 2) : scalePosition,

                // Set the middle of the unite scale
                isHorizontal ? scalePosition : mainRectangleSide.left + mainRectangleSide.width() / 2,
                isHorizontal ? mainRectangleUpper.top + mainRectangleUpper.height() / 2 : scalePosition,
                scaleUnitPaint);
    }

    /**
     * Splits the bar's length into equal bands, one per color, and returns the color of the band
     * containing the position.
     */
    private int getScaleColorWithPosition(float scalePosition, boolean isHorizontal) {
        float scaleUnitSizeInPercent;

        if (isHorizontal) {
            scaleUnitSizeInPercent = mainRectangleUpper.width() / scaleUnitsColorArray.length;
        } else {
            scaleUnitSizeInPercent = mainRectangleSide.height() / scaleUnitsColorArray.length;
        }

        // Example: width 1000 with 5 colors gives bands of 200. A position at left + 450 gives
        // floor(449 / 200) = 2, green. The minus 1 puts a boundary point into the lower band: left
        // + 200 gives 0.
        int colorUnit = (int) Math.floor(
                (scalePosition - (isHorizontal ? mainRectangleUpper.left : mainRectangleSide.top) - 1) / scaleUnitSizeInPercent);

        // Avoid an out of bounders exceptions
        colorUnit = Math.max(colorUnit, 0);
        colorUnit = Math.min(colorUnit, scaleUnitsColorArray.length - 1);

        return scaleUnitsColorArray[colorUnit];

    }

    private void drawVerticalLeveler(Canvas canvas) {

        boolean isOriantationValid;

        // A vertical bar follows the Y flag in landscape and the X flag in portrait.
        if(this.isLandscapeMode){
            isOriantationValid = validOrientationY;
        }else{
            isOriantationValid = validOrientationX;
        }

        if (mainRectangleSide == null) {
            // draws the main recatngle scale according to the screen size and location
            drawRectInLocation();
        }

        // Unlike the horizontal path, the colors are set before the bar is drawn, so they take
        // effect in this pass.
        if (isOriantationValid) {
            rectanglePaintContainer.setColor(colorOrientationPassContainer);
            arrowPaint.setColor(colorOrientationPassArrow);
        } else {
            rectanglePaintContainer.setColor(colorOrientationFailContainer);
            arrowPaint.setColor(colorOrientationFailArrow);
        }

        // draw the main rectangle in vertical mode
        canvas.drawRoundRect(mainRectangleSide, 15, 15,
                rectanglePaintContainer);

        // select the vertical scale ratio according to the orientation
        float trahHoldLeveler = this.isLandscapeMode ? levelerTrasholdSide : levelerTrasholdSidePortrait;

        // Same frame-relative factor as the horizontal bar, here frame.height / 487. Example: a side
        // bar 600 high in landscape (0.036) with frame height 974 gives 600 * 0.036 * 2 = 43.2 px
        // per unit.
        convertPixelsToAccelerometerSide = (mainRectangleSide.height() * trahHoldLeveler) *
                (frame.height / 487f);// calculate the new location of the arrow indicator
        // put the center of the scale location
        float arrowY = validationRectangleSide.centerY();
        // limitation of the arrow indicator sign width
        float arrowWidth = (mainRectangleSide.right - mainRectangleSide.left) * 0.5f;
        // increase the arrow location in the y value that back from the accelerometer
        float circleYLocation = checkArrowLocationY(arrowY - yValue * convertPixelsToAccelerometerSide,
                mainRectangleSide);

        // With the color range on, the band under the arrow's y position sets the arrow color.
        if(this.isWithColoreRange){
            // set the color of the arrow indicator according to the location
            arrowPaint.setColor(getScaleColorWithPosition(circleYLocation, false));
        }

        int[] colors = new int[]{
                (arrowPaint.getColor()), (arrowPaint.getColor()),
                (arrowPaint.getColor()), 0xff000000,
                0xff000000, 0xff000000};

        // draw the scale units of the leveler
        int numberOfVerticalScaleUnits =
                (int) Math.floor(mainRectangleSide.height() / scaleUnitGap);
        // Same centering rule as the horizontal ticks: an odd count keeps one tick at the bar's
        // vertical middle.
        if (numberOfVerticalScaleUnits % 2 == 0) {
            // In order to maintain middleness we must have odd number of scale units
            numberOfVerticalScaleUnits += 1;
        }

        float originVerticalGap =
                (mainRectangleSide.height() -
                        (numberOfVerticalScaleUnits - 1) * scaleUnitGap) / 2;

        // Ticks run from the top down, starting originVerticalGap below mainRectangleSide.top.
        for (int i = 0; i < numberOfVerticalScaleUnits; ++i) {
            // draw each scale unit
             drawScaleUnit(mainRectangleSide.top + originVerticalGap + i * scaleUnitGap,
                     canvas, false);
        }

        // The tip sits at the validation rectangle's horizontal center. The base lies on its right
        // edge for LEFT or its left edge for RIGHT, spanning half arrowWidth above and below the
        // arrow's y position.
        float[] verts = new float[]{
                validationRectangleSide.centerX(), circleYLocation,
                (levelerLocation == Location.LEFT ? validationRectangleSide.right : validationRectangleSide.left), (circleYLocation + arrowWidth / 2),
                (levelerLocation == Location.LEFT ? validationRectangleSide.right : validationRectangleSide.left), (circleYLocation - arrowWidth / 2)};

        // implement the location of the arrow according to the y degree value
        canvas.drawVertices(Canvas.VertexMode.TRIANGLES, verts.length, verts,
                0, null, 0, colors, 0, null, 0, 0, arrowPaint);
    }


    /**
     * Keeps the arrow on the bar: with left 45 and right 955, a computed 1200 becomes 955 and -30
     * becomes 45.
     */
    private float checkArrowLocationX(float currentArrowXlocation, RectF mainRectangle) {
        if (currentArrowXlocation < mainRectangle.left) {
            currentArrowXlocation = mainRectangle.left;
        }

        if (currentArrowXlocation > mainRectangle.right) {
            currentArrowXlocation = mainRectangle.right;
        }

        return currentArrowXlocation;
    }

    /**
     * Clamps against the side bar's top and bottom, so the arrow never leaves the vertical bar,
     * however large yValue gets.
     */
    private float checkArrowLocationY(float currentArrowYlocation, RectF mainRectangle) {
        if (currentArrowYlocation < mainRectangleSide.top) {
            currentArrowYlocation = mainRectangleSide.top;
        }

        if (currentArrowYlocation > mainRectangleSide.bottom) {
            currentArrowYlocation = mainRectangleSide.bottom;
        }

        return currentArrowYlocation;
    }

    /**
     * vec needs at least three entries; index 0 is not read. In landscape x takes vec[1] and y
     * takes vec[2]; portrait swaps them. invalidate then schedules onDraw with the new values.
     */
    public void updateLevelerLocation(float[] vec, boolean isValidX, boolean isValidY, boolean isPortrait) {

        this.isValidOrintation = (isValidX && isValidY);
        this.validOrientationX = isValidX;
        this.validOrientationY = isValidY;
        yValue = vec[2];
        xValue = vec[1];
        this.isLandscapeMode = true;

        if (isPortrait) {
            xValue = vec[2];
            yValue = vec[1];
            this.isLandscapeMode = false;
        }

        this.invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Takes the sizes from the specs whatever their mode, so under AT_MOST the view uses the
        // full size the parent offers.
        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * Sets the drawing of the rectangle in the correct location
     */
    private void drawRectInLocation() {

        // Without a frame nothing is built and the rectangles stay null.
        if (this.frame == null) {
            return;
        } else {
            switch (levelerLocation) {
                case TOP:
                    // Example: frame at 0, 0 and 1000 wide with paddings 45 and 18 gives a bar
                    // from 45 to 955 across and 18 to 118 down.
                    int yTop = (int) (frame.y + defaultPaddingTopAndBottom);

                    this.mainRectangleUpper = new RectF(frame.x + defaultPaddingLeftAndRight,
                            yTop,
                            frame.x + frame.width - defaultPaddingLeftAndRight,
                            yTop + levelerWidth);

                    // The inset is proportional to the bar's left coordinate: with left 45 and
                    // threshold 0.6, the validation span runs from 72 to 955 - 27 = 928, whose
                    // center stays at 500, the bar's center.
                    this.validationRectangleUpper = new RectF((mainRectangleUpper.left *
                            (validationRectTopBottomTrashHold +1)),
                            mainRectangleUpper.top, mainRectangleUpper.right - (mainRectangleUpper.left *
                            validationRectTopBottomTrashHold), mainRectangleUpper.bottom);

                    break;
                case BOTTOM:

                    // The bar's top edge sits the padding above the frame's bottom, and the bar
                    // extends levelerWidth downward from there.
                    int yBottom = (int) (frame.y + frame.height - defaultPaddingTopAndBottom);

                    this.mainRectangleUpper = new RectF(frame.x + defaultPaddingLeftAndRight,
                            yBottom,
                            frame.x + frame.width - defaultPaddingLeftAndRight,
                            yBottom + levelerWidth);

                    this.validationRectangleUpper = new RectF((mainRectangleUpper.left *
                            (validationRectTopBottomTrashHold +1)),
                            mainRectangleUpper.top, mainRectangleUpper.right - (mainRectangleUpper.left *
                            validationRectTopBottomTrashHold), mainRectangleUpper.bottom);
                    break;
                case LEFT:

                    // Example: frame at 0, 0 and 1000 high with paddings 18 and 25 gives a bar
                    // from 18 to 118 across and 25 to 975 down.
                    int xLeft = (int) (frame.x + defaultPaddingLeftAndRight);

                    this.mainRectangleSide = new RectF(xLeft,
                            frame.y + defaultPaddingTopAndBottom,
                            xLeft + levelerWidth,
                            frame.y + frame.height - defaultPaddingTopAndBottom);

                    // With threshold 0.3 the validation span runs from 25 * 1.3 = 32.5 to 975 -
                    // 7.5 = 967.5, so its center, the arrow's rest point, is 500.
                    this.validationRectangleSide = new RectF(mainRectangleSide.left,
                            (mainRectangleSide.top * (validationRectLeftRightTrashHold + 1)), mainRectangleSide.right,
                            (mainRectangleSide.bottom - mainRectangleSide.top * validationRectLeftRightTrashHold));
                    break;
                case RIGHT:
                    // The bar's left edge sits the padding inside the frame's right edge, and the
                    // bar extends levelerWidth to the right of it.
                    int xRight = (int) (frame.x + frame.width - defaultPaddingLeftAndRight);

                    this.mainRectangleSide = new RectF(xRight,
                            frame.y + defaultPaddingTopAndBottom,
                            xRight + levelerWidth,
                            frame.y + frame.height - defaultPaddingTopAndBottom);

                    this.validationRectangleSide = new RectF(mainRectangleSide.left,
                            (mainRectangleSide.top * (validationRectLeftRightTrashHold + 1)), mainRectangleSide.right,
                            (mainRectangleSide.bottom - mainRectangleSide.top * validationRectLeftRightTrashHold));

                    break;
                default:
                    break;

            }
        }
    }
}
