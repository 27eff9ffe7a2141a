// Stand-in for XPopup's CenterPopupView: a full-size overlay on the activity's content with the
// layout of getImplLayoutId centred in it.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupAnimation;

/**
 * Adds itself over the activity's content view on the main thread, building the layout once and
 * reusing it on later shows; isShow goes by whether it is attached, so it stays false until the
 * posted show has run.
 */
public abstract class CenterPopupView extends FrameLayout {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private boolean created;

    public CenterPopupView(Context context) {
        super(context);
    }

    protected abstract int getImplLayoutId();

    protected void onCreate() {
    }

    // Called by XPopup.show(); may run on any thread.
    public void show(final Activity activity, final boolean shadowBg, final boolean dismissOnTouchOutside,
                     final PopupAnimation animation) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (getParent() != null) return;
                if (!created) {
                    created = true;
                    View content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), CenterPopupView.this, false);
                    content.setClickable(true); // taps on the content are not taps outside
                    addView(content, new LayoutParams(content.getLayoutParams().width,
                            content.getLayoutParams().height, Gravity.CENTER));
                    onCreate();
                }
                setBackgroundColor(shadowBg ? 0x80000000 : 0);
                setOnClickListener(dismissOnTouchOutside ? new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                } : null);
                setClickable(true); // the overlay swallows touches meant for the screen below
                ((ViewGroup) activity.findViewById(android.R.id.content)).addView(CenterPopupView.this,
                        new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                if (animation == PopupAnimation.ScaleAlphaFromCenter) {
                    View content = getChildAt(0);
                    content.setScaleX(0.8f);
                    content.setScaleY(0.8f);
                    content.setAlpha(0f);
                    content.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(200).start();
                }
            }
        });
    }

    public void dismiss() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (getParent() != null) ((ViewGroup) getParent()).removeView(CenterPopupView.this);
            }
        });
    }

    public boolean isShow() {
        return getParent() != null;
    }
}
