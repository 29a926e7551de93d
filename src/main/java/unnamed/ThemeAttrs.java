/*
 * Reads one attribute from the context's theme as a color or a float, returning the given default
 * when the theme leaves it unset.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;

public class ThemeAttrs {
    public static int getThemeColor(int attrResourceId, int defaultColor, Context context) {
        TypedArray attributes = context.obtainStyledAttributes(new int[]{attrResourceId});
        // The array holds only the requested attribute, at index 0; finally recycles it even when
        // reading throws.
        try {
            return attributes.getColor(0, defaultColor);
        } finally {
            attributes.recycle();
        }
    }

    public static float getThemeFloat(int attrResourceId, float defaultValue, Context context) {
        TypedArray attributes = context.obtainStyledAttributes(new int[]{attrResourceId});
        try {
            return attributes.getFloat(0, defaultValue);
        } finally {
            attributes.recycle();
        }
    }
}
