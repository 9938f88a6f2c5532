/*
 * Builds a two-button message dialog. The message is set through the builder. A tap on the confirm
 * or cancel view runs dismissIfEnabled and then the matching callback of an optional listener. The
 * k() override refuses to continue while the message text is empty.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.bridato.shortvideo.R;
import com.hjq.base.BaseDialog;

public final class MessageDialog {


    public static final class Builder
            extends AppDialog.Builder<Builder> {

        /**
         * 消息文本
         */
        private final TextView messageView;

        /**
         * 事件监听器
         */
        @Nullable
        private MessageDialogListener listener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.message_dialog);
            messageView = (TextView) findViewById(R.id.tv_message_message);
        }

        /**
         * setMessage must be given non-empty text before k() is called; otherwise
         * IllegalArgumentException is thrown and super.k() never runs.
         */
        @Override
        public BaseDialog k() {
            // 如果消息内容为空则抛出异常
            if ("".equals(messageView.getText().toString())) {
                throw new IllegalArgumentException("Dialog message not null");
            }
            return super.k();
        }

        /**
         * Resolves the string resource with getString and then uses the CharSequence overload.
         */
        public Builder setMessage(@StringRes int id) {
            return setMessage(getString(id));
        }

        public Builder setMessage(CharSequence text) {
            messageView.setText(text);
            return this;
        }

        public Builder setListener(MessageDialogListener l) {
            listener = l;
            return this;
        }

        /**
         * Any other view id is ignored. With no listener set, a tap still runs dismissIfEnabled.
         * The callback receives the result of p().
         */
        @Override
        public void onClick(View v) {
            final int id = v.getId();
            if (id == R.id.tv_ui_confirm) {
                dismissIfEnabled();
                if (listener == null) {
                    return;
                }
                listener.onConfirm(p());
            } else if (id == R.id.tv_ui_cancel) {
                dismissIfEnabled();
                if (listener == null) {
                    return;
                }
                listener.onCancel(p());
            }
        }
    }

    public interface MessageDialogListener {

        /**
         * 点击确定时回调
         */
        void onConfirm(BaseDialog dialog);

        /**
         * 点击取消时回调
         */
        void onCancel(BaseDialog dialog);
    }
}
