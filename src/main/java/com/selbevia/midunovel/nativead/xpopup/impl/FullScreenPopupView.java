/*
 * Full-screen overlay view that inflates the subclass layout into itself and attaches to the
 * activity's decor view. show and dismiss act only on a change of attachment, so repeated calls do
 * nothing and onCreate and onDismiss run once per show or dismiss.
 */
package com.selbevia.midunovel.nativead.xpopup.impl;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class FullScreenPopupView extends FrameLayout {
    public FullScreenPopupView(Context context) {
        super(context);
        // getImplLayoutId runs during construction, before subclass fields are set, so it must
        // return a constant.
        LayoutInflater.from(context).inflate(getImplLayoutId(), this, true);
    }

    public abstract int getImplLayoutId();

    public void show() {
        if (getParent() == null) {
            ((ViewGroup) ((Activity) getContext()).getWindow().getDecorView()).addView(this);
            onCreate();
        }
    }

    public void dismiss() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
            onDismiss();
        }
    }

    protected void onCreate() {
    }

    protected void onDismiss() {
    }
}
