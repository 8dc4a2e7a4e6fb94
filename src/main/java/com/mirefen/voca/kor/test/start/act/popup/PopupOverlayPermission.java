/*
 * Activity that asks for the draw-over-other-apps permission with a title, a notice and two
 * buttons that share one click handler. The later button just closes the screen. The update button
 * first opens the system overlay-permission settings for this package, then closes the screen.
 */
package com.mirefen.voca.kor.test.start.act.popup;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mirefen.voca.kor.test.start.R;

import base.BaseActivity;

public class PopupOverlayPermission extends BaseActivity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_overlay);
        getIntent();
        ((TextView) findViewById(R.id.txt_title)).setText(getString(R.string.over_other_app_title));
        ((TextView) findViewById(R.id.txt_notice)).setText(getString(R.string.over_other_app_desc));
        Button laterButton = findViewById(R.id.btn_later);
        laterButton.setText(getString(R.string.over_other_app_later));
        laterButton.setOnClickListener(this);
        Button updateButton = findViewById(R.id.btn_update);
        updateButton.setText(getString(R.string.over_other_app_allow));
        updateButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the later and update buttons reach finish(). Any other view id returns and leaves
        // the screen open.
        if (id != R.id.btn_later) {
            if (id != R.id.btn_update) {
                return;
            }
            // The overlay-permission settings action is used only from API 23 (M). On older
            // versions the update button behaves like later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The package: URI names this app, so the settings page opens on its own entry.
                Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 60502);
            }
        }
        finish();
    }
}
