/*
 * Converts dp to pixels by screen density, e.g. 10 dp at density 2 gives 20.0.
 */
package app.core.util.ui;

import android.content.Context;

public final class DisplayUtils {

    public static float dpToPx(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
