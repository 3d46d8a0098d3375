/*
 * Draws a gauge of three arcs: a solid track, a dashed track inset inside it, and a dashed
 * progress arc over the inset track whose sweep scales with value over maxValue. The setters store
 * colours, stroke widths and the value, then request a redraw. Until they are called, colours are
 * 0 (transparent) and widths are 0.
 */
package cn.cydano.smarthome.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import cn.cydano.smarthome.R;

public class TimeView extends View {
    private float solidStrokeWidth;
    private float dashStrokeWidth;
    private int trackColor, progressColor;
    /**
     * maxValue must be non-zero for the sweep ratio and the threshold to be meaningful.
     */
    private float value,maxValue;

    private Paint paint;

    public TimeView(Context context) {
        this(context, null);
    }

    public TimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setValue(float value, float maxValue) {
        this.value = value;
        this.maxValue = maxValue;
        invalidate();
    }

    public void setColors(int trackColor, int progressColor) {
        this.trackColor = trackColor;
        this.progressColor = progressColor;
        invalidate();
    }

    public void setStrokeWidths(float solidStrokeWidth, float dashStrokeWidth) {
        this.solidStrokeWidth = solidStrokeWidth;
        this.dashStrokeWidth = dashStrokeWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A new Paint on each draw means no path effect or colour carries over from the previous
        // frame.
        paint = new Paint();
        drawGauge(canvas);
    }

    private void drawGauge(Canvas canvas) {
        // Both the x and y of the centre use half the width, so the gauge sits in the top square
        // of the view; radius leaves a 32px inset.
        int cx = getWidth() / 2;
        int radius = cx - 32;

        //画底下的实线圆弧
        paint.setColor(trackColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(solidStrokeWidth);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Sweeps 240 degrees starting at 150, where 0 is three o'clock and angles run clockwise,
        // leaving the gap at the bottom.
        canvas.drawArc(new RectF(cx - radius, cx - radius, cx + radius, cx + radius), 150, 240, false, paint);


        //画虚线圆弧
        paint.setColor(trackColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dashStrokeWidth);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.BUTT);
        // 16px on and 16px off, starting 4px into the pattern.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{16, 16, 16, 16}, 4);
        paint.setPathEffect(dashPathEffect);
        // Inset by the dash width and started 2 degrees later than the solid arc.
        canvas.drawArc(new RectF(cx - radius + dashStrokeWidth, cx - radius + dashStrokeWidth, cx + radius - dashStrokeWidth, cx + radius - dashStrokeWidth), 152, 240, false, paint);
        // Above 80 percent of maxValue the progress arc turns black, for example value 85 with
        // maxValue 100.
        double threshold = maxValue*0.8;

        Log.e("TAG",threshold+"=="+value);
        if (value > threshold) {
            //超过阈值时进度弧用黑色
            paint.setColor(getResources().getColor(R.color.black));
        }else {
            paint.setColor(progressColor);

        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dashStrokeWidth);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.BUTT);
        DashPathEffect progressDashEffect = new DashPathEffect(new float[]{16, 16, 16, 16},4);
        paint.setPathEffect(progressDashEffect);
        if (value > 0) {
            // The sweep is 245 times the ratio, so value 50 of 100 gives 122.5 degrees; nothing is
            // drawn for zero or negative values.
            canvas.drawArc(new RectF(cx - radius + dashStrokeWidth, cx - radius + dashStrokeWidth, cx + radius - dashStrokeWidth, cx + radius - dashStrokeWidth), 152, 245 * (value / maxValue), false, paint);
        }
    }

}
