/*
 * Draws a round countdown badge: a filled circle, a stroked ring and the current number centred
 * inside them. startCountdown sets the number, shows the view and triggers a draw. While counting
 * is on, each onDraw paints the current number, lowers it by one down to endInteger, may beep, and
 * schedules the next redraw, so the draw cycle itself is the timer. stopCountdown clears the flag
 * and hides the view, which ends the cycle. Paints are built once in init from the colour, size
 * and font attributes read in the constructor.
 */
package com.zenrivik.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenrivik.R;
import com.zenrivik.controllers.imageanalyze.CameraManagerController;

/*This is a custom widget to support count down UI.*/
public class Counter extends ImageView{

    private Paint circlePaint;
    private Paint borderPaint;
    private TextPaint textPaint;
    private Rect textBounds;

    private int initialValue;

    private final float strokeWidth = 5f;
    private Path path;
    private Context context;

    private boolean isStartCountdown;

    /**
     * The number drawn on the next onDraw; it is lowered after each draw while counting, never
     * below endInteger.
     */
    private int countDownValue = 0;

    private int beepSound = 0;
    private float totalTime;

    /**
     * These three hold colour resource ids, not colour values; init resolves them through the
     * Context's resources.
     */
    private int backgroundColor;
    private int textColor;
    private int borderColor;
    private float textSize = 38;
    /**
     * Line-spacing multiplier and extra spacing passed to StaticLayout when measuring text height.
     */
    private float mSpacingMult = 1;
    private float mSpacingAdd = 0;
    private final long defaultInterval = 1000;
    /**
     * startInteger is only exposed through getCountDownStartNumber, while endInteger is the floor
     * the countdown clamps to.
     */
    private int startInteger = 2, endInteger = 0;
    private String counterFont = "BOLD";
    private Typeface CounterTypface;

    /**
     * Attributes are read before init() because init builds the paints from these fields. An
     * absent attribute keeps the field's default.
     */
    public Counter(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.counter);
        startInteger = a.getInteger(R.styleable.counter_countDownStartValue,startInteger);
        endInteger = a.getInteger(R.styleable.counter_countDownStopValue,endInteger);
        backgroundColor = a.getResourceId(R.styleable.counter_counterBackground,R.color.counter_background);
        textColor = a.getResourceId(R.styleable.counter_counterTextColor,R.color.camera_counter_text_color);
        borderColor = a.getResourceId(R.styleable.counter_counterBorderColor,R.color.counter_border_color);
        textSize = a.getFloat(R.styleable.counter_counterTextSize,38); /*Default text size*/
        counterFont = a.getString(R.styleable.counter_counterFont);
        if(counterFont == null){
            counterFont = "BOLD";
        }

