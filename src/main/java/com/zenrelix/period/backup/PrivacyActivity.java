/*
 * Shows the privacy screen: HTML-formatted text, a link view whose links respond to taps, and a
 * confirm button handled by PrivacyConfirmClickListener. The theme is applied before the layout is
 * inflated, and the layout is drawn edge to edge.
 */
package com.zenrelix.period.backup;

import androidx.appcompat.app.AppCompatActivity;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.community.ui.PrivacyConfirmClickListener;

import com.google.android.material.appbar.AppBarLayout;
import com.zenrelix.common.SystemBarHelper;
import com.zenrelix.period.R;

import app.billing.PeriodUtils;


public class PrivacyActivity extends AppCompatActivity {

    public static final int DEFAULT_CODE = 0;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PeriodUtils.applyDialogTheme(this);

        setContentView(R.layout.activity_privacy);

        // DEFAULT_CODE is 0, the value of RESULT_CANCELED, so a caller sees a cancel unless the
        // result is set again later.
        setResult(DEFAULT_CODE);

        TextView privacyText = findViewById(R.id.privacy_text);
        // Each view is null-checked, so a layout without it still opens and that part is simply
        // skipped.
        if(privacyText != null) {
            privacyText.setText(PeriodUtils.fromHtmlCompat(getString(R.string.privacy_text)));
        }
        TextView privacyLink = findViewById(R.id.privacy_link);
        if(privacyLink != null) {
            privacyLink.setMovementMethod(LinkMovementMethod.getInstance());
            privacyLink.setClickable(true);
        }
        Button confirmBtn = findViewById(R.id.confirm_btn);
        if(confirmBtn != null) {
            confirmBtn.setOnClickListener(new PrivacyConfirmClickListener(this));
        }

        AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);
        View rootContent = findViewById(R.id.container);
        SystemBarHelper.applyEdgeToEdge(this, appBarLayout, rootContent);
    }
}
