/*
 * Builds a shared dialog shell: the constructor passes R.layout.ui_dialog, a default style and
 * centre gravity to the base builder, then looks up the container, title, cancel, divider and
 * confirm views. Fluent setters fill those views and return the builder cast to its self-type B,
 * so subclass call chains keep their own type. The autoDismiss flag is read only by
 * dismissIfEnabled, which callers use after a button press.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import app.keyboard.style.DialogConstants;

import com.bridato.shortvideo.R;
import com.hjq.base.BaseDialog;

public final class CommonDialog {

    /**
     * The recursive bound lets setters return the concrete subclass; the unchecked (B) this casts
     * hold only when each subclass names itself as B, as ContactServiceDialog.Builder does with
     * CommonDialog.Builder<Builder>.
     */
    public static class Builder<B extends Builder<?>> extends BaseDialog.b_2<B> {

        /** 确认按钮 */
        private final TextView confirmView;
        /** 取消按钮 */
        private final TextView cancelView;
        /** 容器布局 */
        private final ViewGroup container;
        /** 标题栏 */
        private final TextView titleView;
        /** 分割线 */
        private final View lineView;

        /** 是否自动关闭对话框 */
        private boolean autoDismiss = true;

        public Builder(Context context) {
            super(context);
            D(R.layout.ui_dialog);

            w(DialogConstants.DEFAULT_STYLE);

            G(Gravity.CENTER);

            // These fields are final and assigned once, after the D call with R.layout.ui_dialog,
            // so a later D call in a subclass does not re-point them.
            container = findViewById(R.id.ll_ui_container);
            titleView = findViewById(R.id.tv_ui_title);
            cancelView = findViewById(R.id.tv_ui_cancel);
            lineView = findViewById(R.id.v_ui_line);
            confirmView = findViewById(R.id.tv_ui_confirm);

            g(cancelView, confirmView);
        }

        /**
         * 如果允许自动关闭则关闭对话框
         */
        public void dismissIfEnabled() {
            // When setAutoDismiss(false) was called, m() is skipped.
            if (autoDismiss) {
                m();
            }
        }

        public B setAutoDismiss(boolean dismiss) {
            autoDismiss = dismiss;
            return (B)this;
        }

        /**
         * 设置取消按钮文本
         */
        public B setCancelRes(@StringRes int id) {
            return setCancel(getString(id));
        }

        public B setCancel(CharSequence text) {
            cancelView.setText(text);
            // The divider is hidden for null or empty text: setCancel("") gives GONE,
            // setCancel("Cancel") gives VISIBLE; the cancel view's own visibility is never changed
            // here.
            lineView.setVisibility(text == null || "".equals(text.toString()) ? View.GONE : View.VISIBLE);
            return (B)this;
        }

        /**
         * 设置确定按钮文本
         */
        public B setConfirmRes(@StringRes int id) {
            return setConfirm(getString(id));
        }

        public B setConfirm(CharSequence text) {
            confirmView.setText(text);
            return (B)this;
        }

        public B setContentLayout(@LayoutRes int id) {
            // Inflating with the container as parent but attachToRoot false gives the view the
            // container's layout params without adding it; setContent does the adding.
            return setContent(LayoutInflater.from(getContext()).inflate(id, container, false));
        }

        public B setContent(View view) {
            // Index 1 places the content after the container's first child and needs at least one
            // child already present, or addView throws IndexOutOfBoundsException; a second call
            // inserts the newer view ahead of the earlier one.
            container.addView(view, 1);
            return (B)this;
        }

        /**
         * 设置标题栏文本
         */
        public B setTitleRes(@StringRes int id) {
            return setTitle(getString(id));
        }

        public B setTitle(CharSequence text) {
            titleView.setText(text);
            return (B)this;
        }
    }
}
