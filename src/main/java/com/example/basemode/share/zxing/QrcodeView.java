/*
 * Draws a styled QR code. setQrCodeConfig encodes the content into a module matrix with high error
 * correction and the configured margin, then asks for a redraw. onDraw sizes one cell to fit the
 * smaller side and draws each dark module outside the three 7×7 finder areas. It then draws the
 * finders and the center logo as the config describes. A config has to be set before the first
 * draw with a matrix; while the matrix is null nothing is drawn.
 */
package com.example.basemode.share.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 按 QrcodeConfig 绘制二维码
 */
public class QrcodeView extends View {
    /**
     * Side of a finder pattern in modules.
     */
    private static final int FINDER = 7;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private QrcodeConfig config;
    private BitMatrix matrix;

    public QrcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setQrCodeConfig(QrcodeConfig config) {
        this.config = config;
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // 高容错，中心图标遮住的部分仍可识别
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, config.data.margin);
        try {
            // 宽高为 0 时每个码点占一格
            matrix = new QRCodeWriter().encode(config.data.content, BarcodeFormat.QR_CODE, 0, 0, hints);
        } catch (WriterException | IllegalArgumentException e) {
            // On failure the matrix is null, so onDraw draws nothing.
            matrix = null;
        }
        invalidate();
    }

    /** 含留白的码点矩阵 */
    public BitMatrix getBitMatrix() {
        return matrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (matrix == null) {
            return;
        }
        // Float cells scale the code without rounding gaps: a 25-module code with margin 1 is 27
        // wide, so a 540 px view gives 20 px per cell.
        float cell = Math.min(getWidth(), getHeight()) / (float) matrix.getWidth();
        int margin = config.data.margin;
        // Module count without margin; the finders sit at margin and at margin + modules − 7.
        int modules = matrix.getWidth() - 2 * margin;
        paint.setStyle(Paint.Style.FILL);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                if (isData(x, y, margin, modules)) {
                    drawPoint(canvas, x, y, cell, margin, modules);
                }
            }
        }
        drawFinder(canvas, margin * cell, margin * cell, cell);
        drawFinder(canvas, (margin + modules - FINDER) * cell, margin * cell, cell);
        drawFinder(canvas, margin * cell, (margin + modules - FINDER) * cell, cell);
        drawLogo(canvas, matrix.getWidth() * cell);
    }

    private boolean isData(int x, int y, int margin, int modules) {
        // Out-of-range positions count as light, so neighbour checks at the right and bottom edge
        // stay inside the matrix.
        if (x >= matrix.getWidth() || y >= matrix.getHeight() || !matrix.get(x, y)) {
            return false;
        }
        int cx = x - margin;
        int cy = y - margin;
        boolean left = cx < FINDER;
        boolean right = cx >= modules - FINDER;
        boolean top = cy < FINDER;
        boolean bottom = cy >= modules - FINDER;
        // Skips the top-left, top-right and bottom-left 7×7 blocks, which drawFinder paints; with
        // 25 modules, cx or cy from 18 to 24 is in the far band.
        return !(top && (left || right)) && !(bottom && left);
    }

    private void drawPoint(Canvas canvas, int x, int y, float cell, int margin, int modules) {
        float left = x * cell;
        float top = y * cell;
        if (config.data.pointType == 0) {
            paint.setColor(config.data.color);
            canvas.drawRect(left, top, left + cell, top + cell, paint);
            return;
        }
        // 圆点样式：相邻圆点之间先画连接，再画圆点
        paint.setColor(config.data.color);
        // Links only to the right and downward neighbours, so each adjacent pair is joined once by
        // a bar 0.4 cell wide from one centre to the next.
        if (isData(x + 1, y, margin, modules)) {
            canvas.drawRect(left + cell / 2, top + cell * 0.3f, left + cell * 1.5f, top + cell * 0.7f, paint);
        }
        if (isData(x, y + 1, margin, modules)) {
            canvas.drawRect(left + cell * 0.3f, top + cell / 2, left + cell * 0.7f, top + cell * 1.5f, paint);
        }
        paint.setColor(config.data.pointColor);
        // Drawn after the links so the circles cover their ends; a radius of 0.45 cell leaves a
        // gap between circles that only the links fill.
        canvas.drawCircle(left + cell / 2, top + cell / 2, cell * 0.45f, paint);
    }

    private void drawFinder(Canvas canvas, float left, float top, float cell) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(cell);
        paint.setColor(config.position.outerColor);
        // A stroke one cell wide on a rect inset half a cell covers the whole 7×7 ring: from 0.5
        // to 6.5 cells, the stroke reaches 0 and 7.
        drawShape(canvas, config.position.outerType, new RectF(left + cell / 2, top + cell / 2,
                left + cell * (FINDER - 0.5f), top + cell * (FINDER - 0.5f)), cell * 1.5f);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(config.position.innerColor);
        // The centre block spans cells 2 to 5, the 3×3 middle of the finder, filled rather than
        // stroked.
        drawShape(canvas, config.position.innerType, new RectF(left + cell * 2, top + cell * 2,
                left + cell * 5, top + cell * 5), cell);
    }

    /**
     * Type 1 draws an oval, type 2 a rounded rect with the given radius, and any other value a
     * plain rect.
     */
    private void drawShape(Canvas canvas, int type, RectF rect, float radius) {
        if (type == 1) {
            canvas.drawOval(rect, paint);
        } else if (type == 2) {
            canvas.drawRoundRect(rect, radius, radius, paint);
        } else {
            canvas.drawRect(rect, paint);
        }
    }

    private void drawLogo(Canvas canvas, float codeWidth) {
        if (config.logo.type == 0 || config.logo.bitmap == null) {
            return;
        }
        // codeWidth includes the margin, so with 540 px and size 20 the logo is 108 px wide and
        // starts 216 px from the top-left corner.
        float size = codeWidth * config.logo.size / 100f;
        float left = (codeWidth - size) / 2;
        RectF rect = new RectF(left, left, left + size, left + size);
        if (config.logo.type == 1) {
            // The white backing reaches one tenth of the logo size past each side, with corners
            // rounded by twice that.
            float border = size / 10;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawRoundRect(new RectF(rect.left - border, rect.top - border, rect.right + border,
                    rect.bottom + border), border * 2, border * 2, paint);
            canvas.drawBitmap(config.logo.bitmap, null, rect, null);
        } else {
            Path circle = new Path();
            circle.addOval(rect, Path.Direction.CW);
            // save and restore limit the circular clip to this bitmap, so later drawing is not
            // clipped.
            canvas.save();
            canvas.clipPath(circle);
            canvas.drawBitmap(config.logo.bitmap, null, rect, null);
            canvas.restore();
        }
    }
}
