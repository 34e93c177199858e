/*
 * Takes its title from the launching intent's title_tag extra, so one screen serves several
 * listings; without the extra the title is null.
 */
package com.ixsara.besthouse.activities;

import com.ixsara.besthouse.activities.main.TitledActivity;

/**
 * 二手房、租房：标题由 title_tag 给出
 */
public class SecondHouseActivity extends TitledActivity {

    @Override
    public String getTitleText() {
        return getIntent().getStringExtra("title_tag");
    }
}
