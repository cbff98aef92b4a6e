/*
 * Draws a grey rim, a blue arc from the top for value over maxValue clamped to 0..1, the text
 * centred and the unit below.
 */
package at.grabner.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for CircleProgressView (not served): a ring whose arc shows value out of maxValue, with
 * the text in its centre and the unit below it, the unit 10 px high times unitScale.
 */
public class CircleProgressView extends View {
    private float value;
    private float maxValue = 100f;
    private float unitScale = 1f;
    private String text = "";
    private String unit = "";

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circle = new RectF();

    /**
     * Only View itself reads attrs here; the library's view also reads its own styled attributes,
     * so values set in layout XML are ignored.
     */
    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setColor(Color.LTGRAY);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(Color.rgb(33, 150, 243));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public void setUnit(String unit) {
        this.unit = unit == null ? "" : unit;
        invalidate();
    }

    public void setUnitScale(float unitScale) {
        this.unitScale = unitScale;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float stroke = size / 10f;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f + stroke / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f + stroke / 2f;
        circle.set(left, top, left + size - stroke, top + size - stroke);
        rimPaint.setStrokeWidth(stroke);
        barPaint.setStrokeWidth(stroke);
        canvas.drawArc(circle, 0, 360, false, rimPaint);
        float fraction = maxValue > 0 ? Math.max(0f, Math.min(1f, value / maxValue)) : 0f;
        canvas.drawArc(circle, -90, 360 * fraction, false, barPaint);

        textPaint.setTextSize(size / 4f);
        canvas.drawText(text, circle.centerX(), circle.centerY(), textPaint);
        textPaint.setTextSize(10f * unitScale);
        canvas.drawText(unit, circle.centerX(), circle.centerY() + size / 6f, textPaint);
    }
}
