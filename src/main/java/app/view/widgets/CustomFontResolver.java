/*
 * Turns the textFont attribute of a custom widget into a Typeface. The styled attributes are
 * scanned for textFont, its text is parsed as an integer, and getTypefaceByIndex maps that integer
 * to one of sixteen bundled font resources.
 */
package app.view.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.banking.bankinglibrary.R;

import androidx.core.content.res.ResourcesCompat;

public final class CustomFontResolver {

    public static Typeface loadTypefaceFromAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MyCustomWidget);
        // Only attributes actually set in the XML or its style appear here, so an absent textFont
        // leaves the result null.
        final int N = array.getIndexCount();
        Typeface font = null;
        for (int i = 0; i < N; ++i) {
            int attr = array.getIndex(i);
            if (attr == R.styleable.MyCustomWidget_textFont) {
                String font_value = array.getString(attr);
                try {
                    // A value of "2" yields the robotobold font. A non-numeric or null string
                    // makes parseInt throw NumberFormatException, which is swallowed and leaves
                    // the font null.
                    font = getTypefaceByIndex(context, Integer.parseInt(font_value));
                } catch (NumberFormatException nfe) {
                }
            }
        }
        // The TypedArray must be recycled after use, and doing it after the loop returns it on
        // every path, including a failed parse.
        array.recycle();
        return font;
    }

    /**
     * Indices 0 to 15 each pick one font resource. Any other index, negative ones included, falls
     * through the switch and returns null.
     */
    public static Typeface getTypefaceByIndex(Context context, int index) {
        Typeface font = null;
        switch (index) {
            case 0:
                font = ResourcesCompat.getFont(context, R.font.robotoblack);
                break;
            case 1:
                font = ResourcesCompat.getFont(context, R.font.robotoblackitalic);
                break;
            case 2:
                font = ResourcesCompat.getFont(context, R.font.robotobold);
                break;
            case 3:
                font = ResourcesCompat.getFont(context, R.font.robotoboldcondensed);
                break;
            case 4:
                font = ResourcesCompat.getFont(context, R.font.robotoboldcondenseditalic);
                break;
            case 5:
                font = ResourcesCompat.getFont(context, R.font.robotobolditalic);
                break;
            case 6:
                font = ResourcesCompat.getFont(context, R.font.robotocondensed);
                break;
            case 7:
                font = ResourcesCompat.getFont(context, R.font.robotocondenseditalic);
                break;
            case 8:
                font = ResourcesCompat.getFont(context, R.font.robotoitalic);
                break;
            case 9:
                font = ResourcesCompat.getFont(context, R.font.robotolight);
                break;
            case 10:
                font = ResourcesCompat.getFont(context, R.font.robotolightitalic);
                break;
            case 11:
                font = ResourcesCompat.getFont(context, R.font.robotomedium);
                break;
            case 12:
                font = ResourcesCompat.getFont(context, R.font.robotomediumitalic);
                break;
            case 13:
                font = ResourcesCompat.getFont(context, R.font.robotoregular);
                break;
            case 14:
                font = ResourcesCompat.getFont(context, R.font.robotothin);
                break;
            case 15:
                font = ResourcesCompat.getFont(context, R.font.robotothinitalic);
                break;
        }
        return font;
    }
}
