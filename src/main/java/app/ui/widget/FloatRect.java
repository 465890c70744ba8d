/*
 * Immutable float rectangle given by its four edges, with derived width, height and centre.
 */
package app.ui.widget;

public final class FloatRect {
  private final float left;
  private final float top;
  private final float right;
  private final float bottom;

  public FloatRect(float left, float top, float right, float bottom) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
  }

  public final float getLeft() {
    return this.left;
  }

  public final float getTop() {
    return this.top;
  }

  public final float getRight() {
    return this.right;
  }

  public final float getBottom() {
    return this.bottom;
  }

  /**
   * Width and height are plain differences, negative when an edge pair is reversed.
   */
  public final float getWidth() {
    return this.right - this.left;
  }

  public final float getHeight() {
    return this.bottom - this.top;
  }

  /**
   * With left 2 and right 10 the width is 8, so the centre x is 2 + 4 = 6.
   */
  public final float getCenterX() {
    return this.left + this.getWidth() / 2.0f;
  }

  public final float getCenterY() {
    return this.top + this.getHeight() / 2.0f;
  }

  public final PointF getCenter() {
    return new PointF(this.getCenterX(), this.getCenterY());
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof FloatRect)) {
      return false;
    }
    final FloatRect floatRect = (FloatRect) o;
    // Float.compare counts NaN as equal to NaN and tells 0.0f apart from -0.0f, unlike ==;
    // hashCode uses floatToIntBits, so equal rectangles hash the same.
    if (Float.compare(this.left, floatRect.left) != 0) {
      return false;
    }
    if (Float.compare(this.top, floatRect.top) != 0) {
      return false;
    }
    if (Float.compare(this.right, floatRect.right) != 0) {
      return false;
    }
    if (Float.compare(this.bottom, floatRect.bottom) != 0) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Combines the edges in order with multiplier 31; int overflow simply wraps.
    int n = Float.floatToIntBits(this.left);
    n = n * 31 + Float.floatToIntBits(this.top);
    n = n * 31 + Float.floatToIntBits(this.right);
    n = n * 31 + Float.floatToIntBits(this.bottom);
    return n;
  }

  @Override
  public String toString() {
    // The text names the type RectF, not FloatRect.
    return "RectF(left=" + this.left + ", top=" + this.top + ", right=" + this.right + ", bottom=" + this.bottom + ")";
  }
}
