/*
 * Custom circular view split into 24 ring segments, numbered 0 to 23, around a central save
 * button. Each segment holds a state of 0 or 1 in states, mirrored as a boolean in checkedStates;
 * a tap toggles it. Lifting over the centre groups the states into runs of PresetProgramEntity and
 * passes them to the save listener. Radii come from onMeasure and rectangles and the clip region
 * from onSizeChanged. onDraw rebuilds the hit-test regions on every frame, and onTouchEvent checks
 * them in the same centre-origin coordinates. applyPresetPrograms writes runs back into the
 * segment states.
 */
package cn.cydano.smarthome.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.model.PresetProgramEntity;

import com.brinovex.core.sdk.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class RegionView extends View {

    /**
     * Degrees left blank between neighbouring segments; with arcAngle this gives 15 degrees per
     * segment, and 24 times 15 makes the full 360.
     */
    private float gapWidth = 2;
    private float arcAngle = 13;
    private int touchX, touchY;
    private Paint backgroundPaint, textPaint, buttonPaint, centerPaint;
    private Path path;
    /**
     * Index of the segment under the last ACTION_DOWN, or -1 when none is pending.
     */
    private int pressedIndex = -1;
    private RectF outerRect, innerRect;
    /**
     * segmentRegion is only a temporary; regions keeps the one built per segment in onDraw.
     */
    private Region segmentRegion, saveRegion, clipRegion;
    private List<Region> regions;
    /**
     * Both lists hold exactly 24 entries, filled in init and afterwards changed only with set.
     */
    private List<Integer> states;
    private List<Boolean> checkedStates;
    private int margin = 0;
    private int outerRadius = 0;
    private int innerRadius = 0;
    private int centerRadius = 0;
    private int viewSize;
    private OnSaveListener saveListener;

    public RegionView(Context context) {
        super(context);
        init();
    }

    public RegionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RegionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A software layer lets the shadow set on backgroundPaint render around the background
        // circle.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(getResources().getColor(R.color.color_dashboard_bg));
        backgroundPaint.setShadowLayer(30, 0, 0, getResources().getColor(R.color.color_dashboard_shadow));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        buttonPaint.setStyle(Paint.Style.FILL);
        buttonPaint.setColor(getResources().getColor(R.color.color_dashboard_control_button_bg));
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setColor(getResources().getColor(R.color.color_dashboard_control_button_bg));
        path = new Path();
        regions = new ArrayList<>();
        states = new ArrayList<>();
        checkedStates = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            states.add(0);
            checkedStates.add(false);
        }
        saveRegion = new Region();
        // margin is in pixels from here on and drives all three radii.
        margin = DisplayUtils.dp2px(getContext(), 20);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example with a 600px square view and a 60px margin: outer radius 240, inner 140 and
        // centre 110, so the save circle sits 30px inside the ring.
        viewSize = Math.min(getMeasuredWidth(), getMeasuredHeight());
        outerRadius = viewSize / 2 - margin;
        innerRadius = viewSize / 3 - margin;
        centerRadius = innerRadius - margin / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Moves the origin to the view centre; segment regions and touch coordinates both use this
        // origin.
        canvas.translate(getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        canvas.drawCircle(0, 0, outerRadius + DisplayUtils.dp2px(getContext(), 2), backgroundPaint);
        // Regions are rebuilt on every draw, so touches only hit segments after a first draw has
        // run.
        regions.clear();
        for (int i = 0; i < 24; i++) {
            path.reset();
            // For i = 0 the outer arc runs from -104 to -91 degrees. The inner arc then starts at
            // -89 + 0 - 2 = -91 and sweeps back 13 degrees to -104, closing a wedge just left of
            // the top, where -90 is straight up.
            path.arcTo(outerRect, -89 + (gapWidth + arcAngle) * (i - 1), arcAngle);
            path.arcTo(innerRect, -89 + (arcAngle * i) + (gapWidth * (i - 1)), -arcAngle);
            path.close();
            segmentRegion = new Region();
            // Region.setPath takes a clip; clipRegion spans plus or minus viewSize around the
            // centre, wider than the ring.
            segmentRegion.setPath(path, clipRegion);
            regions.add(segmentRegion);
            if (states.get(i) == 1) {
                buttonPaint.setColor(getResources().getColor(R.color.color_dashboard_control_button_bg_pressed));
                canvas.drawPath(path, buttonPaint);
            } else {
                buttonPaint.setColor(getResources().getColor(R.color.color_dashboard_control_button_bg));
                canvas.drawPath(path, buttonPaint);
            }
            // The label angle is the middle of the outer arc, for example -97.5 degrees for
            // segment 0, placed at the mean radius.
            Point point = pointOnRadius(-89 + (gapWidth + arcAngle) * (i - 1) + arcAngle / 2f);
            textPaint.setTextSize(DisplayUtils.dp2pxFloat(getContext(), 12f));
            textPaint.setFakeBoldText(false);
            canvas.drawText(String.valueOf(i), point.x, point.y + getFontOffsetY() / 2f, textPaint);
        }
        path.reset();
        path.addCircle(0, 0, centerRadius, Path.Direction.CW);
        path.close();
        // saveRegion is refreshed on each draw, so its hit area follows the current centre radius.
        saveRegion.setPath(path, clipRegion);
        canvas.drawPath(path, centerPaint);
        textPaint.setTextSize(DisplayUtils.dp2pxFloat(getContext(), 15f));
        textPaint.setFakeBoldText(true);
        // The label is drawn at the origin, the centre of the save circle.
        canvas.drawText("立即保存", 0, 0 + getFontOffsetY() / 2f, textPaint);
        canvas.restore();
    }

    /**
     * Returns half the ascent-to-descent height; callers add half of that to the baseline to move
     * text down toward the vertical centre.
     */
    private float getFontOffsetY() {
        return Math.abs(textPaint.getFontMetrics().ascent - textPaint.getFontMetrics().descent) / 2f;
    }

    private Point pointOnRadius(float angle) {
        Point point = new Point();
        // The mean radius uses integer division, for example (240 + 140) / 2 = 190.
        point.x = (int) ((outerRadius + innerRadius) / 2 * Math.cos(angle * Math.PI / 180));
        point.y = (int) ((outerRadius + innerRadius) / 2 * Math.sin(angle * Math.PI / 180));
        return point;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Uses the viewSize and radii computed in onMeasure.
        clipRegion = new Region(-viewSize, -viewSize, viewSize, viewSize);
        outerRect = new RectF(-outerRadius, -outerRadius, outerRadius, outerRadius);
        innerRect = new RectF(-innerRadius, -innerRadius, innerRadius, innerRadius);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Converts to the centre origin used when the regions were built in onDraw.
        touchX = (int) event.getX() - getMeasuredWidth() / 2;
        touchY = (int) event.getY() - getMeasuredHeight() / 2;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                findPressedIndex(touchX, touchY);
                // Pressing the centre recolours the save circle to give press feedback.
                if (saveRegion.contains(touchX, touchY)) {
                    centerPaint.setColor(getResources().getColor(R.color.colorPrimary));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // The toggle happens on lift wherever the finger ends, as long as the press
                // started on a segment. A press outside every segment leaves pressedIndex at -1,
                // so nothing toggles.
                if (pressedIndex != -1) {
                    if (states.get(pressedIndex) == 1) {
                        states.set(pressedIndex, 0);
                        checkedStates.set(pressedIndex, false);
                    } else {
                        states.set(pressedIndex, 1);
                        checkedStates.set(pressedIndex, true);
                    }
                    pressedIndex = -1;
                }
                // Save fires only when the lift lands inside the centre circle.
                if (saveRegion.contains(touchX, touchY)) {
                    centerPaint.setColor(getResources().getColor(R.color.color_dashboard_control_button_bg));
                    if (saveListener != null) {
                        saveListener.onSave(getPresetPrograms(), checkedStates);
                    }
                }
                invalidate();
                break;
        }
        // Returning true keeps the gesture, so ACTION_UP arrives after ACTION_DOWN.
        return true;
    }

    /**
     * Keeps the first region that contains the point; when none does, pressedIndex is left
     * unchanged.
     */
    public void findPressedIndex(int x, int y) {
        int size = regions.size();
        for (int i = 0; i < size; i++) {
            if (regions.get(i).contains(x, y)) {
                pressedIndex = i;
                break;
            }
        }
    }

    public void setOnSaveClickListener(OnSaveListener listener) {
        this.saveListener = listener;
    }

    // Groups consecutive segments with the same state into start/end ranges
    private List<PresetProgramEntity> getPresetPrograms() {
        // delta counts how many earlier entries in the current run match, so a run ends at i and
        // starts at i - delta. Example: states 0,0 and then 1 for indices 2 to 23. At i = 0 the
        // next entry matches, so delta becomes 1. At i = 1 the next differs, emitting 0..1 with
        // model 0. delta then climbs to 21 by i = 23, which emits 2..23 with model 1.
        List<PresetProgramEntity> presetPrograms = new ArrayList<>();
        int delta = 0;
        int length = states.size();
        for (int i = 0; i < length; i++) {
            // The last index closes the final run, since there is no next entry to compare.
            if (i + 1 == length) {
                PresetProgramEntity programEntity = new PresetProgramEntity();
                programEntity.start = i - delta;
                programEntity.end = i;
                programEntity.model = states.get(i);
                presetPrograms.add(programEntity);
                break;
            }
            if (states.get(i) != states.get(i + 1)) {
                PresetProgramEntity programEntity = new PresetProgramEntity();
                programEntity.start = i - delta;
                programEntity.end = i;
                programEntity.model = states.get(i);
                presetPrograms.add(programEntity);
                delta = 0;
            } else {
                delta++;
            }
        }
        return presetPrograms;
    }

    /**
     * Each program sets segments start through end inclusive to its model, with checkedStates true
     * only for model 1. Later programs overwrite earlier ones, and segments not covered keep their
     * state. Any index outside 0 to 23 makes set throw IndexOutOfBoundsException.
     */
    public void applyPresetPrograms(List<PresetProgramEntity> presetPrograms) {
        int size = presetPrograms.size();
        for (int i = 0; i < size; i++) {
            PresetProgramEntity program = presetPrograms.get(i);
            int start = program.start;
            int end = program.end;
            for (int segment = start; segment <= end; segment++) {
                states.set(segment, program.model);
                checkedStates.set(segment, program.model == 1);
            }
        }
        invalidate();
    }

    /**
     * Receives the grouped runs and the view's own checkedStates list of 24 flags.
     */
    public interface OnSaveListener {

        void onSave(List<PresetProgramEntity> presetPrograms, List<Boolean> checkedStates);

    }

}
