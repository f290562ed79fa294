/*
 * Robolectric tests of TipsDialog that build dialogs through its Builder. They check button
 * handling, which views are hidden, and how the container size and content margin follow the title
 * and the number of content lines. Expected portrait sizes scale a 360-wide design to the screen
 * width.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bytedance.starkminiapk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TipsDialogTest {
    private final List<String> clicks = new ArrayList<>();

    /**
     * Builds and shows a dialog. Both button listeners append to clicks, so the order of that list
     * shows which fired.
     */
    private TipsDialog dialog(String title, int lines) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TipsDialog.Builder builder = new TipsDialog.Builder(activity).setCancelText("取消").setConfirmListener(() -> clicks.add("confirm"));
        builder.title = title;
        // trim drops the last newline, so 3 lines give three line words joined by two newlines.
        builder.content = "line\n".repeat(lines).trim();
        builder.confirmText = "确定";
        builder.cancelListener = () -> clicks.add("cancel");
        TipsDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * The title's parent view carries the width and height under test.
     */
    private static ViewGroup.LayoutParams size(TipsDialog dialog) {
        return ((View) dialog.findViewById(R.id.bdp_tv_title).getParent()).getLayoutParams();
    }

    private static int topGap(TipsDialog dialog) {
        return ((LinearLayout.LayoutParams) dialog.findViewById(R.id.bdp_sv_content_container).getLayoutParams()).topMargin;
    }

    @Test
    public void buttonsDismissAndCallTheListeners() {
        TipsDialog dialog = dialog("标题", 1);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.bdp_tv_title).getVisibility());
        // With a title the gap is 8 px at density 1. Later cases expect 24 with no title and a
        // tall body, and 0 with no title and a short one.
        assertEquals(8, topGap(dialog));
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        // Back press and touches outside leave it showing, so only the buttons close it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.bdp_tv_confirm).performClick();
        assertFalse(dialog.isShowing());
        dialog = dialog("标题", 1);
        dialog.findViewById(R.id.bdp_tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("confirm", "cancel"), clicks);

        // A builder with no listeners still dismisses on confirm, because a null listener is
        // skipped rather than called.
        dialog = new TipsDialog.Builder(Robolectric.buildActivity(Activity.class).setup().get()).create();
        dialog.show();
        dialog.findViewById(R.id.bdp_tv_confirm).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelHidesWithItsDividerWhenEmptyOrOff() {
        TipsDialog.Builder builder = new TipsDialog.Builder(Robolectric.buildActivity(Activity.class).setup().get());
        TipsDialog dialog = builder.create();
        assertEquals(View.GONE, dialog.findViewById(R.id.bdp_tv_cancel).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.bdp_div_2).getVisibility());

        // setCancelText returns the same builder. Text alone does not show the button while
        // showCancel is false, and the divider follows the button.
        builder.setCancelText("取消").showCancel = false;
        assertEquals(View.GONE, builder.create().findViewById(R.id.bdp_tv_cancel).getVisibility());
        builder.showCancel = true;
        assertEquals(View.VISIBLE, builder.create().findViewById(R.id.bdp_div_2).getVisibility());
    }

    @Test
    public void heightIsKeptBetweenTheScaledLimits() {
        // The default screen is 320 x 470 px at density 1: the scale is 320 / 360.
        float scale = 320 / 360f;
        // Three lines fit, so the height wraps. The width is 280 scaled, (int) 248.9 = 248.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, size(dialog("标题", 3)).height);
        assertEquals((int) (scale * 280), size(dialog("标题", 3)).width);
        // Forty lines hit the height cap of 400 scaled, (int) 355.6 = 355.
        assertEquals((int) (scale * 400), size(dialog("标题", 40)).height);

        TipsDialog tall = dialog("", 40);
        assertEquals(View.GONE, tall.findViewById(R.id.bdp_tv_title).getVisibility());
        assertEquals(24, topGap(tall));

        TipsDialog shortOne = dialog("", 1);
        // One line with no title is raised to the floor of 180 scaled, which is 160, and is
        // centred in it.
        assertEquals((int) (scale * 180), size(shortOne).height);
        assertEquals(0, topGap(shortOne));
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) shortOne.findViewById(R.id.bdp_tv_content).getLayoutParams()).gravity);
    }

    @Test
    public void landscapeKeepsTheBaseWidthAndSeventyPercentOfTheHeight() {
        // In landscape the width stays at the unscaled 280, and the height cap becomes 70 percent
        // of 320, which is 224.
        RuntimeEnvironment.setQualifiers("+land");
        ViewGroup.LayoutParams size = size(dialog("标题", 40));
        assertEquals(280, size.width);
        assertEquals((int) (320 * 0.7), size.height);
    }
}
