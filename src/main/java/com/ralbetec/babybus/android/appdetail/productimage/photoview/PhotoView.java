/*
 * Shows an image that, after enable(), can be pinch-zoomed between 1x and MAX_SCALE, rotated and
 * dragged. The scale detector, the rotate detector and the drag code all post onto one shared
 * Matrix and reapply it. scale tracks only the zoom, and both the zoom clamp and the drag rule
 * read it.
 */
package com.ralbetec.babybus.android.appdetail.productimage.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 可缩放、旋转、拖动的图片；enable() 之前只是普通ImageView
 */
public class PhotoView extends AppCompatImageView {

  private static final float MAX_SCALE = 3f;

  private boolean enabled;
  private final Matrix matrix = new Matrix();
  /**
   * Product of all zoom factors applied so far; rotation does not change it.
   */
  private float scale = 1f;
  private float lastX;
  private float lastY;
  private ScaleGestureDetector scaleDetector;
  private RotateGestureDetector rotateDetector;

  public PhotoView(Context context) {
    super(context);
    scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
      @Override
      public boolean onScale(ScaleGestureDetector detector) {
        // 缩放范围 1 ~ MAX_SCALE
        float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
        // The factor was clamped so scale stays in range: at scale 2.5 a raw factor of 1.5 becomes
        // 3/2.5 = 1.2, giving 3; at scale 1.2 a factor of 0.5 becomes 1/1.2, giving 1.
        scale *= factor;
        matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        setImageMatrix(matrix);
        return true;
      }
    });
    rotateDetector = new RotateGestureDetector(new OnRotateListener() {
      @Override
      public void onRotate(float angle, float focusX, float focusY) {
        matrix.postRotate(angle, focusX, focusY);
        setImageMatrix(matrix);
      }
    });
  }

  /**
   * 开启手势
   */
  public void enable() {
    enabled = true;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!enabled) {
      return super.onTouchEvent(event);
    }
    // The first enabled touch copies the matrix the old scale type produced, so switching to
    // MATRIX keeps the image where it was instead of jumping.
    if (getScaleType() != ScaleType.MATRIX) {
      // 以当前显示位置为起点切换到矩阵模式
      matrix.set(getImageMatrix());
      setScaleType(ScaleType.MATRIX);
    }
    scaleDetector.onTouchEvent(event);
    rotateDetector.onTouchEvent(event);
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        lastX = event.getX();
        lastY = event.getY();
        break;
      case MotionEvent.ACTION_MOVE:
        // Dragging needs one finger and a zoomed-in image; at scale 1 the image cannot move.
        if (event.getPointerCount() == 1 && scale > 1f) {
          matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
          setImageMatrix(matrix);
        }
        // Updated on every move, so after a pinch the next one-finger drag starts from the current
        // point instead of jumping.
        lastX = event.getX();
        lastY = event.getY();
        break;
      default:
        break;
    }
    // 单指轻点仍交给点击监听（关闭查看器）
    super.onTouchEvent(event);
    // Returning true keeps the rest of the gesture coming to this view.
    return true;
  }
}
