// Stand-in for the XPopup library's builder: XPopup.get(..).asCustom(..)...show().
package com.lxj.xpopup;

import android.app.Activity;
import android.content.Context;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.enums.PopupAnimation;

/**
 * Collects the options on a new builder per get call and passes them all to the popup's show,
 * which casts the context to an Activity.
 */
public class XPopup {
    private final Context context;
    private CenterPopupView popup;
    private boolean shadowBg = true, dismissOnTouchOutside = true;
    private PopupAnimation animation = PopupAnimation.ScaleAlphaFromCenter;

    private XPopup(Context context) {
        this.context = context;
    }

    public static XPopup get(Context context) {
        return new XPopup(context);
    }

    public XPopup asCustom(CenterPopupView popup) {
        this.popup = popup;
        return this;
    }

    // The app's popups have no input box, so there is no soft input to open.
    public XPopup autoOpenSoftInput(boolean open) {
        return this;
    }

    public XPopup hasShadowBg(boolean shadowBg) {
        this.shadowBg = shadowBg;
        return this;
    }

    public XPopup dismissOnTouchOutside(boolean dismiss) {
        this.dismissOnTouchOutside = dismiss;
        return this;
    }

    public XPopup popupAnimation(PopupAnimation animation) {
        this.animation = animation;
        return this;
    }

    public void show() {
        popup.show((Activity) context, shadowBg, dismissOnTouchOutside, animation);
    }
}
