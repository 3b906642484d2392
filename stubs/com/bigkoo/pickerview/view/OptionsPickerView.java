// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.OptionsPickerView: a dialog with up to
// three linked wheels (Android's NumberPicker); the second column lists the children of the first's
// choice, the third those of the second's. Items show their toString(). Confirming hands the chosen
// indexes to the listener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.List;

public class OptionsPickerView {
    private final OptionsPickerBuilder options;
    private final Dialog dialog;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private List<?> items1;
    private List<? extends List<?>> items2;
    private List<? extends List<? extends List<?>>> items3;

    public OptionsPickerView(OptionsPickerBuilder options) {
        this.options = options;
        dialog = new Dialog(options.context);
        LinearLayout root = new LinearLayout(options.context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(options.context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(options.context);
        title.setText(options.title);
        bar.addView(title, new LinearLayout.LayoutParams(0, -2, 1));
        Button ok = new Button(options.context);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            dialog.dismiss();
            options.listener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue(), v);
        });
        bar.addView(ok);
        root.addView(bar);
        View divider = new View(options.context);
        divider.setBackgroundColor(options.dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(-1, 1));
        LinearLayout row = new LinearLayout(options.context);
        for (int i = 0; i < 3; i++) {
            wheels[i] = new NumberPicker(options.context);
            wheels[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            // NumberPicker gained setTextColor and setTextSize in API 29, so on older systems the
            // wheels keep the system's text colour and size, unlike the library, which always
            // applies the builder's.
            if (Build.VERSION.SDK_INT >= 29) {
                wheels[i].setTextColor(options.textColorCenter);
                wheels[i].setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        options.contentTextSize, options.context.getResources().getDisplayMetrics()));
            }
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, -2, 1));
        }
        wheels[0].setOnValueChangedListener((p, o, n) -> fill(1));
        wheels[1].setOnValueChangedListener((p, o, n) -> fill(2));
        root.addView(row);
        dialog.setContentView(root);
    }

    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items, List<? extends List<? extends List<?>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        fill(0);
    }

    public void show() {
        dialog.show();
    }

    /** Fills column i from the choices to its left, and the columns after it. */
    private void fill(int i) {
        for (; i < 3; i++) {
            List<?> list = column(i);
            NumberPicker w = wheels[i];
            w.setVisibility(list == null ? View.GONE : View.VISIBLE);
            String[] names = new String[list == null || list.isEmpty() ? 1 : list.size()];
            names[0] = "";
            for (int k = 0; list != null && k < list.size(); k++) {
                names[k] = String.valueOf(list.get(k));
            }
            w.setDisplayedValues(null);
            w.setMinValue(0);
            w.setMaxValue(names.length - 1);
            w.setDisplayedValues(names);
            w.setValue(0);
        }
    }

    private List<?> column(int i) {
        int a = wheels[0].getValue();
        int b = wheels[1].getValue();
        if (i == 0) {
            return items1;
        }
        if (i == 1) {
            return items2 == null || a >= items2.size() ? null : items2.get(a);
        }
        if (items3 == null || a >= items3.size() || b >= items3.get(a).size()) {
            return null;
        }
        return items3.get(a).get(b);
    }
}