        // The TypedArray is recycled once all attributes are read, so it is not used after this
        // point.
        a.recycle();
        init();
    }

    /**
     * Skips the styled attributes, so every field keeps its initializer value when init runs.
     */
    public Counter(Context context,AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public int getCountDownStartNumber(){
        return startInteger;
    }

    private void init() {

    // In the layout editor no paints or path are created.
    if(!isInEditMode()) {
        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(context.getResources().getColor(backgroundColor));

        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setColor(context.getResources().getColor(borderColor));
        borderPaint.setAntiAlias(true);

        textPaint = new TextPaint();

        // Any font string other than the four listed, including one with different case, falls
        // back to bold.
        if(counterFont.equals("BOLD")) {
            CounterTypface = Typeface.defaultFromStyle(Typeface.BOLD);
        }else if(counterFont.equals("BOLD_ITALIC")) {
            CounterTypface = Typeface.defaultFromStyle(Typeface.BOLD_ITALIC);
        }else if(counterFont.equals("ITALIC")) {
            CounterTypface = Typeface.defaultFromStyle(Typeface.ITALIC);
        }else if(counterFont.equals("NORMAL")) {
            CounterTypface = Typeface.defaultFromStyle(Typeface.NORMAL);
        }else{
            CounterTypface = Typeface.defaultFromStyle(Typeface.BOLD);
        }


        textPaint.setTypeface(CounterTypface);
        textPaint.setTextSize(textSize);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(context.getResources().getColor(textColor));
        textPaint.setAntiAlias(true);

        path = new Path();
        textBounds = new Rect();
    }
    }

    /**
     * Method that will begin a new Count Down.
     * @param from the value the count down starts from
     */

    public void startCountdown(int from){
        isStartCountdown = true;
        initialValue = from;
        countDownValue = initialValue;
        this.setVisibility(VISIBLE);
        invalidate();
    }

    /**
     * Stops a count down already started and hides the view.
     */
    public void stopCountdown(){
        isStartCountdown = false;
        this.setVisibility(GONE);
    }

    /**
     * A shared, unattached Canvas that only gives StaticLayout something to draw into while
     * measuring.
     */
    private static final Canvas sTextResizeCanvas = new Canvas();


    /**
     * Sets the paint to textSize, lays out the text wrapped to the given width, and returns the
     * laid-out height in pixels.
     */
    private int getTextHeight(CharSequence source, TextPaint paint, int width, float textSize) {
        paint.setTextSize(textSize);
        StaticLayout staticLayout = new StaticLayout(source, paint, width,
                Layout.Alignment.ALIGN_NORMAL, mSpacingMult, mSpacingAdd, true);
        staticLayout.draw(sTextResizeCanvas);
        return staticLayout.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Only the width is used, for both the x and y centre, so the drawing assumes a square
        // view. With a width of 100, the fill circle sits at (48,48) with radius 46, and the ring
        // sits at (50,50) with radius 45.
        int heightCenter = (this.getWidth()/2);

        canvas.drawCircle((heightCenter)-2,heightCenter-2,heightCenter-4,circlePaint);

        path.addCircle(heightCenter, heightCenter, heightCenter-strokeWidth,
                Path.Direction.CW);
        canvas.drawPath(path, borderPaint);


        String display  = String.valueOf(countDownValue);

        int textHeight  = getTextHeight(display,textPaint,this.getWidth(),textSize);

        textPaint.getTextBounds(display, 0, display.length(), textBounds);

        int textWidth = textBounds.width();

        // Horizontal centring from the measured glyph bounds; for a width of 100 and a text width
        // of 20, xCoord is 40.
        int xCoord = ((this.getWidth() - textWidth)/2);

        /*For number 1 x-coord is not properly centered*/
        if(display.equals("1")){
            xCoord = xCoord - 5;
        }

        // textBounds.top is negative (above the baseline), so half of it raises the baseline. For
        // a height of 100, textHeight 50 and top −36, yCoord is (150/2) + (−18) = 57.
        int yCoord = ((this.getHeight() + textHeight)/2)
                + ((textBounds.top) / 2);

        canvas.drawText(display,xCoord,yCoord,textPaint);

        // The number has already been drawn, so startCountdown(3) shows 3 first and 2 one second
        // later.
        if(isStartCountdown) {

            // A new player is created on each tick, whether or not it is then started.
            final MediaPlayer beep = MediaPlayer.create(context,
                    R.raw.beep_android);

            countDownValue--;
            // Once the value reaches endInteger it stays there, and since the flag stays set, the
            // view keeps redrawing and may keep beeping every second until stopCountdown.
            countDownValue = countDownValue < endInteger ? endInteger : countDownValue;

            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            // Only normal ringer mode can beep; vibrate mode matches no case, so it stays silent
            // as well.
            switch (am.getRingerMode()) {
                case AudioManager.RINGER_MODE_SILENT:
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    if(CameraManagerController.countDownSound)
                    beep.start();
                    break;
            }

            // The next draw, which shows the new value, comes defaultInterval (1000 ms) later,
            // which gives one number per second without holding up the UI thread.
            postInvalidateDelayed(defaultInterval);
        }
    }
}
