/*
 * Draws a round thermostat-style dial with a tick ring, two tap sectors that raise and lower the
 * target temperature, markers and labels for the target and current temperature, a mode icon, a
 * volume tip box and an on/off timer label. User changes are reported through two listener
 * interfaces. onSizeChanged fixes the centre and ring radii that onDraw and the point helpers
 * read. onDraw rebuilds the button paths, their hit regions and the volume box on every pass, so
 * touches are tested against what was last drawn. onTouchEvent changes state on ACTION_DOWN and
 * notifies on ACTION_UP, while the setters and animateTo change state from outside and request a
 * redraw.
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
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import cn.cydano.smarthome.R;

import com.brinovex.core.sdk.util.DisplayUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Dashboard5TView extends View {

    private int radius = 0;
    private Paint backgroundPaint;
    private Paint indicatorPaint;
    private Paint increaseButtonPaint;
    private Paint decreaseButtonPaint;
    private Paint iconPaint;
    private Paint textPaint;
    private Paint tipPaint;
    private Paint statusPaint;
    private Paint labelPaint;

    private int viewWidth;
    private int viewHeight;

    private int centerX;
    private int centerY;

    private RectF outerRect;
    private RectF innerRect;

    private Context context;
    private int outerRadius;
    private int innerRadius;
    /**
     * Start angles of the two marker sectors, recomputed in onDraw from the temperatures; 0° is
     * three o'clock and angles grow clockwise, as in Canvas arcs.
     */
    private int currentAngle;
    private int targetAngle;

    private Bitmap upIcon;
    private Bitmap downIcon;

    private Path increaseArcPath;
    private Path decreaseArcPath;
    private Path targetPath;
    private Path currentPath;

    /**
     * Hit areas for the two buttons; they start as the whole view rectangle and take the sector
     * shape once onDraw sets their paths.
     */
    private Region increaseRegion;
    private Region decreaseRegion;

    /**
     * Stays within 0–3 when changed by taps; setVolumeLevel stores any value it is given.
     */
    private int volumeLevel;
    private float targetTemperature;
    private float currentTemperature;
    
    /**
     * onDraw indexes this array with mode, so mode must stay within 0–4. Field initializers run
     * after the View constructor, so getResources() is already usable here.
     */
    private Bitmap[] modeIcons = new Bitmap[]{
            BitmapFactory.decodeResource(getResources(),R.drawable.ic_dashboard_comfortable),
            BitmapFactory.decodeResource(getResources(),R.drawable.ic_dashboard_energy_conversation),
            BitmapFactory.decodeResource(getResources(),R.drawable.ic_dashboard_smart),
            BitmapFactory.decodeResource(getResources(),R.drawable.ic_dashboard_time),
            BitmapFactory.decodeResource(getResources(),R.drawable.ic_dashboard_sleep)
    };
    private int mode = 0;

    private Point tipLabelPoint;

    /**
     * Built in onDraw and also used as the volume tap target, so it is null until the first draw.
     */
    private RectF volumeRect;
    // Where the finger went down: the release reports the control pressed there.
    private int downX, downY;
    private OnTemperatureChangedListener temperatureListener;
    private OnVolumeChangedListener volumeListener;
    /**
     * Text drawn inside the volume box; setVolumeLevel replaces it only for levels 0–3.
     */
    private String tipText = "未知";
    /**
     * An empty string hides the label; onDraw shows offText when it is set, otherwise onText.
     */
    private String offText = "";
    private String onText = "";
    /**
     * Rounds animated values to one decimal; US symbols keep '.' as the decimal separator so
     * Float.parseFloat can read the formatted text back.
     */
    private DecimalFormat decimalFormat = null;

    public Dashboard5TView(Context context) {
        this(context, null, 0);
    }

    public Dashboard5TView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Dashboard5TView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // A shadow layer on a non-text shape is drawn only in software rendering on many platform
        // versions, so the whole view uses a software layer for the background circle's shadow.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        decimalFormat = new DecimalFormat("##.#", new DecimalFormatSymbols(Locale.US));

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        increaseButtonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        decreaseButtonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        statusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(getResources().getColor(R.color.color_dashboard_bg));
        backgroundPaint.setShadowLayer(30, 0, 0, getResources().getColor(R.color.color_dashboard_shadow));

        indicatorPaint.setColor(getResources().getColor(R.color.color_dashboard_indicator));
        indicatorPaint.setTextSize(DisplayUtils.dp2pxFloat(context, 30f));

        increaseButtonPaint.setStyle(Paint.Style.FILL);
        increaseButtonPaint.setColor(getResources().getColor(R.color.color_dashboard_control_button_bg));

        decreaseButtonPaint.setStyle(Paint.Style.FILL);
        decreaseButtonPaint.setColor(getResources().getColor(R.color.color_dashboard_control_button_bg));

        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);

        tipPaint.setColor(Color.WHITE);
        tipPaint.setTextAlign(Paint.Align.CENTER);

        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Paint.Align.CENTER);

        statusPaint.setColor(Color.WHITE);
        statusPaint.setTextAlign(Paint.Align.CENTER);

        upIcon = BitmapFactory.decodeResource(getResources(),R.drawable.ic_dashboard_control_up);
        downIcon = BitmapFactory.decodeResource(getResources(),R.drawable.ic_dashboard_control_down);

        increaseArcPath = new Path();
        decreaseArcPath = new Path();
        targetPath = new Path();
        currentPath = new Path();

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        computeLayout(w, h);
    }

    private void computeLayout(int w, int h){
        viewWidth = w;
        viewHeight = h;

        centerX = viewWidth / 2;
        centerY = viewHeight / 2;
        // The background circle sits 30dp inside the shorter half-side, and the tick ring is 32dp
        // thick, 3dp inside that circle. At 1dp = 1px a 400×600 view gives radius 170, outerRadius
        // 167 and innerRadius 135.
        radius = Math.min(centerX,centerY) - DisplayUtils.dp2px(context, 30);
        outerRadius = radius - DisplayUtils.dp2px(context, 3);
        innerRadius = outerRadius - DisplayUtils.dp2px(context, 32);

        outerRect = new RectF(centerX - outerRadius,
                centerY - outerRadius,
                centerX + outerRadius,
                centerY + outerRadius);
        innerRect = new RectF(centerX - innerRadius,
                centerY - innerRadius,
                centerX + innerRadius,
                centerY + innerRadius);

        // Placeholders until onDraw calls setPath; the full-view rectangle also serves as the clip
        // on that first setPath.
        increaseRegion = new Region(0,0, w,h);
        decreaseRegion = new Region(0,0,w,h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Until restore, drawing uses a coordinate system whose origin is the dial centre.
        canvas.save();

        canvas.translate(centerX, centerY);

        canvas.drawCircle(0,0, radius, backgroundPaint);

        // draw target temp text
        textPaint.setTextSize(DisplayUtils.dp2pxFloat(context, 65f));
        textPaint.setFakeBoldText(true);
        // getFontOffsetY gives half the 65dp font's height, so the baseline lands a quarter of the
        // font height below the centre and the large number sits roughly centred.
        float tempTextOffsetY = getFontOffsetY();
        canvas.drawText(String.valueOf(targetTemperature), 0, tempTextOffsetY / 2,textPaint);

        // draw mode icon
        int iconWidth = modeIcons[mode].getWidth();
        int iconHeight = modeIcons[mode].getHeight();
        // The icon's top lies halfway between the number's baseline and the point where the icon
        // would touch the inner ring, which places it below the number.
        canvas.drawBitmap(modeIcons[mode], -iconWidth / 2,
                (tempTextOffsetY/ 2 + (innerRadius - iconHeight)) / 2, iconPaint);

        // draw indicator arc
        canvas.rotate(120);
        // Draws 150 radial ticks 2° apart, from 120° through 418°, leaving the bottom gap from 60°
        // to 120° for the buttons. Each tick runs along the rotated x-axis from innerRadius to
        // outerRadius.
        for(int i=0; i<150; i++){
            canvas.drawLine(innerRadius,0,outerRadius,0,indicatorPaint);
            canvas.rotate(2f);
        }
        // restore undoes the translation and all rotations, so the paths below are in view
        // coordinates, the same coordinates MotionEvent reports for the hit regions.
        canvas.restore();

        // draw increase button
        increaseArcPath.reset();
        // The outer arc runs 60°→89° and the inner arc runs back 89°→60°; close joins them into a
        // ring sector on the lower right. The decrease sector covers 91°–120°, leaving a 1° gap
        // between the two buttons.
        increaseArcPath.addArc(outerRect, 60, 29);
        increaseArcPath.arcTo(innerRect, 89, -29);
        increaseArcPath.close();
        // Passing the region as its own clip limits the new shape to its previous area, which on
        // the first draw is the full view.
        increaseRegion.setPath(increaseArcPath, increaseRegion);
        canvas.drawPath(increaseArcPath, increaseButtonPaint);

        // draw decrease button
        decreaseArcPath.reset();
        decreaseArcPath.addArc(outerRect, 91, 29);
        decreaseArcPath.arcTo(innerRect, 120, -29);
        decreaseArcPath.close();
        decreaseRegion.setPath(decreaseArcPath, decreaseRegion);
        canvas.drawPath(decreaseArcPath, decreaseButtonPaint);

        // draw temperature range indicator
        targetPath.reset();
        // The angle is 6 × temperature + 120, truncated to whole degrees: 20 → 240, 7 → 162, 28 →
        // 288. A reading of 50 would reach 420, the end of the tick ring. The marker is a 3° ring
        // sector starting at that angle.
        targetAngle = (int) (150f * 2f * targetTemperature / 50 + 120);
        targetPath.addArc(outerRect, targetAngle, 3f);
        targetPath.arcTo(innerRect, targetAngle + 3, -3f);
        targetPath.close();

        canvas.drawPath( targetPath, indicatorPaint);

        currentPath.reset();
        // Same mapping as the target marker; for example 22.5 gives 255°.
        currentAngle = (int) (150f * 2f * currentTemperature / 50 + 120);
        currentPath.addArc(outerRect, currentAngle, 3f);
        currentPath.arcTo(innerRect, currentAngle + 3, -3f);
        currentPath.close();
        canvas.drawPath(currentPath, indicatorPaint);

        // draw current temperature
        Point labelPoint = getLabelPoint(currentAngle);
        // getLabelPoint uses a vertical radius 30dp larger, so the current reading sits farther
        // above or below the ring than its marker.
        textPaint.setFakeBoldText(false);
        textPaint.setTextSize(DisplayUtils.dp2pxFloat(context, 16f));
        canvas.drawText(String.valueOf(currentTemperature), labelPoint.x, labelPoint.y, textPaint);

        // draw target temperature
        labelPoint = getArcPoint(targetAngle + 10);
        // The target label is placed 10° clockwise past its marker, with its baseline lowered by a
        // quarter of the 16dp font height.
        textPaint.setFakeBoldText(false);
        textPaint.setTextSize(DisplayUtils.dp2pxFloat(context, 16f));
        float offsetY = getFontOffsetY();
        canvas.drawText(String.valueOf(targetTemperature), labelPoint.x, labelPoint.y + offsetY / 2, textPaint);

        // draw control up button
        Point upPoint = getArcPoint(75);
        // The arrow icons are centred on the ring mid-line at 75° and 105°, the middles of the two
        // button sectors; both are offset by upIcon's size.
        Point downPoint = getArcPoint(105);
        int buttonWidth = upIcon.getWidth();
        int buttonHeight = upIcon.getHeight();
        canvas.drawBitmap(upIcon, upPoint.x - buttonWidth / 2, upPoint.y - buttonHeight / 2, iconPaint);
        // draw control down button
        canvas.drawBitmap(downIcon, downPoint.x - buttonWidth / 2, downPoint.y - buttonHeight / 2, iconPaint);

        // draw volume tip background
        volumeRect = new RectF(getArcPoint(180).x - DisplayUtils.dp2px(context,35),
                getArcPoint(135).y + DisplayUtils.dp2px(context,50),
                getArcPoint(180).x + DisplayUtils.dp2px(context,35),
                getArcPoint(135).y + DisplayUtils.dp2px(context,75));

        Paint tipBgPaint = new Paint();
        tipBgPaint.setColor(getResources().getColor(R.color.color_dashboard_tip_bg));
        tipBgPaint.setStyle(Paint.Style.FILL);
        // volumeRect is 70dp wide, centred on the ring's left mid-point (180°), and spans from
        // 50dp to 75dp below the 135° point. onTouchEvent tests taps against this same rectangle.
        canvas.drawRoundRect(volumeRect,30,30,tipBgPaint);

        this.tipLabelPoint = getArcPoint(180);
        this.tipPaint.setTextSize(DisplayUtils.dp2pxFloat(context, 14f));
        this.tipPaint.setFakeBoldText(true);
        this.tipPaint.setTextAlign(Paint.Align.CENTER);
        // The baseline 68dp below the 135° point keeps the 14dp text inside the box drawn above.
        canvas.drawText(tipText, this.tipLabelPoint.x, getArcPoint(135).y + DisplayUtils.dp2px(context,68), this.tipPaint);

        // The timer label sits 65dp left of and 50dp below the ring mid-point at 0°, on the right
        // side of the dial.
        Point statusPoint = getArcPoint(0);
        statusPaint.setTextSize(DisplayUtils.dp2pxFloat(context, 14f));
        statusPaint.setFakeBoldText(true);
        // Only one timer label is drawn; when both are set, the OFF text takes precedence.
        if(!TextUtils.isEmpty(offText)){
            canvas.drawText(offText,statusPoint.x - DisplayUtils.dp2px(context, 65), statusPoint.y + DisplayUtils.dp2px(context,50), statusPaint);
        }else if(!TextUtils.isEmpty(onText)){
            canvas.drawText(onText,statusPoint.x - DisplayUtils.dp2px(context, 65), statusPoint.y + DisplayUtils.dp2px(context,50), statusPaint);
        }
    }

    /**
     * Returns the point on the ring's mid-line at the given angle; the half-sum of the radii is
     * integer-divided. With outerRadius 167 and innerRadius 135 the mid radius is 151, so 90°
     * gives (centerX, centerY + 151).
     */
    private Point getArcPoint(float degree){
        Point point = new Point();
        point.x = (int) (centerX + (outerRadius + innerRadius) / 2 * Math.cos(degree * Math.PI / 180));
        point.y = (int) (centerY + (outerRadius + innerRadius) / 2 * Math.sin(degree * Math.PI / 180));
        return point;
    }

    /**
     * The x coordinate matches getArcPoint, but y uses a radius 30dp larger, so labels move away
     * from the centre only vertically.
     */
    private Point getLabelPoint(float degree){
        Point point = new Point();
        point.x = (int) (centerX + (outerRadius + innerRadius) / 2 * Math.cos(degree * Math.PI / 180));
        point.y = (int) (centerY + (outerRadius + DisplayUtils.dp2px(context, 60) + innerRadius) / 2 * Math.sin(degree * Math.PI / 180));
        return point;
    }

    /**
     * Returns half the distance from ascent to descent for textPaint at its current size, so
     * callers set the text size before calling it.
     */
    private float getFontOffsetY(){
        return Math.abs(textPaint.getFontMetrics().ascent - textPaint.getFontMetrics().descent) / 2;
    }

    /**
     * Always returns true so the view receives ACTION_UP after DOWN. Adjustments happen on DOWN,
     * and the listener fires on UP for the control pressed on DOWN, wherever the finger lifts.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                // The regions come from the last onDraw and share the view coordinates of getX and
                // getY.
                if(increaseRegion.contains(x,y)){
                    // Only mode 0 changes the target: each press adds 1, clamped at 28, and shows
                    // the pressed colour. In other modes the press changes nothing but still
                    // triggers a redraw.
                    if(mode == 0) {
                        increaseButtonPaint.setColor(getResources().getColor(R.color.color_dashboard_control_button_bg_pressed));
                        targetTemperature += 1f;
                        if(targetTemperature > 28){
                            targetTemperature = 28;
                        }
                    }
                    postInvalidate();
                }else if(decreaseRegion.contains(x,y)){
                    // Each press in mode 0 subtracts 1, clamped at 7.
                    if(mode == 0) {
                        decreaseButtonPaint.setColor(getResources().getColor(R.color.color_dashboard_control_button_bg_pressed));
                        targetTemperature -= 1f;
                        if(targetTemperature < 7){
                            targetTemperature = 7;
                        }
                    }
                    postInvalidate();
                }else if(volumeRect.contains(x,y)){
                    // Each tap cycles volume 0, 1, 2, 3, 0. The listener is told on UP.
                    volumeLevel++;
                    if(volumeLevel > 3){
                        volumeLevel = 0;
                    }
                    // Goes through the setter so the tip text follows the new level and the view
                    // redraws.
                    setVolumeLevel(volumeLevel);
                }

                break;
            case MotionEvent.ACTION_UP:
                // Both colours are reset on every release, whether or not a button was pressed.
                increaseButtonPaint.setColor(getResources().getColor(R.color.color_dashboard_control_button_bg));
                decreaseButtonPaint.setColor(getResources().getColor(R.color.color_dashboard_control_button_bg));
                postInvalidate();
                // The press is judged by the down position. The listener receives the already
                // clamped target, and in modes other than 0 no temperature is reported.
                if(increaseRegion.contains(downX, downY) || decreaseRegion.contains(downX, downY)){
                    if(temperatureListener != null && mode == 0)
                        temperatureListener.onTemperatureChanged(targetTemperature);
                }else if(volumeRect.contains(downX, downY)){
                    if(volumeListener != null)
                        volumeListener.onVolumeChanged(volumeLevel);
                }
                break;
        }

        return true;
    }

    /**
     * Sweeps both values up from 0 to the given temperatures together over 2000 ms on an
     * accelerating curve, redrawing on every frame.
     */
    public void animateTo(final float currentTemperature, float targetTemperature){

        ValueAnimator currentAnimator = ValueAnimator.ofFloat(0,currentTemperature);
        currentAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame is rounded to one decimal: 23.4567 formats as "23.5" and parses back
                // as 23.5, so the labels show at most one decimal.
                Dashboard5TView.this.currentTemperature = Float.parseFloat(decimalFormat.format(animation.getAnimatedValue()));
                postInvalidate();
            }
        });
        ValueAnimator targetAnimator = ValueAnimator.ofFloat(0,targetTemperature);
        targetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Dashboard5TView.this.targetTemperature = Float.parseFloat(decimalFormat.format(animation.getAnimatedValue()));
                postInvalidate();
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.playTogether(currentAnimator, targetAnimator);
        set.setDuration(2000);
        set.setInterpolator(new AccelerateInterpolator());
        set.start();

    }

    public void setOnTemperatureChangedListener(OnTemperatureChangedListener temperatureChangedListener){
        this.temperatureListener = temperatureChangedListener;
    }

    public void setOnVolumeChangedListener(OnVolumeChangedListener volumeChangedListener){
        this.volumeListener = volumeChangedListener;
    }

    /**
     * Must be within 0–4, because onDraw indexes modeIcons with it; only mode 0 lets the buttons
     * adjust the target.
     */
    public void setMode(int mode){
        this.mode = mode;
        postInvalidate();
    }

    /**
     * Not clamped here; taps bring the value back into 7–28 on the next press.
     */
    public void setTargetTemperature(float targetTemperature){
        this.targetTemperature = targetTemperature;
        postInvalidate();
    }

    public void setCurrentTemperature(float currentTemperature){
        this.currentTemperature = currentTemperature;
        postInvalidate();
    }

    /**
     * Levels outside 0–3 are stored but leave the tip text unchanged. A later tap then advances
     * from that value: for example, 5 becomes 6, which is above 3 and wraps to 0.
     */
    public void setVolumeLevel(int volumeLevel){
        this.volumeLevel = volumeLevel;
        switch (volumeLevel){
            case 0:
                tipText = "静音";
                break;
            case 1:
                tipText = "低音";
                break;
            case 2:
                tipText = "中音";
                break;
            case 3:
                tipText = "高音";
                break;
        }
        postInvalidate();
    }

    /**
     * 0 hides the label; any other value is shown as, for example, "OFF:3h" for 3.
     */
    public void setOffHours(int hours){
        switch (hours){
            case 0:
                offText = "";
                break;
            default:
                offText = new StringBuffer("OFF:").append(hours).append("h").toString();
        }
        postInvalidate();
    }

    public void setOnHours(int hours){
        switch (hours){
            case 0:
                onText = "";
                break;
            default:
                onText = new StringBuffer("ON:").append(hours).append("h").toString();
        }
        postInvalidate();
    }

    /**
     * Called on ACTION_UP with the clamped target, and only in mode 0.
     */
    public interface OnTemperatureChangedListener{
        void onTemperatureChanged(float temperature);
    }

    /**
     * Called on ACTION_UP after a volume tap, with the new level in 0–3.
     */
    public interface OnVolumeChangedListener{
        void onVolumeChanged(int volumeLevel);
    }
}
