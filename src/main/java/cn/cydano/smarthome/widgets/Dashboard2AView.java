/*
 * Draws a circular temperature dial: a shaded disk with the current reading and a mode icon, a
 * 300-degree ring of tick marks, indicators for a current and a target value, and two button
 * wedges at the bottom that step the current value. updateLayout derives the geometry from the
 * view size. onDraw rebuilds the button paths and their touch regions on every frame, and
 * onTouchEvent uses those regions to change the value on press and notify the listener on release.
 * The setters and animateTo change the values and request a redraw.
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

public class Dashboard2AView extends View {
    /**
     * These are static, so the clamp bounds are shared by every dial; the up and down buttons keep
     * currentValue within them.
     */
    public static int maxValue = 30;
    public static int minValue = 20;

    public interface OnTemperatureChangedListener {
        void onTemperatureChanged(float value);
    }

    private int viewWidth;
    private int viewHeight;

    private int centerX;
    private int centerY;
    private int radius = 0;
    private RectF outerRect;
    private RectF innerRect;

    private int outerRadius;
    private int innerRadius;

    private Path upButtonPath;
    private Path downButtonPath;

    private Path currentIndicatorPath;
    private Path targetIndicatorPath;

    private Region upRegion;
    private Region downRegion;

    private Paint bgPaint;
    private Paint indicatorPaint;
    private Paint upButtonPaint;
    private Paint downButtonPaint;
    private Paint bitmapPaint;
    private Paint textPaint;

    /**
     * Indexes modeIcons, so it must stay within 0 to 3 for onDraw. Modes 0 and 1 also choose a
     * button step of 5 or 1; in other modes the buttons change only their colour.
     */
    private int mode = 0;
    private Bitmap[] modeIcons = new Bitmap[]{
            BitmapFactory.decodeResource(getResources(), R.drawable.ic_dashboard_dry),
            BitmapFactory.decodeResource(getResources(), R.drawable.ic_dashboard_comfortable),
            BitmapFactory.decodeResource(getResources(), R.drawable.ic_dashboard_antifreeze),
            BitmapFactory.decodeResource(getResources(), R.drawable.ic_dashboard_smart)
    };
    private Bitmap upIconBitmap;
    private Bitmap downIconBitmap;

    /**
     * The displayed values. The buttons change only currentValue, while targetValue comes from
     * setTargetValue or animateTo.
     */
    private float currentValue;
    private float targetValue;
    /**
     * Indicator angles in degrees, recomputed from the values in each onDraw.
     */
    private int currentAngle;
    private int targetAngle;

    private Context context;

    private OnTemperatureChangedListener listener;

    // Where the finger went down: the release reports the button pressed there.
    private int downX, downY;

    /**
     * The pattern ##.# keeps at most one decimal when animateTo rounds the animated values.
     */
    private DecimalFormat decimalFormat = null;

    public Dashboard2AView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    public Dashboard2AView(Context context) {
        this(context, null);
    }

    public Dashboard2AView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void init(Context context) {
        this.context = context;

        // A software layer lets the shadow layer set on bgPaint show on the drawn circle, since
        // hardware-accelerated canvases do not draw shadow layers for shapes on many Android
        // versions.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        decimalFormat = new DecimalFormat("##.#", new DecimalFormatSymbols(Locale.US));

        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        upButtonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        downButtonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(getResources().getColor(R.color.color_dashboard_bg));
        bgPaint.setShadowLayer(30, 0, 0, getResources().getColor(R.color.color_dashboard_shadow));

        indicatorPaint.setColor(getResources().getColor(R.color.color_dashboard_indicator));
        indicatorPaint.setTextSize(DisplayUtils.dp2px(this.context, 30f));

        upButtonPaint.setStyle(Paint.Style.FILL);
        upButtonPaint.setColor(getResources().getColor(R.color.color_dashboard_control_button_bg));

        downButtonPaint.setStyle(Paint.Style.FILL);
        downButtonPaint.setColor(getResources().getColor(R.color.color_dashboard_control_button_bg));

        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);

        upIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_dashboard_control_up);
        downIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_dashboard_control_down);

        upButtonPath = new Path();
        downButtonPath = new Path();

        currentIndicatorPath = new Path();
        targetIndicatorPath = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        updateLayout(w, h);
    }

    private void updateLayout(int w, int h) {
        this.viewWidth = w;
        this.viewHeight = h;

        centerX = viewWidth / 2;
        centerY = viewHeight / 2;

        // Example at a density where 1dp is 1px, with a 600 by 800 view: centre (300, 400), radius
        // 300 - 30 = 270, outerRadius 267 and innerRadius 235, so the ring is 32px wide.
        radius = Math.min(centerX, centerY) - DisplayUtils.dp2px(context, 30);
        outerRadius = radius - DisplayUtils.dp2px(context, 3);
        innerRadius = outerRadius - DisplayUtils.dp2px(context, 32);

        outerRect = new RectF(centerX - outerRadius, centerY - outerRadius,
                centerX + outerRadius, centerY + outerRadius);
        innerRect = new RectF(centerX - innerRadius, centerY - innerRadius,
                centerX + innerRadius, centerY + innerRadius);

        // The regions start as the whole view because onDraw passes each region as its own clip in
        // setPath; regions that started empty would stay empty.
        upRegion = new Region(0, 0, w, h);
        downRegion = new Region(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();

        canvas.translate(centerX, centerY);

        canvas.drawCircle(0, 0, radius, bgPaint);

        textPaint.setTextSize(DisplayUtils.dp2px(context, 65f));
        textPaint.setFakeBoldText(true);
        float fontOffsetY = getFontOffsetY();
        // String.valueOf prints a float such as 25 as 25.0. The baseline sits a quarter of the
        // text height below the centre.
        canvas.drawText(String.valueOf(currentValue), 0, fontOffsetY / 2, textPaint);

        int bitmapWidth = modeIcons[mode].getWidth();
        int bitmapHeight = modeIcons[mode].getHeight();
        // The icon's top sits halfway between the big number's baseline and the point where the
        // icon's bottom would touch the inner ring edge.
        canvas.drawBitmap(modeIcons[mode], -bitmapWidth / 2,
                (fontOffsetY / 2 + (innerRadius - bitmapHeight)) / 2, bitmapPaint);

        canvas.rotate(120);
        for (int i = 0; i < 150; i++) {
            canvas.drawLine(innerRadius, 0, outerRadius, 0, indicatorPaint);
            canvas.rotate(2);
        }

        // Restoring drops the translate and the rotation, so the paths below use outerRect and
        // innerRect in view coordinates.
        canvas.restore();

        upButtonPath.reset();
        // The up wedge spans 60 to 89 degrees: the outer arc runs forward, the inner arc runs
        // back, and closing the path makes a ring sector. The down wedge does the same from 91 to
        // 120, leaving a 2-degree gap at 90.
        upButtonPath.addArc(outerRect, 60, 29);
        upButtonPath.arcTo(innerRect, 89, -29);
        upButtonPath.close();
        // The region is rebuilt on every frame, so the touch area follows the drawn shape after a
        // size change.
        upRegion.setPath(upButtonPath, upRegion);
        canvas.drawPath(upButtonPath, upButtonPaint);

        downButtonPath.reset();
        downButtonPath.addArc(outerRect, 91, 29);
        downButtonPath.arcTo(innerRect, 120, -29);
        downButtonPath.close();
        downRegion.setPath(downButtonPath, downRegion);
        canvas.drawPath(downButtonPath, downButtonPaint);

        // values 0..50 map onto a 245 degree sweep starting at 120 degrees
        currentIndicatorPath.reset();
        // Example: 25 gives 245*25/50+120 = 242.5, truncated to 242, and maxValue 30 lands at 267.
        // Each indicator wedge is 3 degrees wide.
        currentAngle = (int) (245 * currentValue / 50 + 120);
        currentIndicatorPath.addArc(outerRect, currentAngle, 3);
        currentIndicatorPath.arcTo(innerRect, currentAngle + 3, -3);
        currentIndicatorPath.close();
        canvas.drawPath(currentIndicatorPath, indicatorPaint);

        targetIndicatorPath.reset();
        targetAngle = (int) (245 * targetValue / 50 + 120);
        targetIndicatorPath.addArc(outerRect, targetAngle, 3);
        targetIndicatorPath.arcTo(innerRect, targetAngle + 3, -3);
        targetIndicatorPath.close();
        canvas.drawPath(targetIndicatorPath, indicatorPaint);

        // The target label's y uses a radius 30dp larger than its x does, pushing the label
        // further up or down than the ring's middle.
        Point targetLabelPoint = angleToLabelPoint(targetAngle);
        textPaint.setFakeBoldText(false);
        textPaint.setTextSize(DisplayUtils.dp2px(context, 16f));

        canvas.drawText(String.valueOf(targetValue), targetLabelPoint.x, targetLabelPoint.y, textPaint);

        // The current label sits 10 degrees past its indicator on the ring's middle and is centred
        // vertically by half its own font offset.
        Point currentLabelPoint = angleToPoint(currentAngle + 10);
        textPaint.setFakeBoldText(false);
        textPaint.setTextSize(DisplayUtils.dp2px(context, 16f));
        float labelFontOffsetY = getFontOffsetY();
        canvas.drawText(String.valueOf(currentValue), currentLabelPoint.x, currentLabelPoint.y + labelFontOffsetY / 2, textPaint);

        // 75 and 105 degrees are the middles of the up and down wedges; both icons are centred
        // there using the up icon's size.
        Point upPoint = angleToPoint(75);
        Point downPoint = angleToPoint(105);
        int iconWidth = upIconBitmap.getWidth();
        int iconHeight = upIconBitmap.getHeight();
        canvas.drawBitmap(upIconBitmap, upPoint.x - iconWidth / 2, upPoint.y - iconHeight / 2, bitmapPaint);
        canvas.drawBitmap(downIconBitmap, downPoint.x - iconWidth / 2, downPoint.y - iconHeight / 2, bitmapPaint);
    }

    private Point angleToPoint(float angle) {
        Point point = new Point();
        // The radius is the ring's middle, (outerRadius + innerRadius) / 2 in integer division.
        // With 267 and 235 it is 251, so 75 degrees gives (364, 642) in the 600 by 800 example.
        point.x = (int) (centerX + (outerRadius + innerRadius) / 2 * Math.cos(angle * Math.PI / 180));
        point.y = (int) (centerY + (outerRadius + innerRadius) / 2 * Math.sin(angle * Math.PI / 180));

        return point;
    }

    private Point angleToLabelPoint(float angle) {
        Point point = new Point();
        point.x = (int) (centerX + (outerRadius + innerRadius) / 2 * Math.cos(angle * Math.PI / 180));
        point.y = (int) (centerY + (outerRadius + DisplayUtils.dp2px(context, 60) + innerRadius) / 2 *
                Math.sin(angle * Math.PI / 180));

        return point;
    }

    private float getFontOffsetY() {
        // Ascent is negative and descent positive, so the difference's magnitude is the full text
        // height; half of it is returned.
        return Math.abs(textPaint.getFontMetrics().ascent - textPaint.getFontMetrics().descent) / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = x;
                downY = y;
                // Example in mode 0: 28 plus 5 is 33, which is clamped to maxValue 30.
                if (upRegion.contains(x, y)) {
                    upButtonPaint.setColor(getResources().getColor(R.color.color_dashboard_control_button_bg_pressed));

                    if (mode == 0) {
                        currentValue = currentValue + 5;

                        if (currentValue > maxValue) {
                            currentValue = maxValue;
                        }
                    } else if (mode == 1) {
                        currentValue = currentValue + 1;

                        if (currentValue > maxValue) {
                            currentValue = maxValue;
                        }
                    }

                    postInvalidate();
                } else if (downRegion.contains(x, y)) {
                    downButtonPaint.setColor(getResources().getColor(R.color.color_dashboard_control_button_bg_pressed));

                    if (mode == 0) {
                        currentValue = currentValue - 5;

                        if (currentValue < minValue) {
                            currentValue = minValue;
                        }
                    } else if (mode == 1) {
                        currentValue = currentValue - 1;

                        if (currentValue < minValue) {
                            currentValue = minValue;
                        }
                    }

                    postInvalidate();
                }
            }

            break;

            case MotionEvent.ACTION_UP: {
                // Both colours are reset, whichever button was pressed.
                upButtonPaint.setColor(getResources().getColor(R.color.color_dashboard_control_button_bg));
                downButtonPaint.setColor(getResources().getColor(R.color.color_dashboard_control_button_bg));

                postInvalidate();

                // The listener fires when the press began on a button and mode is 0 or 1,
                // wherever the finger is lifted, so drag-off releases are reported too.
                if (upRegion.contains(downX, downY) || downRegion.contains(downX, downY)) {
                    if (mode == 0 || mode == 1) {
                        if (listener != null) {
                            listener.onTemperatureChanged(currentValue);
                        }
                    }
                }
            }

            break;
        }

        // Returning true for every event keeps the view receiving the rest of the gesture,
        // including ACTION_UP.
        return true;
    }

    public void animateTo(float targetValue, float currentValue) {
        // Both values count up from 0 to their targets over 2 seconds, speeding up toward the end,
        // so the indicators sweep in from the start of the scale.
        ValueAnimator targetAnimator = ValueAnimator.ofFloat(0, targetValue);
        targetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The rounding goes through format then parse; the format's US symbols keep the
                // dot that parseFloat reads, whatever the device locale.
                Dashboard2AView.this.targetValue = Float.parseFloat(decimalFormat.format(animation.getAnimatedValue()));
                postInvalidate();
            }
        });

        ValueAnimator currentAnimator = ValueAnimator.ofFloat(0, currentValue);
        currentAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Rounding example: an animated 23.47 becomes 23.5.
                Dashboard2AView.this.currentValue = Float.parseFloat(decimalFormat.format(animation.getAnimatedValue()));
                postInvalidate();
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(targetAnimator, currentAnimator);
        animatorSet.setDuration(2000);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.start();
    }

    public void setOnTemperatureChangedListener(OnTemperatureChangedListener listener) {
        this.listener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
        postInvalidate();
    }

    /**
     * Sets the value directly with no clamping to minValue and maxValue, unlike the buttons.
     */
    public void setCurrentValue(float value) {
        this.currentValue = value;
        postInvalidate();
    }

    public void setTargetValue(float value) {
        this.targetValue = value;
        postInvalidate();
    }
}
