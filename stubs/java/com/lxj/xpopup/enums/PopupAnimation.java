// Stand-in for XPopup's PopupAnimation: the one show animation the app asks for.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    ScaleAlphaFromCenter
}
