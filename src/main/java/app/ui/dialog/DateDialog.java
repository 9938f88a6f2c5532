/*
 * Builds a date dialog from three NumberPickers. Years run from YEAR_SPAN years back up to the
 * current year, and months run 1 to 12. Days run from 1 to the length of the selected month,
 * recomputed whenever the year or month changes. The dialog starts on today, and setDate can move
 * it. Confirm and cancel each call dismissIfEnabled before reporting to the
 * OnDateSelectedListener.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bridato.shortvideo.R;
import com.hjq.base.BaseDialog;

import java.util.Calendar;

/**
 * Year / month / day pickers with cancel and confirm. The month reported is 1-based.
 */
public final class DateDialog {

    /** Years offered, counted back from the current year. */
    private static final int YEAR_SPAN = 100;

    public static final class Builder extends AppDialog.Builder<Builder> {

        private final NumberPicker yearPicker;
        private final NumberPicker monthPicker;
        private final NumberPicker dayPicker;
        private OnDateSelectedListener listener;

        public Builder(Context context) {
            super(context);
            D(R.layout.dialog_date);
            yearPicker = findViewById(R.id.np_date_year);
            monthPicker = findViewById(R.id.np_date_month);
            dayPicker = findViewById(R.id.np_date_day);

            // Read once at construction, so the offered range is fixed for this builder; for a
            // current year Y it is Y-100 to Y.
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            yearPicker.setMinValue(currentYear - YEAR_SPAN);
            yearPicker.setMaxValue(currentYear);
            yearPicker.setWrapSelectorWheel(false);
            monthPicker.setMinValue(1);
            monthPicker.setMaxValue(12);
            dayPicker.setMinValue(1);
            // Only the year and month decide the month length, so the day picker needs no
            // listener.
            NumberPicker.OnValueChangeListener changeListener = (picker, oldVal, newVal) -> updateDayRange();
            yearPicker.setOnValueChangedListener(changeListener);
            monthPicker.setOnValueChangedListener(changeListener);
            // Starts on the current day; setDate sets the day range before it chooses the day.
            setDate(System.currentTimeMillis());
        }

        public Builder setConfirmText(CharSequence text) {
            return setConfirm(text);
        }

        public Builder setCancelText(CharSequence text) {
            return setCancel(text);
        }

        /**
         * Selects the day of the given time; a year outside the offered range is clamped.
         */
        public Builder setDate(long timeMillis) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeMillis);
            // Clamps into [min, max]; a time 150 years back selects the minimum year.
            int year = Math.max(yearPicker.getMinValue(),
                    Math.min(yearPicker.getMaxValue(), calendar.get(Calendar.YEAR)));
            yearPicker.setValue(year);
            // Calendar months are 0-based, while the picker is 1-based.
            monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
            // Must run before the day is set; until then the day maximum can be below the day, and
            // NumberPicker would clamp the value.
            updateDayRange();
            dayPicker.setValue(calendar.get(Calendar.DAY_OF_MONTH));
            return this;
        }

        public Builder setListener(OnDateSelectedListener l) {
            listener = l;
            return this;
        }

        /** Keeps the day picker within the length of the selected month. */
        private void updateDayRange() {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            // clear() drops the time fields, so only the year, 0-based month and day 1 count;
            // February gives 29 in a leap year and 28 otherwise.
            calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
            // A selected day above the new maximum is lowered by NumberPicker, so 31 becomes 30
            // when April is chosen.
            dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        }

        @Override
        public void onClick(View v) {
            final int id = v.getId();
            if (id == R.id.tv_ui_confirm) {
                dismissIfEnabled();
                if (listener != null) {
                    // The month is already 1-based here.
                    listener.onSelected(p(), yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
                }
            } else if (id == R.id.tv_ui_cancel) {
                dismissIfEnabled();
                if (listener != null) {
                    listener.onCancel(p());
                }
            }
        }
    }

    public interface OnDateSelectedListener {

        /**
         * 选择完日期后回调; month is 1-12
         */
        void onSelected(BaseDialog dialog, int year, int month, int day);

        /**
         * 点击取消时回调
         */
        void onCancel(BaseDialog dialog);
    }

    private DateDialog() {
    }
}
