/*
 * Web screen with a fixed title; WebActivity gets the page address from Config.taxationUrl.
 */
package com.ixsara.besthouse.activities.abouthome.taxationcount;

import com.ixsara.besthouse.activities.main.WebActivity;
import com.ixsara.besthouse.config.Config;

/**
 * 计税器网页
 */
public class TaxationCountingUrlActivity extends WebActivity {

    @Override
    public String getTitleText() {
        return "计税器";
    }

    @Override
    public String getUrl() {
        return Config.taxationUrl;
    }
}
