/*
 * Settings screen with two click rows. The check-update row opens an UpDateDialog. The logout row
 * only starts MainActivity with the boolean extra "logout" set to true, leaving MainActivity to
 * act on it.
 */
package com.pelvabex.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelvabex.R;
import com.pelvabex.common.ui.EventBusActivity;
import com.pelvabex.common.ui.MainActivity;
import com.zenrarel.common.UpDateDialog;

/**
 * 设置: check for an update, log out.
 */
public class SettingActivity extends EventBusActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        showBackArrow();
        setTitle("设置");
        // The activity itself is the listener for both rows, and onClick tells them apart by view
        // id.
        findViewById(R.id.tv_check_update).setOnClickListener(this);
        findViewById(R.id.tv_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (R.id.tv_check_update == v.getId()) {
            new UpDateDialog(this).showDialog();
        } else if (R.id.tv_logout == v.getId()) {
            // This screen neither clears the session nor finishes itself here.
            startActivity(new Intent(this, MainActivity.class).putExtra("logout", true));
        }
    }
}
