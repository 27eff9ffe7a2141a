/*
 * Centered privacy-policy dialog with three clickable areas: decline, agree and the policy link.
 * The layout comes from getImplLayoutId. onCreate wires the three views to this popup as their
 * click listener, and onClick routes each id to its own callback interface. Callers set these
 * through the setters. The popup itself neither dismisses nor records a choice; that is left to
 * the listeners.
 */
package com.garrofen.popupwindow;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.garrofen.R;

public class FxPrivacyPolicyPopup extends CenterPopupView implements View.OnClickListener {

    private OnAgreementClickListener onAgreementClickListener;
    private OnNoAgreementClickListener onNoAgreementClickListener;
    private OnPolicyClickListener onPolicyClickListener;

    public void setOnAgreementClickListener(OnAgreementClickListener onAgreementClickListener) {
        this.onAgreementClickListener = onAgreementClickListener;
    }

    public void setOnNoAgreementClickListener(OnNoAgreementClickListener onNoAgreementClickListener) {
        this.onNoAgreementClickListener = onNoAgreementClickListener;
    }

    public void setOnPolicyClickListener(OnPolicyClickListener onPolicyClickListener) {
        this.onPolicyClickListener = onPolicyClickListener;
    }

    public FxPrivacyPolicyPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    /**
     * Needs tv_no_agreement, tv_agreement and arl_policy in layout_privacy_policy_popup; a missing
     * id gives a null view here.
     */
    private void initView() {
        findViewById(R.id.tv_no_agreement).setOnClickListener(this);
        findViewById(R.id.tv_agreement).setOnClickListener(this);
        findViewById(R.id.arl_policy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Listeners are called without a null check, so each must be set before its view can be
        // clicked. Any other id falls through silently.
        switch (v.getId()) {
            case R.id.arl_policy:
                onPolicyClickListener.onPolicyClick();
                break;
            case R.id.tv_agreement:
                onAgreementClickListener.onAgreementClick();
                break;
            case R.id.tv_no_agreement:
                onNoAgreementClickListener.onNoAgreementClick();
                break;
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_privacy_policy_popup;
    }

    public interface OnPolicyClickListener {
        void onPolicyClick();
    }

    public interface OnAgreementClickListener {
        void onAgreementClick();
    }

    public interface OnNoAgreementClickListener {
        void onNoAgreementClick();
    }
}
