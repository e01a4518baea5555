package ui.tooltip;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A small popup with a text and an arrow, anchored to a view and prepared by {@link Builder#build()} and shown below its anchor by {@link #show()}.
 */
public final class Tooltip {

    private final PopupWindow popupWindow;
    private final View anchor;

    private Tooltip(Builder builder) {
        anchor = builder.anchor;
        Context context = anchor.getContext();

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        if (builder.arrowVisible) {
            ImageView arrow = new ImageView(context);
            arrow.setImageDrawable(new TooltipArrowDrawable(builder.backgroundColor, Gravity.BOTTOM));
            content.addView(arrow, new LinearLayout.LayoutParams(dp(context, 12), dp(context, 6)));
        }
        TextView textView = new TextView(context);
        textView.setText(builder.text);
        textView.setTextColor(builder.textColor);
        textView.setBackgroundColor(builder.backgroundColor);
        int padding = dp(context, 8);
        textView.setPadding(padding, padding, padding, padding);
        content.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);
    }

    private static int dp(Context context, int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    public void show() {
        popupWindow.showAsDropDown(anchor);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public static final class Builder {
        private final View anchor;
        private int backgroundColor;
        private int textColor;
        private CharSequence text;
        private boolean arrowVisible;

        public Builder(View anchor) {
            this.anchor = anchor;
        }

        public Builder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder arrowVisible(boolean arrowVisible) {
            this.arrowVisible = arrowVisible;
            return this;
        }

        public Tooltip build() {
            return new Tooltip(this);
        }
    }
}
