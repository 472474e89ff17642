/*
 * Wraps a wrap-content PopupWindow whose content view, dimming and outside-touch behavior are
 * fixed once by PopupWindowBuilder. showAtLocation lowers the host activity's window alpha to 0.5
 * before showing. The dismiss listener set in the constructor restores it to 1 however the popup
 * closes: by dissmiss, an outside touch or the back key. Dimming happens only when it is enabled
 * and the builder's context is an Activity.
 */
package com.alvezo.yiqu.idioms.stories.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A PopupWindow made through PopupWindowBuilder; it can dim the activity behind it while shown.
 */
public class CustomPopWindow {
    private final Context mContext;
    private final PopupWindow mPopupWindow;
    private final boolean mBackgroundDark;

    private CustomPopWindow(PopupWindowBuilder builder) {
        mContext = builder.mContext;
        mBackgroundDark = builder.mBackgroundDark;
        mPopupWindow = new PopupWindow(builder.mView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches and the back key close the popup only when enabled.
        mPopupWindow.setOutsideTouchable(builder.mOutsideTouchable);
        mPopupWindow.setFocusable(builder.mOutsideTouchable);
        // Restoring alpha in the dismiss listener rather than in dissmiss also covers closes that
        // never go through dissmiss.
        mPopupWindow.setOnDismissListener(() -> setBackgroundAlpha(1f));
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        // The window is dimmed just before the popup appears. With dimming off, or a non-Activity
        // context, the window is left untouched.
        setBackgroundAlpha(0.5f);
        mPopupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    public void dissmiss() {
        mPopupWindow.dismiss();
    }

    /**
     * Dims or restores the activity behind the popup; does nothing unless dimming is enabled.
     */
    private void setBackgroundAlpha(float alpha) {
        if (mBackgroundDark && mContext instanceof Activity) {
            Window window = ((Activity) mContext).getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = alpha;
            window.setAttributes(params);
        }
    }

    public static class PopupWindowBuilder {
        private final Context mContext;
        private View mView;
        private boolean mBackgroundDark;
        /**
         * Outside-touch dismissal defaults to on. mBackgroundDark defaults to false, so dimming
         * must be asked for.
         */
        private boolean mOutsideTouchable = true;

        public PopupWindowBuilder(Context context) {
            mContext = context;
        }

        public PopupWindowBuilder setView(View view) {
            mView = view;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean dark) {
            mBackgroundDark = dark;
            return this;
        }

        public PopupWindowBuilder enableOutsideTouchableDissmiss(boolean dismiss) {
            mOutsideTouchable = dismiss;
            return this;
        }

        /**
         * create does not check mView, so a builder without setView yields a popup with no content
         * view.
         */
        public CustomPopWindow create() {
            return new CustomPopWindow(this);
        }
    }
}
