/*
 * Draws a fixed-size circular score gauge: a full track ring, a progress arc on top of it, and
 * three centred text lines with the level above, the numeric grade in the middle and the unit
 * below. All sizes are worked out once in the constructor from the screen width and the display
 * density, and onMeasure reports that same size. setGradeAndLevel stores the grade and level,
 * turns the grade into a sweep angle and invalidates, so the next onDraw repaints with the new
 * values.
 */
package com.bridato.shortvideo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

public class ColorArcProgressBar extends View {
    /**
     * The default of 500 is always replaced in initPaints by a third of the screen width.
     */
    private int arcDiameter = 500;
    private float defaultMax = 60;
    private float currentGrade = 1;
    /**
     * These dip fields are converted when the instance is created, after the View super
     * constructor has set the context, so they are ready before initPaints reads them.
     */
    private float arcStrokeWidth = dipToPx(10);
    private float bgStrokeWidth = dipToPx(9);
    private float startAngle = 270;
    private float fullSweep = 360;
    /**
     * This is the initial sweep, three quarters of the ring, which is drawn until setGradeAndLevel
     * replaces it.
     */
    private float progressSweep = 270;
    private float padding = dipToPx(13);
    private float reservedSpacing = dipToPx(5);
    private final int margin = dipToPx(8);//设置的左右上下边距
    private int reservedA, reservedB;
    private String secondaryTextColor = "#676767";
    private String primaryTextColor = "#111111";
    private String accentTextColor = "#111111";
    private String trackColor = "#f4f4f4";
    private float valueTextSize = dipToPx(54);
    private float unitTextSize = dipToPx(15);
    private float titleTextSize = dipToPx(13);
    private String levelText = "优秀";
    private String unitText = "分";
    private Paint valuePaint, unitPaint, titlePaint;
    private RectF arcRect;
    private float centerX;
    private float centerY;
    private Paint progressPaint;
    private Paint bgPaint;
    private PaintFlagsDrawFilter drawFilter;

    public ColorArcProgressBar(Context context) {
        this(context, null);
    }

    public ColorArcProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorArcProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Rounds half away from zero: at density 3, 10 dip gives 30 + 0.5, which truncates to 30; at
     * density 2.625 it gives 26.25 + 0.5, which truncates to 26; a negative dip subtracts 0.5
     * instead.
     */
    private int dipToPx(float dip) {
        return (int) (dip * getContext().getResources().getDisplayMetrics().density + 0.5f * (dip >= 0 ? 1 : -1));
    }

    private void initPaints() {
        //先初始化绘制所需工具集尺寸
        arcDiameter = getScreenWidth() / 3;
        // getSize reads arcDiameter, so this line has to follow the diameter assignment above it,
        // or the centre would come from the 500 default.
        centerX = centerY = getSize() / 2;
        arcRect = new RectF();
        // The inset is padding plus half the stroke plus the margin, which keeps the stroke's
        // outer edge inside padding and margin; at density 3 that is 39 + 15 + 24 = 78, so a 360
        // px diameter spans 78 to 438 and is centred on 258, which matches centerX.
        arcRect.top = padding + arcStrokeWidth / 2f + margin;
        arcRect.left = padding + arcStrokeWidth / 2f + margin;
        arcRect.right = arcDiameter + (padding + arcStrokeWidth / 2f + margin);
        arcRect.bottom = arcDiameter + (padding + arcStrokeWidth / 2f + margin);
        //弧形背景颜色画笔
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(bgStrokeWidth);
        bgPaint.setColor(Color.parseColor(trackColor));
        // 这一行是设置弧形两端是否是圆角
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
        //弧形画笔
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(arcStrokeWidth);
        progressPaint.setColor(Color.parseColor("#45b7fe"));
        //绘制中间大字体
        valuePaint = new Paint();
        valuePaint.setTextSize(valueTextSize);
        valuePaint.setColor(Color.parseColor("#ff7271"));
        valuePaint.setTextAlign(Paint.Align.CENTER);
        //字体单位
        unitPaint = new Paint();
        unitPaint.setTextSize(unitTextSize);
        unitPaint.setColor(Color.parseColor(secondaryTextColor));
        unitPaint.setTextAlign(Paint.Align.CENTER);
        //等级文字
        titlePaint = new Paint();
        titlePaint.setTextSize(titleTextSize);
        titlePaint.setColor(Color.parseColor(secondaryTextColor));
        titlePaint.setTextAlign(Paint.Align.CENTER);
        //抗锯齿
        drawFilter = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    /**
     * Returns the full display width in pixels from the default display metrics, whatever space
     * the parent actually offers.
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * The side length is the diameter plus both insets: at density 3 on a 1080 px screen it is 78
     * + 30 + 360 + 48 = 516.
     */
    private int getSize() {
        return (int) (padding * 2 + arcStrokeWidth + arcDiameter + margin * 2);
    }


    /**
     * currentGrade is a float, so the division keeps its fraction: grade 75 gives 0.75 * 360 = 270
     * degrees, grade 100 fills the ring, and grades above 100 sweep past 360.
     */
    public void setGradeAndLevel(String level, int grade) {
        this.currentGrade = grade;
        this.levelText = level;
        this.progressSweep = ((currentGrade / 100)) *360;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Turns on anti-aliasing and bitmap filtering for every draw call on this canvas, text
        // included, because the text paints never set it themselves.
        canvas.setDrawFilter(drawFilter);
        //绘制外圈底色
        canvas.drawArc(arcRect, startAngle, fullSweep, false, bgPaint);
        //绘制进度
        canvas.drawArc(arcRect, startAngle, progressSweep, false, progressPaint);
        //绘制中间数字
        String gradeText = String.format("%.0f", currentGrade);
        // Baselines are offset from the centre by fractions of the large text size: the grade sits
        // a third below centre, the unit two thirds below, and the level two thirds above.
        canvas.drawText(gradeText, centerX, (centerY) + (valueTextSize / 3), valuePaint);
        //绘制数字单位
        String levelText = unitText;
        canvas.drawText(levelText, centerX, (centerY) + (valueTextSize * 2 / 3), unitPaint);
        //绘制等级成绩
        canvas.drawText(this.levelText, centerX, (centerY) - (valueTextSize * 2 / 3), titlePaint);

    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The computed size is used with the parent's width mode kept, and the same spec is passed
        // for both dimensions, which makes the view square.
        int width = getSize();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = width;
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, widthMode);
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
