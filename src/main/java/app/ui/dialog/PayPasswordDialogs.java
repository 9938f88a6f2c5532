/*
 * Builds a PIN entry dialog with its own on-screen keypad. PasswordKeyAdapter lays the twelve KEYS
 * out in a three-column grid, and PayPasswordDialog, passed to the adapter through o(this), turns
 * key taps in e into a list of at most four digits. The digit count drives the PasswordView, and
 * the fourth digit schedules submitPassword 300 ms later, which joins the digits and calls
 * onComplete. The close icon leads to onCancel instead. With autoDismiss true the dialog calls m()
 * itself before either callback; with it false, dismissal is left to the listener.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DelayMillis;

import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppAdapter;
import com.bridato.shortvideo.widget.PasswordView;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;

import java.util.Arrays;
import java.util.LinkedList;

public final class PayPasswordDialogs {
    /**
     * The adapter position decides both the view type and the key text.
     */
    public static final class PasswordKeyAdapter extends AppAdapter<String> {
        private static final int VIEW_TYPE_NORMAL = 0;
        private static final int VIEW_TYPE_DELETE = 1;
        private static final int VIEW_TYPE_EMPTY = 2;
        @NonNull
        @Override
        public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            BaseAdapter<?>.ViewHolder viewHolder;
            switch (viewType) {
                case VIEW_TYPE_DELETE:
                    viewHolder = new SimpleHolder(R.layout.pay_password_delete_item);
                    break;
                case VIEW_TYPE_EMPTY:
                    viewHolder = new SimpleHolder(R.layout.pay_password_empty_item);
                    break;
                case VIEW_TYPE_NORMAL:
                default:
                    viewHolder = new NormalKeyHolder();
                    break;
            }
            return viewHolder;
        }

        @Override
        public RecyclerView.LayoutManager j(Context context) {
            // Three columns turn the twelve keys into four rows: 1 to 9, then blank, 0 and delete.
            return new GridLayoutManager(getContext() ,3);
        }

        private PasswordKeyAdapter(Context context) {
            super(context);
        }

        // Position 9 is the blank key, position 11 the delete key
        @Override
        public int getItemViewType(int position) {
            // These positions match the two empty strings in KEYS, so the blank and delete cells
            // never need text.
            switch (position) {
                case 9:
                    return VIEW_TYPE_EMPTY;
                case 11:
                    return VIEW_TYPE_DELETE;
                default:
                    return VIEW_TYPE_NORMAL;
            }
        }

        public final class NormalKeyHolder extends BaseAdapter<?>.ViewHolder {
            private final TextView digitView;
            private NormalKeyHolder() {
                super(R.layout.pay_password_normal_item);
                this.digitView = (TextView) this.d();
            }

            @Override
            public void h(int position) {
                // Only normal positions get this holder, so the text is always a digit from KEYS.
                this.digitView.setText(getItem(position));
            }
        }
    }
    public static final class PayPasswordDialog extends BaseDialog.b_2<PayPasswordDialog> implements BaseAdapter.c_2 {
        /**
         * Twelve entries in keypad order. Indexes 9 and 11 are empty because those cells are the
         * blank and delete keys, and index 10 is "0".
         */
        private static final String[] KEYS = new String[]
                {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", ""};
        private final TextView titleView;
        private final ImageView closeIcon;
        private final TextView subTitleView;
        private final TextView moneyView;
        private final PasswordView passwordView;
        private final RecyclerView keyboardList;
        private final PasswordKeyAdapter keyAdapter;
        @Nullable
        private PasswordInputListener inputListener;
        private boolean autoDismiss = true;
        /**
         * Digits in entry order. e stops adding at four, so the list never holds more than four
         * digits.
         */
        private final LinkedList<String> inputDigits = new LinkedList<>();
        public PayPasswordDialog(Context context, String title, String desc) {
            super(context);
            D(R.layout.pay_password_dialog);
            B(false);
            this.titleView = findViewById(R.id.tv_pay_title);
            this.closeIcon = findViewById(R.id.iv_pay_close);
            this.subTitleView = findViewById(R.id.tv_pay_sub_title);
            this.moneyView = findViewById(R.id.tv_pay_money);
            this.passwordView = findViewById(R.id.pw_pay_view);
            this.keyboardList = findViewById(R.id.rv_pay_list);
            g(this.closeIcon);
            this.keyAdapter = new PasswordKeyAdapter(getContext());
            // Each adapter position equals its index in KEYS, which e relies on when it reads
            // KEYS[position].
            this.keyAdapter.setData(Arrays.asList(KEYS));
            this.keyAdapter.o(this);
            this.keyboardList.setAdapter(this.keyAdapter);
            this.subTitleView.setText(title);
            this.moneyView.setText(desc);
        }
        @DelayMillis
        @Override
        public void onClick(View view) {
            if (view == this.closeIcon) {
                // When autoDismiss is false, tapping close leaves the dialog open, and the
                // listener's onCancel must dismiss it.
                if (this.autoDismiss) {
                    this.m();
                }
                if (this.inputListener == null) {
                    return;
                }
                this.inputListener.onCancel(this.p());
            }
        }
        @Override
        public void e(RecyclerView recyclerView, View itemView, int position) {
            // Cases 2, 1 and 0 are VIEW_TYPE_EMPTY, VIEW_TYPE_DELETE and VIEW_TYPE_NORMAL.
            switch (this.keyAdapter.getItemViewType(position)) {
                case 2:
                    break;
                case 1:
                    // Delete on an empty list does nothing.
                    if (this.inputDigits.size() == 0) break;
                    this.inputDigits.removeLast();
                    break;
                case 0:
                    // At four digits, further digit taps are ignored until one is deleted. For
                    // example, after 1, 2 and 3, tapping 4 reaches size 4 and schedules the
                    // submit, and a fifth tap changes nothing.
                    if (this.inputDigits.size() >= 4) break;
                    this.inputDigits.add(KEYS[position]);
                    if (this.inputDigits.size() != 4) break;
                    // Submit shortly after the fourth digit is entered
                    this.v(() -> this.submitPassword(), 300L);
            }
            // Runs after every branch, including the blank key, so the shown length always matches
            // the list size.
            this.passwordView.setPassWordLength(this.inputDigits.size());
        }
        /**
         * Joins the held digits in order; for example, taps 1, 0, 2, 4 give "1024". inputDigits is
         * read here but not cleared.
         */
        private void submitPassword() {
            if (this.autoDismiss) {
                this.m();
            }
            StringBuilder stringBuilder = new StringBuilder();
            for (String string : this.inputDigits) {
                stringBuilder.append(string);
            }
            if (this.inputListener == null) {
                return;
            }
            this.inputListener.onComplete(this.p(), stringBuilder.toString());
        }

        public PayPasswordDialog setAutoDismiss(boolean dismiss) {
            this.autoDismiss = dismiss;
            return this;
        }
        public PayPasswordDialog setInputListener(PasswordInputListener listener) {
            this.inputListener = listener;
            return this;
        }
        /**
         * The *ById setters resolve the string resource and delegate to the matching CharSequence
         * setter.
         */
        public PayPasswordDialog setMoneyTextById(@StringRes int resId) {
            return this.setMoneyText(this.getString(resId));
        }

        public PayPasswordDialog setMoneyText(CharSequence charSequence) {
            this.moneyView.setText(charSequence);
            return this;
        }

        public PayPasswordDialog setSubTitleById(@StringRes int resId) {
            return this.setSubTitle(this.getString(resId));
        }

        public PayPasswordDialog setSubTitle(CharSequence charSequence) {
            this.subTitleView.setText(charSequence);
            return this;
        }
        public PayPasswordDialog setTitleById(@StringRes int resId) {
            return this.setTitle(this.getString(resId));
        }

        public PayPasswordDialog setTitle(CharSequence charSequence) {
            this.titleView.setText(charSequence);
            return this;
        }
    }
    public interface PasswordInputListener {
        void onCancel(BaseDialog baseDialog);

        void onComplete(BaseDialog baseDialog, String string);
    }
}
