/*
 * Unrelated static helpers: the status-bar spacer height, off-screen view snapshots, design-width
 * scaling and a GPS check.
 */
package com.garrofen.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;

/**
 * 屏幕相关工具
 */
public class ScreenUtils {

    // 把占位View的高度设为状态栏高度
    public static void setStatusBar(View view, Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The dimen is looked up by name in the system resources. If it is absent (id 0), the
        // spacer height becomes 0.
        params.height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        view.setLayoutParams(params);
    }

    // 把未显示的View绘制成Bitmap
    public static Bitmap getViewBitmap(View view) {
        // UNSPECIFIED lets the view choose its own size, since no parent has ever laid it out.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Math.max(1, …) keeps createBitmap from getting a zero size, which it rejects.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    // 按750设计稿宽度换算成屏幕像素
    public static float getSize(Context context, int size) {
        // For example, size 100 on a 1080 px wide screen gives 100 * 1080 / 750 = 144.0 px.
        return size * context.getResources().getDisplayMetrics().widthPixels / 750f;
    }

    // GPS是否打开
    public static boolean isOPenSPS(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
