/*
 * Wraps a string with a kind tag. The only constructor sets kind 1, so toString returns the
 * wrapped string, while any other kind falls back to Object.toString.
 */
package app.view.compat;

public final class StringWrapper {
   public final Object value;
   public final int kind;

   public StringWrapper(String value) {
      super();
      this.kind = 1;
      this.value = value;
   }

   @Override
   public final String toString() {
      switch (this.kind) {
      case 1:
         return (String) this.value;
      default:
         return super.toString();
      }
   }
}
