package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Stand-in for Material Dialogs' MaterialDialog under its shrunk name, on android.app.AlertDialog; h()
 * is the chosen index. Builder a_2: a(int) title, b(int) content, c(int)/d(int) positive/negative
 * text, a(cb)/b(cb) on positive/negative, a(List) items, a(int, cb) single choice, a(boolean)
 * cancelable, b(boolean) cancel on touch outside, b() build, c() show.
 */
public class f {
    private AlertDialog dialog;
    private int selectedIndex;

    public int h() {
        return selectedIndex;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface SingleButtonCallback {
        void a(f dialog, int which);
    }

    public interface ListCallbackSingleChoice {
        boolean a(f dialog, View view, int which, CharSequence text);
    }

    public static class a_2 {
        private final f result = new f();
        private final AlertDialog.Builder builder;
        private SingleButtonCallback onPositive, onNegative;
        private CharSequence[] items;
        private boolean cancelOnTouchOutside = true;

        public a_2(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public a_2 a(int title) {
            builder.setTitle(title);
            return this;
        }

        public a_2 b(int content) {
            builder.setMessage(content);
            return this;
        }

        public a_2 c(int text) {
            builder.setPositiveButton(text, (d, which) -> {
                if (onPositive != null) onPositive.a(result, which);
            });
            return this;
        }

        public a_2 d(int text) {
            builder.setNegativeButton(text, (d, which) -> {
                if (onNegative != null) onNegative.a(result, which);
            });
            return this;
        }

        public a_2 a(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public a_2 b(SingleButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        public a_2 a(List<? extends CharSequence> items) {
            this.items = items.toArray(new CharSequence[0]);
            return this;
        }

        /**
         * Unlike Material Dialogs, items are read here, so a(List) must come first, and the
         * callback runs on every tap instead of when the positive button is pressed.
         */
        public a_2 a(int selectedIndex, ListCallbackSingleChoice callback) {
            result.selectedIndex = selectedIndex;
            builder.setSingleChoiceItems(items, selectedIndex, (d, which) -> {
                // A false return keeps the old index, though the platform list still checks the
                // tapped row.
                if (callback.a(result, result.dialog.getListView(), which, items[which])) {
                    result.selectedIndex = which;
                }
            });
            return this;
        }

        public a_2 a(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public a_2 b(boolean cancel) {
            cancelOnTouchOutside = cancel;
            return this;
        }

        public f b() {
            result.dialog = builder.create();
            result.dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
            return result;
        }

        public f c() {
            f dialog = b();
            dialog.show();
            return dialog;
        }
    }
}
