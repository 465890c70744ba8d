/*
 * Host whose vertical, spacing and equiSize settings LinearContainer writes through property
 * references.
 */
package app.ui.widget;

public interface SpacedContainer extends ViewHost {
   boolean getVerticalImpl();

   void setVerticalImpl(boolean vertical);

   int getSpacing();

   void setSpacing(int spacing);

   boolean getEquiSize();

   void setEquiSize(boolean equiSize);
}
