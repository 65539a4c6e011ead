/*
 * Lets the member edit their signature. The screen opens with the text passed in the "signature"
 * extra. On OK it posts the trimmed text with the stored member id to the member update endpoint.
 * Only after the server reports success does it hand the same text back to the caller with
 * RESULT_OK and close.
 */
package com.pelvabex.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import chef.com.lib.framework.DefaultGsonHttpListener;

import com.common.httplibrary.http.HttpSender;
import com.common.util.Tip;
import com.pelvabex.R;
import com.pelvabex.common.AppContext;
import com.pelvabex.common.ui.EventBusActivity;

import java.util.HashMap;

public class EditSignatureActivity extends EventBusActivity {
    @BindView(R.id.et_signature)
    EditText etSignature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_signature);
        ButterKnife.bind(this);
        setTitle("个性签名");
        showBackArrow();
        // A missing extra yields null, which leaves the field empty.
        String signature = getIntent().getStringExtra("signature");
        etSignature.setText(signature);
    }


    @OnClick(R.id.btn_ok)
    public void onViewClicked() {
        // Trimmed so that a signature of only spaces counts as empty and is rejected below; this
        // final copy is what the success callback returns.
        final String signature = etSignature.getText().toString().trim();
        if (TextUtils.isEmpty(signature)) {
            Tip.show("个性签名不能为空");
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("autograph", signature);
        map.put("memberId", AppContext.getMemberId());
        HttpSender.post("TbMember/update.do", map, new DefaultGsonHttpListener(this) {
            @Override
            public void onSuccessData(String data) {
                Intent intent = new Intent();
                intent.putExtra("signature", signature);
                EditSignatureActivity.this.setResult(RESULT_OK, intent);
                EditSignatureActivity.this.finish();
            }
        });

    }
}
