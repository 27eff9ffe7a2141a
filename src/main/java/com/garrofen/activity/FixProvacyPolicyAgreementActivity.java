/*
 * Shows a privacy-agreement screen with three clickable views, each of which closes it. The agree
 * and decline views also hand the caller a result code. Clicks reach onClick through the generated
 * binding class, which is why initView is empty.
 */
package com.garrofen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garrofen.R;
import com.garrofen.base.BaseActivity;

/**隐私政策协议
 */
public class FixProvacyPolicyAgreementActivity extends BaseActivity {

    @BindView(R.id.head_back)
    ImageView headBack;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.tv_no_agreement)
    TextView tvNoAgreement;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_fx_privacy_agreement;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @OnClick({R.id.head_back,R.id.tv_agreement, R.id.tv_no_agreement})
    public void onClick(View view){
        switch (view.getId()){
            // Back leaves the result unset, so the caller gets Android's default canceled result
            // rather than 101 or 202.
            case R.id.head_back:
                finish();
                break;
            case R.id.tv_agreement:
                setResult(101);
                finish();
                break;
            case R.id.tv_no_agreement:
                setResult(202);
                finish();
                break;
        }
    }

}
