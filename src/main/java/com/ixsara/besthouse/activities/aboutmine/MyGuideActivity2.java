/*
 * Web screen driven by the int extra id, which defaults to 0. The URL is Config.guideUrl, then the
 * id, then .html, so id 4 loads guideUrl + "4.html" and takes the user agreement title.
 */
package com.ixsara.besthouse.activities.aboutmine;

import com.ixsara.besthouse.activities.main.WebActivity;
import com.ixsara.besthouse.config.Config;

/**
 * 指南页，id 为 4 时是用户协议
 */
public class MyGuideActivity2 extends WebActivity {

    @Override
    public String getTitleText() {
        return getIntent().getIntExtra("id", 0) == 4 ? "用户协议" : "指南";
    }

    @Override
    public String getUrl() {
        return Config.guideUrl + getIntent().getIntExtra("id", 0) + ".html";
    }
}
