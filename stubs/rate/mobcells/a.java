// Stand-in for the rate dialog library's unit helper, which no registry serves.
package rate.mobcells;

import android.content.Context;
import android.util.TypedValue;

public class a {
    /** Converts dp to pixels on this screen. */
    public static int a(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
