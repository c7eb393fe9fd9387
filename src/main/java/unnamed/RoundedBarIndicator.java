package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public final class RoundedBarIndicator extends BaseIndicator<IndicatorParams> {
    public float width = 300f, height, cornerRadius;

    public RoundedBarIndicator(IndicatorParams params) {
        super(params);
    }

    @Override
    public final void prepareCanvas(Canvas canvas, float progress) {
        // The bar spans the whole clip width and is centred in the clip bounds.
        Rect b = canvas.getClipBounds();
        this.width = b.width();
        int gap = config.barHeight;

        float cx = b.left + b.width() / 2f;
        float cy = b.top + b.height() / 2f;
        // Moves the bar centre toward the bottom of the clip. With a clip 40 high and barHeight 10
        // the shift is 15, so the bar's lower edge meets the clip's. It is zero when the bar is
        // taller than the clip.
        float offsetTowardsEdge = Math.max(0f, (b.height() - config.barHeight) / 2f);
        canvas.translate(cx, cy + offsetTowardsEdge);
        if (config.mirrored) canvas.scale(-1f, 1f);
        // Flip vertically when the active mode asks for the opposite edge.
        boolean showInward = platform.isShowing()
            && config.verticalMode == 1;
        boolean hideOutward = platform.isHiding()
            && config.horizontalMode == 2;
        if (showInward || hideOutward) canvas.scale(1f, -1f);
        // Slide the bar by up to half its height while progress runs from 0 to 1.
        if (platform.isShowing() || platform.isHiding()) {
            // This is -gap/2 at progress 0 (-5 for a gap of 10) and 0 at progress 1. It runs after
            // any vertical flip, so a flipped bar slides the other way on screen.
            float slideY = (float) gap * (progress - 1f) / 2f;
            canvas.translate(0f, slideY);
        }
        // Everything drawn later is cut to one full bar-height band around the new origin.
        canvas.clipRect(-width / 2F, -gap / 2F, width / 2F, +gap / 2F);

        height = config.barHeight * progress;
        cornerRadius = config.cornerRadius * progress;
    }

    @Override
    public final void drawSegment(Canvas canvas, Paint paint, float from, float to, int color) {
        if (from == to) return;
        float start = -width / 2;
        // from and to are fractions of the width less both radii. Width 300 and radius 10 give
        // 280, so from 0.5 starts at -10 and to 1 ends at 150.
        float usedSpace = width - cornerRadius * 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(color);
        // The right edge extends by both corner radii so the rounded ends stay inside the segment.
        canvas.drawRoundRect(new RectF(start + usedSpace * from, -height / 2, start + usedSpace * to + cornerRadius * 2, +height / 2), cornerRadius, cornerRadius, paint);
    }

    @Override
    public final void drawBackground(Canvas canvas, Paint paint) {
        int color = ColorUtils.blend(config.color, platform.alpha);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(color);
        canvas.drawRoundRect(new RectF(-width / 2, -height / 2, width / 2, +height / 2), cornerRadius, cornerRadius, paint);
    }

    @Override
    public final int getBarHeight() {
        return config.barHeight;
    }

    @Override
    public final int getMaxLevel() {
        return -1;
    }
}
