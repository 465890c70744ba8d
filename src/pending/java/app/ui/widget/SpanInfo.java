package app.ui.widget;

/**
 * Mutable Span that keeps its own copies of the four fields. The getters return these copies, so
 * the setters change what callers see, while the values given to super stay as they were at
 * construction.
 */
public final class SpanInfo extends Span {
   private int startIndex;
   private Span.Kind startType;
   private int endIndex;
   private Span.Kind endType;

   public SpanInfo(int startIndex, Span.Kind startType, int endIndex, Span.Kind endType) {
      super(startIndex, startType, endIndex, endType);
      this.startIndex = startIndex;
      this.startType = startType;
      this.endIndex = endIndex;
      this.endType = endType;
   }

   @Override
   public int getEndIndex() {
      return this.endIndex;
   }

   @Override
   public Span.Kind getEndType() {
      return this.endType;
   }

   @Override
   public int getStartIndex() {
      return this.startIndex;
   }

   @Override
   public Span.Kind getStartType() {
      return this.startType;
   }

   public void setEndIndex(int endIndex) {
      this.endIndex = endIndex;
   }

   public void setEndType(Span.Kind endType) {
      this.endType = endType;
   }

   public void setStartIndex(int startIndex) {
      this.startIndex = startIndex;
   }

   public void setStartType(Span.Kind startType) {
      this.startType = startType;
   }
}
