/*
 * Draws a round temperature dial with a tick ring, two tap sectors that raise and lower the target
 * temperature, markers and labels for the target and current temperature, a mode icon and a volume
 * text label. Target changes are reported through one listener. onSizeChanged fixes the geometry,
 * and onDraw rebuilds the button paths and their hit regions on each pass. onTouchEvent adjusts
 * the target on ACTION_DOWN in modes 0, 1 and 4 and notifies on ACTION_UP; setters and animateTo
 * update state from outside.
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

import cn.cydano.smarthome.R;

import com.brinovex.core.sdk.util.DisplayUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DashboardView extends View {

    private int radius = 0;
    private Paint backgroundPaint;
    private Paint indicatorPaint;
    private Paint increaseButtonPaint;
    private Paint decreaseButtonPaint;
    private Paint iconPaint;
    private Paint textPaint;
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
     * Marker start angles computed in onDraw; 0° points to three o'clock and angles increase
     * clockwise.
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
     * Start as the full view rectangle and become the button sectors after the first onDraw.
     */
    private Region increaseRegion;
    private Region decreaseRegion;

    private int volumeLevel;
    // Where the finger went down: the release reports the button pressed there.
    private int downX, downY;
    private float targetTemperature;
    private float currentTemperature;
    
    /**
     * onDraw indexes this array with mode, so mode must stay within 0–4; the field initializer
     * runs after the View constructor, so resources are available.
     */
    private Bitmap[] modeIcons = new Bitmap[]{
            BitmapFactory.decodeResource(getResources(),R.drawable.ic_dashboard_energy_conversation),
            BitmapFactory.decodeResource(getResources(),R.drawable.ic_dashboard_comfortable),
            BitmapFactory.decodeResource(getResources(),R.drawable.ic_dashboard_sleep),
            BitmapFactory.decodeResource(getResources(),R.drawable.ic_dashboard_time),
            BitmapFactory.decodeResource(getResources(),R.drawable.ic_dashboard_antifreeze)
    };
    private int mode = 0;
    private OnTemperatureChangedListener temperatureListener;
    /**
     * Keeps one decimal with '.' as the separator so the formatted text parses back with
     * Float.parseFloat.
     */
    private DecimalFormat decimalFormat = null;

    public DashboardView(Context context) {
        this(context, null, 0);
    }

    public DashboardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashboardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Uses a software layer so the background circle's shadow layer is rendered, since shape
        // shadows need software drawing on many platform versions.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        decimalFormat = new DecimalFormat("##.#", new DecimalFormatSymbols(Locale.US));

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        increaseButtonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        decreaseButtonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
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
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Paint.Align.CENTER);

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
        // For a 400×600 view at 1dp = 1px: radius 170, outerRadius 167, innerRadius 135, giving a
        // 32dp ring.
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

        // Placeholders that also act as the first clip when onDraw calls setPath.
        increaseRegion = new Region(0,0, w,h);
        decreaseRegion = new Region(0,0,w,h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();

        canvas.translate(centerX, centerY);

        canvas.drawCircle(0,0, radius, backgroundPaint);

        // draw target temp text
        textPaint.setTextSize(DisplayUtils.dp2pxFloat(context, 65f));
        textPaint.setFakeBoldText(true);
        // Half the font height; halving it again puts the baseline a quarter of the height below
        // the centre.
        float tempTextOffsetY = getFontOffsetY();
        canvas.drawText(String.valueOf(targetTemperature), 0, tempTextOffsetY / 2,textPaint);

        // draw mode icon
        int iconWidth = modeIcons[mode].getWidth();
        int iconHeight = modeIcons[mode].getHeight();
        // The icon's top is the midpoint between the number's baseline and the inner-ring position
        // minus the icon height.
        canvas.drawBitmap(modeIcons[mode], -iconWidth / 2,
                (tempTextOffsetY/ 2 + (innerRadius - iconHeight)) / 2, iconPaint);

        // draw indicator arc
        canvas.rotate(120);
        // 150 ticks at 2° steps cover 120° to 418°, leaving the 60°–120° bottom gap where the
        // buttons sit.
        for(int i=0; i<150; i++){
            canvas.drawLine(innerRadius,0,outerRadius,0,indicatorPaint);
            canvas.rotate(2f);
        }
        // Restoring returns to view coordinates, so the button paths and regions below line up
        // with touch coordinates.
        canvas.restore();

        // draw increase button
        increaseArcPath.reset();
        // Outer arc 60°→89° plus inner arc 89°→60°, closed into a ring sector; the decrease sector
        // at 91°–120° leaves a 1° gap between them.
        increaseArcPath.addArc(outerRect, 60, 29);
        increaseArcPath.arcTo(innerRect, 89, -29);
        increaseArcPath.close();
        // The region is clipped by its own previous area, which is the full view before the first
        // draw.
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
        // 6 × temperature + 120, truncated: 20 → 240, 30 → 300, 7 → 162. The result is the start
        // of a 3° marker sector.
        targetAngle = (int) (150f * 2f * targetTemperature / 50 + 120);
        targetPath.addArc(outerRect, targetAngle, 3f);
        targetPath.arcTo(innerRect, targetAngle + 3, -3f);
        targetPath.close();

        canvas.drawPath( targetPath, indicatorPaint);

        currentPath.reset();
        currentAngle = (int) (150f * 2f * currentTemperature / 50 + 120);
        currentPath.addArc(outerRect, currentAngle, 3f);
        currentPath.arcTo(innerRect, currentAngle + 3, -3f);
        currentPath.close();
        canvas.drawPath(currentPath, indicatorPaint);

        // draw current temperature
        Point labelPoint = getLabelPoint(currentAngle);
        textPaint.setFakeBoldText(false);
        textPaint.setTextSize(DisplayUtils.dp2pxFloat(context, 16f));
        canvas.drawText(String.valueOf(currentTemperature), labelPoint.x, labelPoint.y, textPaint);

        // draw target temperature
        labelPoint = getArcPoint(targetAngle + 10);
        textPaint.setFakeBoldText(false);
        textPaint.setTextSize(DisplayUtils.dp2pxFloat(context, 16f));
        float offsetY = getFontOffsetY();
        canvas.drawText(String.valueOf(targetTemperature), labelPoint.x, labelPoint.y + offsetY / 2, textPaint);

        // draw control up button
        Point upPoint = getArcPoint(75);
        // The icons are centred at 75° and 105°, the middles of the two sectors, both sized by
        // upIcon.
        Point downPoint = getArcPoint(105);
        int buttonWidth = upIcon.getWidth();
        int buttonHeight = upIcon.getHeight();
        canvas.drawBitmap(upIcon, upPoint.x - buttonWidth / 2, upPoint.y - buttonHeight / 2, iconPaint);
        // draw control down button
        canvas.drawBitmap(downIcon, downPoint.x - buttonWidth / 2, downPoint.y - buttonHeight / 2, iconPaint);

        // draw volume
        Point volumePoint = getArcPoint(90);
        this.labelPaint.setTextSize(DisplayUtils.dp2pxFloat(context, 14f));
        this.labelPaint.setFakeBoldText(true);
        canvas.drawText(new StringBuffer("音量：").append(String.valueOf(volumeLevel)).toString(), getArcPoint(180).x,
                volumePoint.y + DisplayUtils.dp2px(context,40), this.labelPaint);
    }


    /**
     * Point on the ring mid-line at the given angle; with radii 167 and 135 the mid radius is 151,
     * so 0° gives (centerX + 151, centerY).
     */
    private Point getArcPoint(float degree){
        Point point = new Point();
        point.x = (int) (centerX + (outerRadius + innerRadius) / 2 * Math.cos(degree * Math.PI / 180));
        point.y = (int) (centerY + (outerRadius + innerRadius) / 2 * Math.sin(degree * Math.PI / 180));
        return point;
    }

    /**
     * Same x as getArcPoint, but the y radius is 30dp larger.
     */
    private Point getLabelPoint(float degree){
        Point point = new Point();
        point.x = (int) (centerX + (outerRadius + innerRadius) / 2 * Math.cos(degree * Math.PI / 180));
        point.y = (int) (centerY + (outerRadius + DisplayUtils.dp2px(context, 60) + innerRadius) / 2 * Math.sin(degree * Math.PI / 180));
        return point;
    }

    /**
     * Reads textPaint's current size, so set the text size before calling.
     */
    private float getFontOffsetY(){
        return Math.abs(textPaint.getFontMetrics().ascent - textPaint.getFontMetrics().descent) / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                // Each press shows the pressed colour in any mode, but only modes 0, 1 and 4
                // change the target: +0.5, clamped at 30.
                if(increaseRegion.contains(x,y)){
                    increaseButtonPaint.setColor(getResources().getColor(R.color.color_dashboard_control_button_bg_pressed));
                    if(mode == 4 || mode == 1 || mode == 0){
                        targetTemperature += 0.5f;
                        if(targetTemperature > 30){
                            targetTemperature = 30;
                        }
                    }
                    postInvalidate();
                }else if(decreaseRegion.contains(x,y)){
                    decreaseButtonPaint.setColor(getResources().getColor(R.color.color_dashboard_control_button_bg_pressed));
                    // In the same modes each press subtracts 0.5, clamped at 7; for example, 7.5
                    // goes to 7.0 and then stays there.
                    if(mode == 4 || mode == 1 || mode == 0) {
                        targetTemperature -= 0.5f;
                        if (targetTemperature < 7) {
                            targetTemperature = 7;
                        }
                    }
                    postInvalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Both colours are reset on every release.
                increaseButtonPaint.setColor(getResources().getColor(R.color.color_dashboard_control_button_bg));
                decreaseButtonPaint.setColor(getResources().getColor(R.color.color_dashboard_control_button_bg));
                postInvalidate();
                // Decided by the down position; the listener gets the clamped target, and only in
                // modes 0, 1 and 4.
                if(increaseRegion.contains(downX, downY) || decreaseRegion.contains(downX, downY)){
                    if((mode == 4 || mode == 1 || mode == 0) && temperatureListener != null)
                        temperatureListener.onTemperatureChanged(targetTemperature);
                }
                break;
        }

        return true;
    }

    /**
     * Animates both temperatures from 0 to the given values together for 2000 ms on an
     * accelerating curve, redrawing each frame.
     */
    public void animateTo(final float currentTemperature, float targetTemperature){

        ValueAnimator currentAnimator = ValueAnimator.ofFloat(0,currentTemperature);
        currentAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Rounds each frame to one decimal, for example 18.96 → "19" → 19.0, so labels
                // never show more than one decimal.
                DashboardView.this.currentTemperature = Float.parseFloat(decimalFormat.format(animation.getAnimatedValue()));
                postInvalidate();
            }
        });
        ValueAnimator targetAnimator = ValueAnimator.ofFloat(0,targetTemperature);
        targetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                DashboardView.this.targetTemperature = Float.parseFloat(decimalFormat.format(animation.getAnimatedValue()));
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

    /**
     * Must be within 0–4 for the modeIcons index; modes 0, 1 and 4 also enable the buttons.
     */
    public void setMode(int mode){
        this.mode = mode;
        postInvalidate();
    }

    /**
     * Not clamped; the next button press brings it into 7–30.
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
     * Shown as raw digits in the volume label, with no range check.
     */
    public void setVolumeLevel(int volumeLevel){
        this.volumeLevel = volumeLevel;
        postInvalidate();
    }

    /**
     * Called on ACTION_UP after a button press in modes 0, 1 or 4, with the clamped target.
     */
    public interface OnTemperatureChangedListener{

        void onTemperatureChanged(float temperature);
    }

}
