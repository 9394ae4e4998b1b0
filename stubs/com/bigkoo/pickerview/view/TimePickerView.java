/**
 * Stand-in for Android-PickerView's TimePickerView: a dialog with a cancel/confirm bar over
 * year/month/day/hour/minute NumberPickers kept within the range date. It starts at the current time
 * (kept within the range); confirming calls onTimeSelect with the chosen time.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * Only the first five type flags are read, so the seconds flag has no effect and every chosen time
 * has 0 seconds, whereas the library shows a seconds wheel when that flag is true.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};

    private final PickerOptions options;
    private final Calendar startDate;
    private final Calendar endDate;
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
    private final LinearLayout container;
    private final Dialog dialog;
    private Calendar current;

    public TimePickerView(PickerOptions options) {
        this.options = options;
        Context context = options.context;
        startDate = options.startDate != null ? options.startDate : bound(1900, 0, 1, 0, 0);
        endDate = options.endDate != null ? options.endDate : bound(2100, 11, 31, 23, 59);

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button(context, "取消", options.textColorCancel, Gravity.START);
        TextView submit = button(context, "确定", options.textColorConfirm, Gravity.END);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        container.addView(bar);
        LinearLayout wheels = new LinearLayout(context);
        for (int i = 0; i < FIELDS.length; i++) {
            pickers[i] = new NumberPicker(context);
            pickers[i].setOnValueChangedListener((picker, oldValue, newValue) -> onWheelChanged());
            if (options.type[i]) {
                wheels.addView(pickers[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        container.addView(wheels);

        FrameLayout root = new FrameLayout(context);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);

        cancel.setOnClickListener(v -> {
            if (options.cancelListener != null) {
                options.cancelListener.onClick(v);
            }
            dialog.dismiss();
        });
        // As in the library, the view passed on is the one given to show(View); show() gives none.
        submit.setOnClickListener(v -> {
            if (options.timeSelectListener != null) {
                options.timeSelectListener.onTimeSelect(current.getTime(), null);
            }
            dialog.dismiss();
        });
        Calendar now = Calendar.getInstance();
        select(new int[]{now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)});
    }

    public void show() {
        dialog.show();
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    private void onWheelChanged() {
        int[] values = new int[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            values[i] = pickers[i].getValue() - (i == 1 ? 1 : 0);
        }
        select(values);
        if (options.timeSelectChangeListener != null) {
            options.timeSelectChangeListener.onTimeSelectChanged(current.getTime());
        }
    }

    /**
     * Makes values the current time, each field kept within what the range allows given the fields
     * before it, and sets every wheel's bounds to match. Months show 1-12.
     */
    private void select(int[] values) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int shown = i == 1 ? 1 : 0;
            int min = atStart ? startDate.get(field) : calendar.getActualMinimum(field);
            int max = atEnd ? endDate.get(field) : calendar.getActualMaximum(field);
            int value = Math.max(min, Math.min(max, values[i]));
            calendar.set(field, value);
            atStart = atStart && value == min;
            atEnd = atEnd && value == max;
            NumberPicker picker = pickers[i];
            picker.setMinValue(0);
            picker.setMaxValue(max + shown);
            picker.setMinValue(min + shown);
            picker.setValue(value + shown);
            picker.setWrapSelectorWheel(false);
        }
        current = calendar;
    }

    private static Calendar bound(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, hour, minute, 0);
        return calendar;
    }

    private static TextView button(Context context, String text, int color, int gravity) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(16);
        button.setGravity(gravity | Gravity.CENTER_VERTICAL);
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }
}
