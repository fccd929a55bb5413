/*
 * Immutable text card description: central text with an optional boxed size and colour. Equality,
 * hashing and the string form cover all three, and a null field is treated as a value of its own.
 */
package app.models;


import kotlin.jvm.internal.Intrinsics;

public final class TextCardViewModel {

    public final String centralText;

    /**
     * Boxed, so it may be null; equality goes through Float.equals, which compares bit patterns,
     * so 0.0f and -0.0f differ while NaN equals NaN.
     */
    public final Float centralTextSize;

    /**
     * Boxed colour that may be null; a null colour hashes to 0.
     */
    public final Integer textColor;

    public TextCardViewModel(String centralText, Float centralTextSize, Integer textColor) {
        this.centralText = centralText;
        this.centralTextSize = centralTextSize;
        this.textColor = textColor;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TextCardViewModel)) {
            return false;
        }
        TextCardViewModel textCardViewModel = (TextCardViewModel) other;
        if (!Intrinsics.areEqual(centralText, textCardViewModel.centralText)) {
            return false;
        }
        if (!Intrinsics.areEqual(centralTextSize, textCardViewModel.centralTextSize)) {
            return false;
        }
        if (!Intrinsics.areEqual(textColor, textCardViewModel.textColor)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String text = centralText;
        int colorHash = 0;
        int result = (text == null ? 0 : text.hashCode()) * 31;
        Float textSize = centralTextSize;
        // Example: text null, size null and colour 7 gives (0+0)*31 + 7 = 7, since
        // Integer.hashCode is the int itself.
        int combined = (result + (textSize == null ? 0 : textSize.hashCode())) * 31;
        Integer color = textColor;
        if (color != null) {
            colorHash = color.hashCode();
        }
        return combined + colorHash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("TextCardViewModel(centralText=");
        builder.append(centralText);
        builder.append(", centralTextSize=");
        builder.append(centralTextSize);
        builder.append(", textColor=");
        builder.append(textColor);
        builder.append(')');
        return builder.toString();
    }
}
