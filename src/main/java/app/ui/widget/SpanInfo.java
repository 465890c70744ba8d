/*
 * Stores a width, a height and a SizeSpec.Mode for each in plain fields; getters return them and
 * setters overwrite them without checks. Since the object is changed in place, anyone holding a
 * reference sees later setter calls. A caller changing a size should also set its mode if the mode
 * changes.
 */
package app.ui.widget;

/**
 * Mutable SizeSpec, reused by a peer for every measure pass.
 */
public final class SpanInfo extends SizeSpec {
   private int width;
   private SizeSpec.Mode widthMode;
   private int height;
   private SizeSpec.Mode heightMode;

   public SpanInfo(int width, SizeSpec.Mode widthMode, int height, SizeSpec.Mode heightMode) {
      this.width = width;
      this.widthMode = widthMode;
      this.height = height;
      this.heightMode = heightMode;
   }

   @Override
   public int getHeight() {
      return this.height;
   }

   @Override
   public SizeSpec.Mode getHeightMode() {
      return this.heightMode;
   }

   @Override
   public int getWidth() {
      return this.width;
   }

   @Override
   public SizeSpec.Mode getWidthMode() {
      return this.widthMode;
   }

   public void setHeight(int height) {
      this.height = height;
   }

   public void setHeightMode(SizeSpec.Mode heightMode) {
      this.heightMode = heightMode;
   }

   public void setWidth(int width) {
      this.width = width;
   }

   public void setWidthMode(SizeSpec.Mode widthMode) {
      this.widthMode = widthMode;
   }
}
