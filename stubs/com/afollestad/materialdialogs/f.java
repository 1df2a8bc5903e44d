package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import java.util.List;

/** Stand-in for Material Dialogs' MaterialDialog under its shrunk name, on android.app.AlertDialog. */
public class f {
    private AlertDialog dialog;
    private int selectedIndex;

    /** The chosen item's index. */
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

    /** The builder. */
    public static class a_2 {
        private final f result = new f();
        private final AlertDialog.Builder builder;
        private int positiveText, negativeText;
        private SingleButtonCallback onPositive, onNegative;
        private CharSequence[] items;
        private ListCallbackSingleChoice onChoice;
        private boolean cancelOnTouchOutside = true;

        public a_2(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        /** Title. */
        public a_2 a(int title) {
            builder.setTitle(title);
            return this;
        }

        /** Content. */
        public a_2 b(int content) {
            builder.setMessage(content);
            return this;
        }

        /** Positive button text. */
        public a_2 c(int text) {
            positiveText = text;
            return this;
        }

        /** Negative button text. */
        public a_2 d(int text) {
            negativeText = text;
            return this;
        }

        /** On positive. */
        public a_2 a(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        /** On negative. */
        public a_2 b(SingleButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        /** Items. */
        public a_2 a(List<? extends CharSequence> items) {
            this.items = items.toArray(new CharSequence[0]);
            return this;
        }

        /** Single choice with the given index preselected. */
        public a_2 a(int selectedIndex, ListCallbackSingleChoice callback) {
            result.selectedIndex = selectedIndex;
            onChoice = callback;
            return this;
        }

        /** Cancelable. */
        public a_2 a(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        /** Cancel on touch outside. */
        public a_2 b(boolean cancel) {
            cancelOnTouchOutside = cancel;
            return this;
        }

        /** Builds the dialog. */
        public f b() {
            if (items != null) {
                builder.setSingleChoiceItems(items, result.selectedIndex, (d, which) -> {
                    if (onChoice == null || onChoice.a(result, result.dialog.getListView(), which, items[which])) {
                        result.selectedIndex = which;
                    }
                });
            }
            if (positiveText != 0) {
                builder.setPositiveButton(positiveText, (d, which) -> {
                    if (onPositive != null) onPositive.a(result, which);
                });
            }
            if (negativeText != 0) {
                builder.setNegativeButton(negativeText, (d, which) -> {
                    if (onNegative != null) onNegative.a(result, which);
                });
            }
            result.dialog = builder.create();
            result.dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
            return result;
        }

        /** Builds and shows the dialog. */
        public f c() {
            f dialog = b();
            dialog.show();
            return dialog;
        }
    }
}
