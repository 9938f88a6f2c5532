package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.bridato.shortvideo.R;
import com.hjq.base.BaseDialog;

/**
 * Holds the app's thin dialog builder.
 */
public final class AppDialog {

    /**
     * A BaseDialog builder for dialogs with their own layout. When the layout has the shared
     * dialog views (tv_ui_title, tv_ui_cancel, v_ui_line, tv_ui_confirm), the title and button
     * texts can be set here and the two buttons report to onClick.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> extends BaseDialog.b_2<B> {

        /** 是否自动关闭对话框 */
        private boolean autoDismiss = true;

        public Builder(Context context) {
            super(context);
        }

        @Override
        public B D(@LayoutRes int id) {
            super.D(id);
            View cancelView = findViewById(R.id.tv_ui_cancel);
            View confirmView = findViewById(R.id.tv_ui_confirm);
            if (cancelView != null) {
                cancelView.setOnClickListener(this);
            }
            if (confirmView != null) {
                confirmView.setOnClickListener(this);
            }
            return (B) this;
        }

        /**
         * 如果允许自动关闭则关闭对话框
         */
        public void dismissIfEnabled() {
            if (autoDismiss) {
                m();
            }
        }

        public B setAutoDismiss(boolean dismiss) {
            autoDismiss = dismiss;
            return (B) this;
        }

        /**
         * 设置标题栏文本
         */
        public B setTitle(CharSequence text) {
            TextView titleView = findViewById(R.id.tv_ui_title);
            if (titleView != null) {
                titleView.setText(text);
            }
            return (B) this;
        }

        /**
         * 设置确定按钮文本
         */
        public B setConfirm(CharSequence text) {
            TextView confirmView = findViewById(R.id.tv_ui_confirm);
            if (confirmView != null) {
                confirmView.setText(text);
            }
            return (B) this;
        }

        /**
         * 设置取消按钮文本; an empty text hides the divider next to it.
         */
        public B setCancel(CharSequence text) {
            TextView cancelView = findViewById(R.id.tv_ui_cancel);
            if (cancelView != null) {
                cancelView.setText(text);
            }
            View lineView = findViewById(R.id.v_ui_line);
            if (lineView != null) {
                lineView.setVisibility(text == null || "".equals(text.toString()) ? View.GONE : View.VISIBLE);
            }
            return (B) this;
        }
    }

    private AppDialog() {
    }
}
