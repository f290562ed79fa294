/*
 * Builds a modal tips dialog with a confirm button and an optional cancel button from a Builder's
 * public fields. The constructor inflates the layout, fills in the title, content and button
 * texts, wires the click listeners, and then sizes the root view against the display. In portrait,
 * the width and both height limits are scaled by the ratio of the display width to a base screen
 * width. In landscape, the width stays at the base width and the height is capped at 70% of the
 * display height. The content is measured once, and the height is then set to the minimum, the
 * maximum or wrap-content.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.starkminiapk.R;

import app.core.host.common.config.MiniApkConfigCenter;
import app.core.util.ui.DisplayUtils;

/**
 * 通用Dialog
 */
public class TipsDialog extends Dialog {

    /**
     * Both fields are copied from the Builder in the constructor, and either may be null if the
     * Builder never set it.
     */
    public CancelListener cancelListener;
    public ConfirmListener confirmListener;

    /**
     * All content and sizing is done here, so later changes to the Builder do not affect a dialog
     * that is already built.
     */
    public TipsDialog(Builder builder, final ConfirmClickListener listener) {
        super(builder.activity, R.style.dialog_theme);
        int height = 0;
        // Neither the back key nor a touch outside the dialog dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        View view = View.inflate(getContext(), R.layout.bpd_tips_dialog, null);
        setContentView(view);

        boolean isNoTitle = TextUtils.isEmpty(builder.title);
        // Without a title the content container sits 24dp below the top; with a title the gap is
        // only 8dp.
        if (isNoTitle) {
            // 没有标题
            height = (int) DisplayUtils.dpToPx(builder.activity, 24);
        } else {
            height = (int) DisplayUtils.dpToPx(builder.activity, 8);
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.findViewById(R.id.bdp_sv_content_container).getLayoutParams();
        layoutParams.topMargin = height;

        TextView tvTitle = (TextView) view.findViewById(R.id.bdp_tv_title);
        // GONE removes the title from the layout, so an empty or null title takes up no space.
        tvTitle.setVisibility(isNoTitle? View.GONE:View.VISIBLE);
        tvTitle.setText(builder.title);


        ((TextView) view.findViewById(R.id.bdp_tv_content)).setText(builder.content);

        confirmListener = builder.confirmListener;
        cancelListener = builder.cancelListener;

        TextView cancelView = (TextView) view.findViewById(R.id.bdp_tv_cancel);
        TextView confirmView = (TextView) view.findViewById(R.id.bdp_tv_confirm);
        View div = view.findViewById(R.id.bdp_div_2);


        String confirmText = builder.confirmText;
        // The button colours are fixed here rather than taken from the theme.
        confirmView.setTextColor(Color.parseColor("#F33057"));
        confirmView.setText(confirmText);
        confirmView.setOnClickListener(new ConfirmClickListener(this));
        String cancelText = builder.cancelText;
        // The cancel button and its divider disappear if cancelText is null or empty or showCancel
        // is false. The text and the listener are still set on the hidden view below.
        boolean isNoCancel = TextUtils.isEmpty(cancelText) || !builder.showCancel;
        if (isNoCancel) {
            // 隐藏取消UI
            cancelView.setVisibility(View.GONE);
            div.setVisibility(View.GONE);

        }
        cancelView.setTextColor(Color.parseColor("#FF000000"));
        cancelView.setText(cancelText);
        cancelView.setOnClickListener(new CancelClickListener(this));


        Context context = getContext();
        // The orientation is read once at construction, so the size chosen here does not follow a
        // later rotation.
        int screenOrientation = context.getResources().getConfiguration().orientation; //获取屏幕方向
        boolean isLandscape = screenOrientation == Configuration.ORIENTATION_LANDSCAPE;

        // 根据父容器宽度自适应(基于UI稿参照尺寸设定)
        int parentWidth = 0, parentHeight=0;
        {
            // If no Display is returned or getSize throws, parentWidth stays 0, which makes the
            // scale 0 and the portrait width and height limits 0.
            Display display = MiniApkConfigCenter.getDisplay(context);
            if (null != display) {
                try {
                    Point point = new Point();
                    display.getSize(point);
                    parentWidth = point.x;
                } catch (Exception e) {
                    MiniApkConfigCenter.logError("BdpDialog", "getScreenWidth: " + e.getMessage());
                }
            }
        }
        // For example, a 1080 px display over a 360 px base screen width gives a scale of 3.0, so
        // a 280 px base width becomes 840 px in portrait.
        float screenWidthScale = parentWidth / context.getResources().getDimension(R.dimen.dialog_base_screen_width);
        ViewGroup.LayoutParams dialogLayoutParams = view.getLayoutParams();
        float dialogBaseWidth = context.getResources().getDimension(R.dimen.dialog_base_width);
        dialogLayoutParams.width = (int) (isLandscape ? dialogBaseWidth : (screenWidthScale * dialogBaseWidth));
        float dialogBaseMaxHeight = context.getResources().getDimension(R.dimen.dialog_base_max_height);
        // 横屏时按屏幕高度计算
        if (isLandscape) {
            // The display height is read only in landscape; without a display it stays 0, which
            // gives a maximum height of 0. For example, a height of 720 px gives a maximum of 504.
            Display display = MiniApkConfigCenter.getDisplay(context);
            if (null != display) {
                try {
                    Point point = new Point();
                    display.getSize(point);
                    parentHeight = point.y;
                } catch (Exception e) {
                    MiniApkConfigCenter.logError("BdpDialog", "getScreenHight: " + e.getMessage());
                }
            }
        }
//设置dialog最大高度
        int dialogMaxHeight = (int) (isLandscape ? (parentHeight * 0.7) : (screenWidthScale * dialogBaseMaxHeight));
//获取当前dialog高度
        view.measure(View.MeasureSpec.makeMeasureSpec(dialogLayoutParams.width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The measurement uses the final width at most and unlimited height, so contentHeight is
        // the natural content height before any limit.
        int contentHeight = view.getMeasuredHeight();


//设置dialog最小高度
        float dialogMinimumHeight = context.getResources().getDimension(R.dimen.dialog_base_minimum_height);
        // Landscape uses the unscaled minimum and portrait the scaled one, matching how the width
        // is chosen.
        int dialogBaseMinimumHeight = (int) (isLandscape ? dialogMinimumHeight :(screenWidthScale * dialogMinimumHeight));
        // The minimum is tested first, so if the minimum exceeds the maximum, short content still
        // gets the minimum height.
        if (contentHeight < dialogBaseMinimumHeight) {
            //dp最小高度
            dialogLayoutParams.height = dialogBaseMinimumHeight;
            if (TextUtils.isEmpty(builder.title)) {
                //居中
                TextView tv = (TextView) view.findViewById(R.id.bdp_tv_content);
                // This lookup works because setContentView has already run. It clears the top
                // margin set earlier and drops the bottom padding so the text centres in the
                // minimum-height box.
                LinearLayout.LayoutParams llp =  (LinearLayout.LayoutParams) findViewById(R.id.bdp_sv_content_container).getLayoutParams();
                llp.topMargin = 0;
                tv.setPadding(tv.getPaddingLeft(), tv.getPaddingTop(), tv.getPaddingRight(), 0);
                ((FrameLayout.LayoutParams) tv.getLayoutParams()).gravity = Gravity.CENTER;
            }
        } else if (contentHeight > dialogMaxHeight) {
            //dp最大高度
            dialogLayoutParams.height = dialogMaxHeight;
        } else {
            //自适应
            dialogLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * Returns the given dialog's cancelListener, which may be null.
     */
    public static CancelListener getCancelListener(TipsDialog dialog) {
        return dialog.cancelListener;
    }

    public static ConfirmListener getConfirmListener(TipsDialog dialog) {
        return dialog.confirmListener;
    }

    /**
     * Adds nothing beyond Dialog.show.
     */
    @Override
    public void show() {
        super.show();
    }

    public interface ConfirmListener {
        void onClick();
    }

    public interface CancelListener {
        void onClick();
    }

    /**
     * Only cancelText and the confirm listener have setters; the other public fields are assigned
     * directly before create is called.
     */
    public static class Builder {

        public String title;
        public String content;
        public String cancelText;
        public String confirmText;
        public CancelListener cancelListener;
        public ConfirmListener confirmListener;
        /**
         * Even when this is true, the cancel button still hides if cancelText is empty.
         */
        public boolean showCancel = true; // 默认展示取消按钮
        public Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        /**
         * 设置确认按钮点击事件监听
         *
         * @param listener 监听
         */
        public Builder setConfirmListener(final ConfirmListener listener) {
            confirmListener = listener;
            return this;
        }

        /**
         * Each call builds a separate dialog from the Builder's current field values.
         */
        public TipsDialog create() {

            TipsDialog dialog = new TipsDialog(this, null);

            return dialog;
        }
    }

}
