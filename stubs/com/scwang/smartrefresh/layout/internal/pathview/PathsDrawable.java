// Stand-in for SmartRefreshLayout (internal.pathview.PathsDrawable): draws SVG path data, scaled to its bounds, in the given colours.
package com.scwang.smartrefresh.layout.internal.pathview;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Each string given to {@link #parserPaths} is one path in SVG path-data syntax (M, L, H, V, C,
 * S, Q, T, Z, upper case absolute, lower case relative; an arc A is drawn as a line to its end).
 * Path i is filled with colour i of {@link #parserColors}, or the last colour given. The union of
 * all paths is scaled, keeping its aspect ratio, into the drawable's bounds.
 */
public class PathsDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Path> paths = new ArrayList<>();
    private int[] colors = {0xff000000};
    private final RectF pathBounds = new RectF();

    public PathsDrawable() {
        paint.setStyle(Paint.Style.FILL);
    }

    public void parserColors(int... colors) {
        if (colors != null && colors.length > 0) {
            this.colors = colors.clone();
            invalidateSelf();
        }
    }

    public void parserPaths(String... data) {
        paths.clear();
        pathBounds.setEmpty();
        if (data != null) {
            for (String d : data) {
                Path path = PathParser.parse(d);
                RectF r = new RectF();
                path.computeBounds(r, true);
                if (paths.isEmpty()) {
                    pathBounds.set(r);
                } else {
                    pathBounds.union(r);
                }
                paths.add(path);
            }
        }
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (paths.isEmpty() || b.isEmpty() || pathBounds.width() <= 0 || pathBounds.height() <= 0) {
            return;
        }
        float scale = Math.min(b.width() / pathBounds.width(), b.height() / pathBounds.height());
        int save = canvas.save();
        canvas.translate(b.exactCenterX() - pathBounds.centerX() * scale, b.exactCenterY() - pathBounds.centerY() * scale);
        canvas.scale(scale, scale);
        int alpha = paint.getAlpha();
        for (int i = 0; i < paths.size(); i++) {
            paint.setColor(colors[Math.min(i, colors.length - 1)]);
            paint.setAlpha(paint.getAlpha() * alpha / 255);
            canvas.drawPath(paths.get(i), paint);
        }
        paint.setAlpha(alpha);
        canvas.restoreToCount(save);
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) Math.ceil(pathBounds.right > 0 ? pathBounds.right : -1);
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) Math.ceil(pathBounds.bottom > 0 ? pathBounds.bottom : -1);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /** Reads SVG path data into a Path. */
    static final class PathParser {
        private final String s;
        private int pos;

        private PathParser(String s) {
            this.s = s;
        }

        static Path parse(String data) {
            Path path = new Path();
            if (data != null) {
                try {
                    new PathParser(data).run(path);
                } catch (IllegalArgumentException e) {
                    // Malformed data: the path keeps what was read before the error.
                }
            }
            return path;
        }

        private void run(Path path) {
            float x = 0, y = 0, startX = 0, startY = 0;
            float ctrlX = 0, ctrlY = 0;
            char last = 0;
            char cmd = 0;
            while (true) {
                skipSeparators();
                if (pos >= s.length()) {
                    return;
                }
                char c = s.charAt(pos);
                if (Character.isLetter(c)) {
                    cmd = c;
                    pos++;
                } else if (cmd == 0) {
                    return;
                } else if (cmd == 'M') {
                    cmd = 'L';
                } else if (cmd == 'm') {
                    cmd = 'l';
                }
                boolean rel = Character.isLowerCase(cmd);
                float ox = rel ? x : 0, oy = rel ? y : 0;
                switch (Character.toUpperCase(cmd)) {
                    case 'M':
                        x = ox + number();
                        y = oy + number();
                        path.moveTo(x, y);
                        startX = x;
                        startY = y;
                        break;
                    case 'L':
                        x = ox + number();
                        y = oy + number();
                        path.lineTo(x, y);
                        break;
                    case 'H':
                        x = ox + number();
                        path.lineTo(x, y);
                        break;
                    case 'V':
                        y = oy + number();
                        path.lineTo(x, y);
                        break;
                    case 'C': {
                        float x1 = ox + number(), y1 = oy + number();
                        float x2 = ox + number(), y2 = oy + number();
                        x = ox + number();
                        y = oy + number();
                        path.cubicTo(x1, y1, x2, y2, x, y);
                        ctrlX = x2;
                        ctrlY = y2;
                        break;
                    }
                    case 'S': {
                        boolean smooth = "CcSs".indexOf(last) >= 0;
                        float x1 = smooth ? 2 * x - ctrlX : x, y1 = smooth ? 2 * y - ctrlY : y;
                        float x2 = ox + number(), y2 = oy + number();
                        x = ox + number();
                        y = oy + number();
                        path.cubicTo(x1, y1, x2, y2, x, y);
                        ctrlX = x2;
                        ctrlY = y2;
                        break;
                    }
                    case 'Q': {
                        float x1 = ox + number(), y1 = oy + number();
                        x = ox + number();
                        y = oy + number();
                        path.quadTo(x1, y1, x, y);
                        ctrlX = x1;
                        ctrlY = y1;
                        break;
                    }
                    case 'T': {
                        boolean smooth = "QqTt".indexOf(last) >= 0;
                        float x1 = smooth ? 2 * x - ctrlX : x, y1 = smooth ? 2 * y - ctrlY : y;
                        x = ox + number();
                        y = oy + number();
                        path.quadTo(x1, y1, x, y);
                        ctrlX = x1;
                        ctrlY = y1;
                        break;
                    }
                    // The five arc parameters (two radii, rotation and two flags) are read and
                    // dropped only so the end point that follows lines up. The library's own
                    // parser draws the arc itself, while this stub draws a straight line to the
                    // end point.
                    case 'A':
                        number();
                        number();
                        number();
                        number();
                        number();
                        x = ox + number();
                        y = oy + number();
                        path.lineTo(x, y);
                        break;
                    case 'Z':
                        path.close();
                        x = startX;
                        y = startY;
                        break;
                    default:
                        return;
                }
                last = cmd;
            }
        }

        private void skipSeparators() {
            while (pos < s.length() && (Character.isWhitespace(s.charAt(pos)) || s.charAt(pos) == ',')) {
                pos++;
            }
        }

        private float number() {
            skipSeparators();
            int start = pos;
            if (pos < s.length() && (s.charAt(pos) == '-' || s.charAt(pos) == '+')) {
                pos++;
            }
            boolean dot = false;
            while (pos < s.length()) {
                char c = s.charAt(pos);
                if (Character.isDigit(c)) {
                    pos++;
                } else if (c == '.' && !dot) {
                    dot = true;
                    pos++;
                } else if ((c == 'e' || c == 'E') && pos + 1 < s.length()
                        && (Character.isDigit(s.charAt(pos + 1)) || s.charAt(pos + 1) == '-' || s.charAt(pos + 1) == '+')) {
                    pos += 2;
                    while (pos < s.length() && Character.isDigit(s.charAt(pos))) {
                        pos++;
                    }
                    break;
                } else {
                    break;
                }
            }
            if (start == pos) {
                throw new IllegalArgumentException("number expected at " + pos + " in path data: " + s);
            }
            return Float.parseFloat(s.substring(start, pos));
        }
    }
}
