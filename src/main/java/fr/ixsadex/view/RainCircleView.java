/*
 * Draws a circular rain forecast. Nine arcs tile the full ring clockwise from the top, and each
 * takes its color from one interval code of the held WearRainPrevision. Tick marks and offset
 * labels are drawn over the arcs. Paints are built once in init, after the color fields are
 * filled. onDraw then reads those paints, the cached bounding rectangle and the current data.
 * setRainData swaps the data and asks for a redraw.
 */
package fr.ixsadex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import fr.ixsadex.R;
import fr.ixsadex.bean.WearRainPrevision;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EView;
import org.androidannotations.annotations.res.ColorRes;

@EView
public class RainCircleView extends View {
    /**
     * Six 30-degree arcs followed by three 60-degree arcs make 6×30 + 3×60 = 360 degrees, so the
     * strip closes exactly on itself.
     */
    private static int SHORT_ARC_DEGREES = 30;
    private static int LONG_ARC_DEGREES = 60;
    private static int SHORT_ARC_NUMBER = 6;
    private static int LONG_ARC_NUMBER = 3;


    @ColorRes(R.color.pluie_no_info)
    int noDataColor;
    @ColorRes(R.color.pluie_no_rain)
    int noRainColor;
    @ColorRes(R.color.pluie_pluie_modere)
    int moderateRainColor;
    @ColorRes(R.color.pluie_faible_pluie)
    int lightRainColor;
    @ColorRes(R.color.pluie_pluie_forte)
    int heavyRainColor;
    @ColorRes(R.color.splash_background)
    int backgroundColor;
    @ColorRes(R.color.pluie_faible_pluie)
    int forecastTimeColor;

    private RectF baseCircle;
    private Paint arcsPaint;
    private Paint strokesPaint;

    private Paint textPaint;

    private WearRainPrevision rainData;

    public RainCircleView(Context context) {
        super(context);
    }
    public RainCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public RainCircleView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }

    @AfterInject
    void init(){
        arcsPaint = new Paint();
        arcsPaint.setStrokeWidth(20);
        arcsPaint.setStyle(Paint.Style.STROKE);
        arcsPaint.setAntiAlias(true);

        strokesPaint = new Paint();
        strokesPaint.setColor(backgroundColor);
        strokesPaint.setStrokeWidth(3);
        strokesPaint.setStyle(Paint.Style.STROKE);
        strokesPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(noRainColor);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(20);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(backgroundColor);

        float x = getWidth() / 2;
        float y = getHeight() / 2;
        int shortest = Math.min(getWidth(), getHeight());
        // This is the integer half of the shorter side minus 10. For a 320×320 view the radius is
        // 150, and the 20-pixel arc stroke, centered on the path, reaches exactly to the edge.
        float radius = shortest / 2 - 10;
        int startAngle = -90;
        int sweepAngle;

        // The rectangle is made only on the first draw and then kept, so it reflects the view size
        // at that moment.
        if (baseCircle == null) {
            // le rectangle dans lequel on dessine
            baseCircle = new RectF();
            baseCircle.set(x - radius, y - radius, x + radius, y + radius);
        }

        // draw the rain strip
        for (int i = 0; i < (SHORT_ARC_NUMBER + LONG_ARC_NUMBER); i++) {
            // Arc i takes interval i of the data. The start angle advances by each sweep so the
            // arcs abut; for example, arc 6 starts at -90 + 6×30 = 90 degrees.
            arcsPaint.setColor(getArcColor(i));
            if (i < SHORT_ARC_NUMBER) {
                sweepAngle = SHORT_ARC_DEGREES;
                canvas.drawArc(baseCircle, startAngle, sweepAngle, false, arcsPaint);
                startAngle += sweepAngle;
            } else {
                sweepAngle = LONG_ARC_DEGREES;
                canvas.drawArc(baseCircle, startAngle, sweepAngle, false, arcsPaint);
                startAngle += sweepAngle;
            }
        }

        // draw the time indicators
        float tickLengthEnd = x;
        // Ticks start 35 pixels inside the arc path and run outward, and the labels sit at their
        // inner end.
        float tickLengthStart = radius - 35;

        // Ascent is negative, so subtracting half of descent plus ascent from the point centers
        // the label vertically on the tick's inner end.
        float text_margin = (textPaint.descent() + textPaint.ascent()) / 2;
        float sx, sy, ex, ey, rot;


        // The loop steps by 5 below 30 and by 10 after, giving 0, 5, …, 25, 30, 40, 50. Each unit
        // is 6 degrees, so every tick falls on an arc boundary; for example, 40 is 240 degrees,
        // the end of the first long arc.
        for (int i = 0; i < 60; i += (i < 30 ? 5 : 10)) {
            // With rot = i/30·π, i = 15 gives π/2. Sin is then 1 and -cos is 0, which puts the
            // tick at the right, since screen y grows downward.
            rot = i / 30f * (float) Math.PI;

            sx = (float) Math.sin(rot);
            sy = (float) -Math.cos(rot);

            canvas.drawLine(
                    x + sx * tickLengthStart, y + sy * tickLengthStart,
                    x + sx * tickLengthEnd, y + sy * tickLengthEnd,
                    strokesPaint);

            // Only multiples of 10 are labeled: 0, 10, 20, 30, 40 and 50.
            if (i % 10 == 0) {
                canvas.drawText(
                        formatTimeIndicator(i),
                        x + sx * tickLengthStart,
                        y + sy * tickLengthStart - text_margin,
                        textPaint);
            }
        }
    }

    /**
     * Maps the code at arcPosition (0 to 8) to a color: "1" no rain, "2" light, "3" moderate, "4"
     * heavy. Any other code, or no data yet, gives noDataColor.
     */
    private int getArcColor(int arcPosition) {
        int arcColor = noDataColor;

        if (rainData != null) {
            String wearRainInterval = (String) rainData.getIntervals().get(arcPosition);
            switch (wearRainInterval) {
                case "1":
                    arcColor = noRainColor;
                    break;
                case "2":
                    arcColor = lightRainColor;
                    break;
                case "3":
                    arcColor = moderateRainColor;
                    break;
                case "4":
                    arcColor = heavyRainColor;
                    break;
                default:
                    arcColor = noDataColor;
                    break;
            }
        }

        return arcColor;
    }

    /**
     * Zero gives "0", and other values get a plus sign, so 20 becomes "+20".
     */
    private String formatTimeIndicator(int timeOffset) {
        String res;
        if (timeOffset == 0) {
            res = "0";
        } else {
            res = String.format("+%d", timeOffset);
        }

        return res;
    }

    public void setRainData(WearRainPrevision rainData) {
        this.rainData = rainData;
        // Schedules onDraw, which rereads rainData for every arc.
        invalidate();
    }
}
