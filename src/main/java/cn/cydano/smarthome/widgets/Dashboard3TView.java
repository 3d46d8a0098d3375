/*
 * Draws a round dial with a 300-degree tick ring, a large centre temperature, a mode icon,
 * temperature and measured-value markers, up and down buttons in the bottom gap, and volume, light
 * and timer badges, and turns taps on those controls into value changes. onSizeChanged passes the
 * size to updateLayout, which sets the centre, the ring radii and the bounding rectangles that
 * onDraw and the hit tests share. onDraw rebuilds the button paths, their regions and the badge
 * rectangles on every frame, and onTouchEvent hit-tests against those shapes. The public setters
 * and animateValues change the shared fields and request a redraw, while the three listeners hear
 * of user changes only when the finger lifts.
 */
package cn.cydano.smarthome.widgets;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Region;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import cn.cydano.lkcsdk.api.LkcLog;
import cn.cydano.smarthome.R;
import com.brinovex.core.sdk.util.DisplayUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Dashboard3TView extends View {

    private Context context;

    private Paint backgroundPaint;

    private Paint tickPaint;
    private Paint upButtonPaint;
    private Paint downButtonPaint;
    private Paint bitmapPaint;
    private Paint valuePaint;
    private Paint volumeLabelPaint;

    private Paint timerLabelPaint;

    private Paint lightLabelPaint;
    private Paint leftLampPaint;
    private Paint rightLampPaint;

    private int viewWidth;
    private int viewHeight;
    private int centerX;
    private int centerY;
    private RectF outerRect;
    private RectF innerRect;
    private int radius = 0;
    private int outerRadius;
    private int innerRadius;

    private Bitmap[] modeIcons;
    private Bitmap upIconBitmap;
    private Bitmap downIconBitmap;

    private Path upButtonPath;
    private Region upButtonRegion;
    private Path downButtonPath;
    private Region downButtonRegion;
    private RectF volumeButtonRect;
    private Point volumeLabelPoint;
    private RectF lightButtonRect;
    private Point lightLabelPoint;

    private Path measuredValuePath;
    private Path temperaturePath;

    /**
     * Index into modeIcons, so the usable values are 0 to 4; 1 is the only mode in which the up
     * and down buttons change the temperature.
     */
    private int editMode = 0;
    private float temperature;
    private float measuredValue;
    private int volumeLevel;
    private String volumeLabel = "未知";

    private String timerLabel = "";

    /**
     * Two-bit lamp state cycled 0 to 3 by taps; bit 0 lights the left lamp and bit 1 the right
     * lamp.
     */
    private int lightState;

    private TemperatureChangedListener temperatureListener;
    private VolumeChangedListener volumeListener;
    private LightChangedListener lightListener;

    /**
     * Degrees in canvas convention (0 at three o'clock, increasing clockwise), recomputed in every
     * onDraw.
     */
    private int temperatureAngle;
    private int measuredValueAngle;
    // Where the finger went down: the release reports the control pressed there.
    private int downX, downY;

    private DecimalFormat decimalFormat = null;

    public Dashboard3TView(Context context) {
        this(context, null);
    }

    public Dashboard3TView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Dashboard3TView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        // Shadow layers on shapes other than text render only in software on the older hardware
        // pipelines, so the software layer keeps the backgroundPaint's shadow visible.
        this.setLayerType(LAYER_TYPE_SOFTWARE, null);

        // Locale.US fixes the decimal separator to '.', which Float.parseFloat in animateValues
        // needs; a locale with a comma separator would produce text it cannot parse. The pattern
        // keeps at most one fractional digit, so 23.46 becomes "23.5".
        decimalFormat = new DecimalFormat("##.#", new DecimalFormatSymbols(Locale.US));

        // Order matters: editMode picks the icon by its position in this array.
        modeIcons = new Bitmap[] { BitmapFactory.decodeResource(getResources(), R.drawable.ic_dashboard_energy_conversation),
                BitmapFactory.decodeResource(getResources(), R.drawable.ic_dashboard_comfortable),
                BitmapFactory.decodeResource(getResources(), R.drawable.ic_dashboard_sleep),
                BitmapFactory.decodeResource(getResources(), R.drawable.ic_dashboard_time),
                BitmapFactory.decodeResource(getResources(), R.drawable.ic_dashboard_antifreeze)
        };

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        upButtonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        downButtonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        volumeLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timerLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lightLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        leftLampPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rightLampPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(getResources().getColor(R.color.color_dashboard_bg));
        backgroundPaint.setShadowLayer(30, 0, 0, getResources().getColor(R.color.color_dashboard_shadow));

        tickPaint.setColor(getResources().getColor(R.color.color_dashboard_indicator));
        tickPaint.setTextSize(DisplayUtils.dp2px(this.context, 30.0f));

        upButtonPaint.setStyle(Paint.Style.FILL);
        upButtonPaint.setColor(getResources().getColor(R.color.color_dashboard_control_button_bg));
        downButtonPaint.setStyle(Paint.Style.FILL);
        downButtonPaint.setColor(getResources().getColor(R.color.color_dashboard_control_button_bg));

        valuePaint.setColor(Color.WHITE);
        valuePaint.setTextAlign(Paint.Align.CENTER);

        volumeLabelPaint.setColor(Color.WHITE);
        volumeLabelPaint.setTextAlign(Paint.Align.CENTER);

        lightLabelPaint.setColor(Color.WHITE);
        lightLabelPaint.setTextAlign(Paint.Align.CENTER);

        timerLabelPaint.setColor(Color.WHITE);
        timerLabelPaint.setTextAlign(Paint.Align.CENTER);

        upIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_dashboard_control_up);
        downIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_dashboard_control_down);

        upButtonPath = new Path();
        downButtonPath = new Path();

        temperaturePath = new Path();
        measuredValuePath = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        updateLayout(w, h);
    }

    private void updateLayout(int w, int h) {
        this.viewWidth = w;
        this.viewHeight = h;

        centerX = this.viewWidth / 2;
        centerY = this.viewHeight / 2;

        // Worked example at 1080×1080 px and density 3: radius 540 − 90 = 450, outerRadius 441,
        // innerRadius 345, so ticks, markers and buttons share a 96 px ring inside a disc 30 dp
        // smaller than the view.
        radius = Math.min(centerX, centerY) - DisplayUtils.dp2px(this.context, 30);
        outerRadius = radius - DisplayUtils.dp2px(context, 3);
        innerRadius = outerRadius - DisplayUtils.dp2px(context, 32);

        outerRect = new RectF(centerX - outerRadius, centerY - outerRadius,
                centerX + outerRadius, centerY + outerRadius);

        innerRect = new RectF(centerX - innerRadius, centerY - innerRadius,
                centerX + innerRadius, centerY + innerRadius);

        // Both regions start as the full view bounds and are used as the clip for setPath in
        // onDraw, so touches before the first draw hit either button.
        upButtonRegion = new Region(0, 0, w, h);
        downButtonRegion = new Region(0, 0, w, h);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Ticks and the centre text are drawn around the origin after this translate; restore()
        // must come before the buttons, whose paths use outerRect and innerRect in view
        // coordinates.
        canvas.save();
        canvas.translate(centerX, centerY);

        canvas.drawCircle(0, 0, radius, backgroundPaint);

        //draw value
        valuePaint.setTextSize(DisplayUtils.dp2px(this.context, 65.0f));
        valuePaint.setFakeBoldText(true);
        float offsetY = getFontOffsetY();
        // getFontOffsetY returns half the text height, so the baseline sits a quarter of that
        // height below the centre.
        canvas.drawText(String.valueOf(temperature), 0, offsetY / 2, valuePaint);

        //draw mode icon
        int w = modeIcons[editMode].getWidth();
        int h = modeIcons[editMode].getHeight();
        // The icon top lies halfway between the text baseline and innerRadius − h, the height at
        // which the icon's bottom would touch the inner circle.
        canvas.drawBitmap(modeIcons[editMode], -w/2, (offsetY / 2 + (innerRadius-h)) / 2, bitmapPaint);

        //draw tick
        int angle = 2;
        int tickCount = 150;

        canvas.rotate(120);
        for (int i = 0; i < tickCount; i++) {
            canvas.drawLine(innerRadius, 0, outerRadius, 0, tickPaint);
            canvas.rotate(angle);
        }

        canvas.restore();

        //draw up button
        upButtonPath.reset();
        // The up wedge spans 60 to 89 degrees and the down wedge 91 to 120, both inside the tick
        // gap with a 2-degree split around straight down (90). Each path runs along the outer arc
        // and back along the inner arc, so close() yields a closed ring segment.
        upButtonPath.addArc(outerRect, 60, 29);
        upButtonPath.arcTo(innerRect, 89, -29);
        upButtonPath.close();
        // Passing the region as its own clip intersects the path with the region's previous area;
        // while the layout is unchanged the path is identical each frame, so the region stays the
        // wedge.
        upButtonRegion.setPath(upButtonPath, upButtonRegion);
        canvas.drawPath(upButtonPath, upButtonPaint);

        //draw down button
        downButtonPath.reset();
        downButtonPath.addArc(outerRect, 91, 29);
        downButtonPath.arcTo(innerRect, 120, -29);
        downButtonPath.close();
        downButtonRegion.setPath(downButtonPath, downButtonRegion);
        canvas.drawPath(downButtonPath, downButtonPaint);

        temperaturePath.reset();
        // Maps 0 to 50 linearly onto 120 to 420 degrees, the tick sweep: 25 gives 150 + 120 = 270,
        // straight up, and the button limits 7 and 28 give 162 and 288. The cast truncates to
        // whole degrees, and the marker is a 3-degree wedge starting there.
        temperatureAngle = (int)(300.0f * temperature / 50.0f + 120);
        temperaturePath.addArc(outerRect, temperatureAngle, 3);
        temperaturePath.arcTo(innerRect, temperatureAngle + 3, -3);
        temperaturePath.close();
        canvas.drawPath(temperaturePath, tickPaint);

        measuredValuePath.reset();
        measuredValueAngle = (int)(300.0f * measuredValue / 50.0f + 120);
        measuredValuePath.addArc(outerRect, measuredValueAngle, 3);
        measuredValuePath.arcTo(innerRect, measuredValueAngle + 3, -3);
        measuredValuePath.close();
        canvas.drawPath(measuredValuePath, tickPaint);

        //draw measured value
        Point point = labelPointAtAngle(measuredValueAngle);
        valuePaint.setFakeBoldText(false);
        valuePaint.setTextSize(DisplayUtils.dp2px(this.context, 16.0f));
        canvas.drawText(String.valueOf(measuredValue), point.x, point.y, valuePaint);

        //draw temperature value
        point = pointAtAngle(temperatureAngle + 10);
        valuePaint.setFakeBoldText(false);
        valuePaint.setTextSize(DisplayUtils.dp2px(this.context, 16.0f));
        offsetY = getFontOffsetY();
        canvas.drawText(String.valueOf(temperature), point.x, point.y + offsetY / 2, valuePaint);

        //draw up and down icons
        Point topPoint = pointAtAngle(75);
        Point bottomPoint = pointAtAngle(105);
        w = upIconBitmap.getWidth();
        h = upIconBitmap.getHeight();
        canvas.drawBitmap(upIconBitmap, topPoint.x - w / 2, topPoint.y - h / 2, bitmapPaint);
        canvas.drawBitmap(downIconBitmap, bottomPoint.x - w / 2, bottomPoint.y - h / 2, bitmapPaint);

        //draw volume tip
        volumeButtonRect = new RectF(pointAtAngle(180).x - DisplayUtils.dp2px(this.context, 35), pointAtAngle(135).y + DisplayUtils.dp2px(this.context, 50),
                pointAtAngle(180).x + DisplayUtils.dp2px(this.context, 35), pointAtAngle(135).y + DisplayUtils.dp2px(this.context, 75));
        Paint volumeTipBgPaint = new Paint();
        volumeTipBgPaint.setColor(getResources().getColor(R.color.color_dashboard_tip_bg));
        volumeTipBgPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(volumeButtonRect, 30, 30, volumeTipBgPaint);
        volumeLabelPoint = pointAtAngle(180);
        volumeLabelPaint.setTextSize(DisplayUtils.dp2px(this.context, 14.0f));
        volumeLabelPaint.setFakeBoldText(true);
        volumeLabelPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(volumeLabel, volumeLabelPoint.x, pointAtAngle(135).y + DisplayUtils.dp2px(this.context, 68), volumeLabelPaint);

        //draw timer tip
        point = pointAtAngle(0);
        timerLabelPaint.setTextSize(DisplayUtils.dp2px(this.context, 14.0f));
        timerLabelPaint.setFakeBoldText(true);
        // Timer text is centred 65 dp left of and 50 dp below the ring point at 0 degrees; option
        // 0 leaves an empty label, so nothing shows.
        canvas.drawText(timerLabel, point.x - DisplayUtils.dp2px(this.context, 65), point.y + DisplayUtils.dp2px(this.context, 50), timerLabelPaint);

        //draw light tip
        lightButtonRect = new RectF(pointAtAngle(0).x - DisplayUtils.dp2px(this.context, 35), pointAtAngle(45).y + DisplayUtils.dp2px(this.context, 40),
                pointAtAngle(0).x + DisplayUtils.dp2px(this.context, 35), pointAtAngle(45).y + DisplayUtils.dp2px(this.context, 65));
        Paint lightTipBgPaint = new Paint();
        lightTipBgPaint.setColor(getResources().getColor(R.color.color_dashboard_tip_bg));
        lightTipBgPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(lightButtonRect, 30, 30, lightTipBgPaint);
        lightLabelPoint = pointAtAngle(0);
        lightLabelPaint.setTextSize(DisplayUtils.dp2px(this.context, 14.0f));
        lightLabelPaint.setFakeBoldText(true);
        lightLabelPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("灯光", lightLabelPoint.x, pointAtAngle(45).y + DisplayUtils.dp2px(this.context, 58), lightLabelPaint);

        //draw lamp icon
        String stateBinary = Integer.toBinaryString(lightState);
        if (stateBinary.length() == 1) {
            stateBinary = new StringBuffer("0").append(stateBinary).toString();
        }
        LkcLog.logDebug("dash_light_value_render_" + lightState);
        leftLampPaint.setAntiAlias(true);
        leftLampPaint.setColor(stateBinary.endsWith("1") ? Color.GREEN : getResources().getColor(R.color.color_dashboard_tip_bg));
        // Lamp offsets (25) and radius (15) are raw pixels, unlike the dp-scaled y, which sits 10
        // dp below the light badge.
        canvas.drawCircle(lightLabelPoint.x - 25, pointAtAngle(45).y + DisplayUtils.dp2px(this.context, 75), 15, leftLampPaint);
        rightLampPaint.setAntiAlias(true);
        rightLampPaint.setColor(stateBinary.startsWith("1") ? Color.GREEN : getResources().getColor(R.color.color_dashboard_tip_bg));
        canvas.drawCircle(lightLabelPoint.x + 25, pointAtAngle(45).y + DisplayUtils.dp2px(this.context, 75), 15, rightLampPaint);
    }

    private Point pointAtAngle(float angle) {
        Point point = new Point();
        // Returns the point on the circle midway between the inner and outer radii; integer
        // halving drops an odd pixel. With the example sizes that radius is 393 px, so 0 degrees
        // gives (centerX + 393, centerY).
        point.x = (int)(centerX + (outerRadius+innerRadius)/2 * Math.cos(angle * Math.PI / 180));
        point.y = (int)(centerY + (outerRadius+innerRadius)/2 * Math.sin(angle * Math.PI / 180));
        return point;
    }

    private Point labelPointAtAngle(float angle) {
        Point point = new Point();
        point.x = (int)(centerX + (outerRadius+innerRadius)/2 * Math.cos(angle * Math.PI / 180));
        // Only y uses the radius raised by 30 dp (half of the 60 dp added), 483 px in the example,
        // so x matches pointAtAngle.
        point.y = (int)(centerY + (outerRadius+DisplayUtils.dp2px(context, 60)+innerRadius)/2 * Math.sin(angle * Math.PI / 180));
        return point;
    }

    private float getFontOffsetY() {
        // Ascent is negative and descent positive, so this is half the full text height at
        // valuePaint's current size, which callers must set first.
        return Math.abs(valuePaint.getFontMetrics().ascent - valuePaint.getFontMetrics().descent) / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int)event.getX();
        int y = (int)event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                // The else-if chain checks the button wedges before the badges, so a point in both
                // counts as a button; outside edit mode 1 a button tap only redraws.
                if (upButtonRegion.contains(x, y)) {
                    if (editMode == 1) {
                        upButtonPaint.setColor(getResources().getColor(R.color.color_dashboard_control_button_bg_pressed));
                        // Steps are whole degrees clamped to 7..28, e.g. 27.6 + 1 becomes 28.
                        temperature += 1.0f;
                        if (temperature > 28) temperature = 28;
                    }
                    postInvalidate();
                } else if (downButtonRegion.contains(x, y)) {
                    if (editMode == 1) {
                        downButtonPaint.setColor(getResources().getColor(R.color.color_dashboard_control_button_bg_pressed));
                        temperature -= 1.0f;
                        if (temperature < 7) temperature = 7;
                    }
                    postInvalidate();
                } else if (volumeButtonRect.contains(x, y)) {
                    // Each tap cycles 0, 1, 2, 3 and wraps back to 0. setVolume then updates
                    // the label and redraws.
                    volumeLevel++;
                    if (volumeLevel > 3) volumeLevel = 0;
                    setVolume(volumeLevel);
                } else if (lightButtonRect.contains(x, y)) {
                    // Cycles 0 to 3 like the volume and redraws the lamps directly; the listener
                    // learns the new state on release.
                    lightState++;
                    if (lightState > 3) lightState = 0;
                    LkcLog.logDebug("dash_light_value_" + lightState);
                    postInvalidate();
                }
                break;

            // Pressed colours are always reset on release. The listener of the control pressed
            // on ACTION_DOWN fires, wherever the finger is lifted, so a drag off a control still
            // reports the value it changed.
            case MotionEvent.ACTION_UP:
                upButtonPaint.setColor(getResources().getColor(R.color.color_dashboard_control_button_bg));
                downButtonPaint.setColor(getResources().getColor(R.color.color_dashboard_control_button_bg));
                postInvalidate();

                if (upButtonRegion.contains(downX, downY) || downButtonRegion.contains(downX, downY)) {
                    // Reports the already clamped value, and only in edit mode 1, since the
                    // buttons change nothing otherwise.
                    if (temperatureListener != null && editMode == 1) temperatureListener.onTemperatureChanged(temperature);
                } else if (volumeButtonRect.contains(downX, downY)) {
                    if (volumeListener != null) volumeListener.onVolumeChanged(volumeLevel);
                } else if (lightButtonRect.contains(downX, downY)) {
                    if (lightListener != null) {
                        LkcLog.logDebug("dash_light_value_up_" + lightState);
                        lightListener.onLightChanged(lightState);
                    }
                }
                break;

            default:
                break;
        }

        // Consuming every event keeps the gesture with this view, so it receives the ACTION_UP
        // that fires the listeners.
        return true;
    }

    /**
     * Both values restart from 0 and reach their presets together over 2000 ms, speeding up toward
     * the end; each frame is rounded to one decimal, so the dial shows 21.3 rather than 21.2846.
     * Earlier values are overwritten and no listener is called.
     */
    public void animateValues(float measuredValuePreset, float temperaturePreset) {
        ValueAnimator measuredValueAnimator = ValueAnimator.ofFloat(0.0f, measuredValuePreset);
        measuredValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                measuredValue = Float.parseFloat(decimalFormat.format((float)animation.getAnimatedValue()));
                postInvalidate();
            }
        });

        ValueAnimator temperatureAnimator = ValueAnimator.ofFloat(0.0f, temperaturePreset);
        temperatureAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                temperature = Float.parseFloat(decimalFormat.format((float)animation.getAnimatedValue()));
                postInvalidate();
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(measuredValueAnimator, temperatureAnimator);
        animatorSet.setDuration(2000);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.start();
    }

    public void setOnTemperatureChangedListener(TemperatureChangedListener listener) {
        this.temperatureListener = listener;
    }

    public void setOnVolumeChangedListener(VolumeChangedListener listener) {
        this.volumeListener = listener;
    }

    public void setOnLightChangedListener(LightChangedListener listener) {
        this.lightListener = listener;
    }

    /**
     * onDraw indexes modeIcons with this value, so it must lie in 0..4.
     */
    public void setEditMode(int mode) {
        this.editMode = mode;
        postInvalidate();
    }

    /**
     * Not clamped to the buttons' 7..28 range; an up tap on 30 drops it to 28.
     */
    public void setTemperature(float value) {
        this.temperature = value;
        postInvalidate();
    }

    public void setMeasuredValue(float value) {
        this.measuredValue = value;
        postInvalidate();
    }

    /**
     * Levels outside 0..3 are stored but leave the previous label in place.
     */
    public void setVolume(int level) {
        this.volumeLevel = level;

        switch (this.volumeLevel) {
            case 0:
                volumeLabel = "静音";
                break;
            case 1:
                volumeLabel = "低音";
                break;
            case 2:
                volumeLabel = "中音";
                break;
            case 3:
                volumeLabel = "高音";
                break;
        }

        postInvalidate();
    }

    /**
     * Unknown options keep the current label; 0 clears it, hiding the timer text.
     */
    public void setTimerOption(int timerOption) {
        switch (timerOption) {
            case 0:
                timerLabel = "";
                break;
            case 1:
                timerLabel = "OFF:6h";
                break;
            case 2:
                timerLabel = "OFF:12h";
                break;
            case 3:
                timerLabel = "OFF:24h";
                break;
        }

        postInvalidate();
    }

    /**
     * Uses the same two-bit encoding as the lamps in onDraw and does not notify lightListener.
     */
    public void setLightState(int state) {
        this.lightState = state;
        postInvalidate();
    }

    /**
     * Callbacks invoked from onTouchEvent on ACTION_UP, each for the control pressed when the
     * gesture began.
     */
    public interface TemperatureChangedListener {
        void onTemperatureChanged(float temperature);
    }

    public interface VolumeChangedListener {
        void onVolumeChanged(int volumeLevel);
    }

    public interface LightChangedListener {
        void onLightChanged(int lightState);
    }
}
