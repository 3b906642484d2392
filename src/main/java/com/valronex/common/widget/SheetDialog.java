/*
 * Builds a bottom action sheet. Builder collects an optional title, named items with click
 * listeners, and cancel text or a cancel listener into a Params object. create turns these into a
 * full-width SheetDialog that rises from the bottom. It inflates common_sheet_dialog and adds a
 * title row and one row per item, with dividers between them. It then picks each row's background
 * by position and wires the cancel view. An item click calls that item's listener with the dialog
 * and the item's index but does not dismiss the dialog.
 */
package com.valronex.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valronex.common.R;
import com.valronex.common.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class SheetDialog extends Dialog {

    public SheetDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * One menu row: its label and the listener it calls with the dialog and its index.
     */
    static class Sheet {
        public String funName;
        public DialogInterface.OnClickListener listener;

        public Sheet(String name, DialogInterface.OnClickListener listener) {
            this.funName = name;
            this.listener = listener;
        }
    }

    public static class Builder {
        /**
         * canCancel controls both back-key cancel and outside-touch cancel; shadow picks between
         * the shadowed and the no-shadow dialog theme. Both start true.
         */
        private boolean canCancel = true;
        private boolean shadow = true;
        private final Params p;

        public Builder(Context context) {
            this.p = new Params();
            this.p.context = context;
        }

        public Builder setTitle(String title) {
            this.p.menuTitle = title;
            return this;
        }

        /**
         * Both arguments are required: a null label or listener throws NullPointerException before
         * anything is added. Items appear in the order they are added.
         */
        public Builder addSheet(String funName, DialogInterface.OnClickListener listener) {
            if (listener == null || funName == null) {
                throw new NullPointerException("text or  listener null");
            }
            Sheet fun = new Sheet(funName, listener);
            this.p.menuList.add(fun);
            return this;
        }

        public Builder setCancelListener(DialogInterface.OnClickListener listener) {
            this.p.cancelListener = listener;
            return this;
        }

        public Builder setCancelText(String text) {
            this.p.cancelText = text;
            return this;
        }

        public SheetDialog create() {
            final SheetDialog dialog = new SheetDialog(this.p.context, this.shadow ? R.style.Theme_Light_NoTitle_Dialog : R.style.Theme_Light_NoTitle_NoShadow_Dialog);
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.Animation_Bottom_Rising);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the screen width
            // and is as tall as its content.
            attributes.width = -1;
            attributes.height = -2;
            window.setAttributes(attributes);
            window.setGravity(Gravity.BOTTOM);
            View view = LayoutInflater.from(this.p.context).inflate(R.layout.common_sheet_dialog, (ViewGroup) null);
            TextView cancel = (TextView) view.findViewById(R.id.vCancel);
            ViewGroup container = (ViewGroup) view.findViewById(R.id.layContainer);
            LinearLayout.LayoutParams params_FW = new LinearLayout.LayoutParams(-1, -2);
            // A one-pixel-high, full-width row used for every divider.
            LinearLayout.LayoutParams params_FH = new LinearLayout.LayoutParams(-1, 1);
            final float scale = this.p.context.getResources().getDisplayMetrics().density;
            // The cast binds before the multiplication, so one dp is rounded to whole pixels first
            // and then multiplied by 12. At density 2.75, (int)(3.25) = 3 gives 36 px rather than
            // 33.
            int padding = (int) (1.0F * scale + 0.5F) * 12;
            boolean isTitlePresent = !TextUtils.isEmpty(this.p.menuTitle);
            if (isTitlePresent) {
                TextView textView = new TextView(this.p.context);
                textView.setLayoutParams(params_FW);
                textView.setGravity(17);
                textView.setTextColor(-7368817);
                textView.setText(this.p.menuTitle);
                textView.setTextSize(17.0F);
                textView.setPadding(0, padding, 0, padding);
                textView.setBackgroundResource(R.drawable.common_sheet_dialog_top_selector);
                container.addView(textView);
                View view2 = new View(this.p.context);
                view2.setLayoutParams(params_FH);
                view2.setBackgroundColor(-3222826);
                container.addView(view2);
            }

            for (int i = 0; i < this.p.menuList.size(); ++i) {
                final Sheet sheet = this.p.menuList.get(i);
                TextView mtv = new TextView(this.p.context);
                mtv.setLayoutParams(params_FW);
                int pack;
                // Background by position: with several items, the first gets the top shape, or the
                // center shape when a title row sits above it. The last gets the bottom shape and
                // the rest get center shapes; a lone item gets the singleton shape. For example,
                // three items under a title get center, center, bottom.
                if (this.p.menuList.size() > 1) {
                    if (i == 0) {
                        pack = isTitlePresent ? R.drawable.common_sheet_dialog_center_selector : R.drawable.common_sheet_dialog_top_selector;
                    } else if (i == this.p.menuList.size() - 1) {
                        pack = R.drawable.common_sheet_dialog_bottom_selector;
                    } else {
                        pack = R.drawable.common_sheet_dialog_center_selector;
                    }
                } else if (this.p.menuList.size() == 1) {
                    pack = R.drawable.common_sheet_dialog_singleton_selector;
                } else {
                    pack = R.drawable.common_sheet_dialog_center_selector;
                }
                mtv.setBackgroundResource(pack);
                mtv.setPadding(0, padding, 0, padding);
                mtv.setGravity(17);
                mtv.setText(sheet.funName);
                mtv.setTextColor(BaseApplication.app.getResources().getColor(R.color.common_main_blue));
                mtv.setTextSize(19.0F);
                // The index passed to the listener is the item's position in menuList, not its
                // position among the container's children, which also include the title and
                // dividers.
                final int finalI = i;
                mtv.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        sheet.listener.onClick(dialog, finalI);
                    }
                });
                container.addView(mtv);
                // Dividers go only between items, so none follows the last row.
                if (i != this.p.menuList.size() - 1) {
                    View vl = new View(this.p.context);
                    vl.setLayoutParams(params_FH);
                    vl.setBackgroundColor(-3222826);
                    container.addView(vl);
                }
            }

            if (!TextUtils.isEmpty(this.p.cancelText)) {
                cancel.setText(this.p.cancelText);
            }

            // A cancel listener receives the dialog and 0, and must dismiss the dialog itself if
            // needed; without one, the cancel view just dismisses.
            if (this.p.cancelListener != null) {
                cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Builder.this.p.cancelListener.onClick(dialog, 0);
                    }
                });
            } else {
                cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }

            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(this.canCancel);
            dialog.setCancelable(this.canCancel);
            return dialog;
        }
    }

    /**
     * Holds the values collected by Builder until create reads them; menuList keeps items in
     * insertion order.
     */
    public static class Params {
        private Context context;
        private DialogInterface.OnClickListener cancelListener;
        private String cancelText;
        private String menuTitle;
        private final List<Sheet> menuList = new ArrayList<>();

        public Params() {
        }
    }
}
