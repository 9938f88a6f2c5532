/*
 * Screen that shows the app's version and a company line, and opens the user agreement and privacy
 * policy pages. Those two pages are opened through SchemeRouter URIs, and the back button finishes
 * the screen.
 */
package com.bridato.shortvideo.ui.activity;

import android.view.View;
import android.widget.TextView;

import app.scheme.SchemeRouter;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;
import c.q.a.j_2;

import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.hjq.widget.layout.SettingBar;

public class AboutActivity extends AppActivity {



    private SettingBar userProtocolBar;
    private SettingBar privacyPolicyBar;
    private TextView companyView;
    private TextView versionView;
    private TextView titleView;


    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {
        j_2.r2(this, findViewById(R.id.rl_title_bar));
        titleView = findViewById(R.id.tv_title);
        titleView.setText(StringUtils.getString(R.string.setting_about));
        userProtocolBar = findViewById(R.id.tv_user_protocol);
        privacyPolicyBar = findViewById(R.id.tv_privacy_policy);
        companyView = findViewById(R.id.tv_company);
        versionView = findViewById(R.id.tv_version);
        // The company text is a fixed string resource, while the version line is filled at runtime
        // from the installed package.
        companyView.setText(R.string.company_2023);
        // version_name is a format string, and the value from AppUtils.getAppVersionName() fills its placeholder.
        versionView.setText(getString(R.string.version_name, AppUtils.getAppVersionName()));
        // Only these three ids are routed to onClick, so the company and version views have no
        // click handling.
        setClickIds(R.id.tv_user_protocol,R.id.tv_back,R.id.tv_privacy_policy);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {

        // Clicks are dispatched by view id, and an id not listed here does nothing.
        if(view.getId() == R.id.tv_user_protocol) {
            // The in-app route receives the page address and its title as query parameters of one
            // URI string, and SchemeRouter resolves that string.
            SchemeRouter.getInstance().openUriString("dt://webView?url=http://legal.example/user_protocol.html&title=用户协议");
        } else if(view.getId() == R.id.tv_privacy_policy){
            SchemeRouter.getInstance().openUriString("dt://webView?url=http://legal.example/privacy_protocol.html&title=隐私条款");
        } else if(view.getId() == R.id.tv_back) {
            finish();
        }
    }
}
