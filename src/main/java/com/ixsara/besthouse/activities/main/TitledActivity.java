/*
 * Base for pages whose layout shows only a title: initView writes the subclass's getTitleText into
 * title_tv, and the other hooks do nothing unless overridden.
 */
package com.ixsara.besthouse.activities.main;

import android.view.View;
import android.widget.TextView;

import com.example.mylibrary.ViewInjectLayout;
import com.example.zona.besthouse.R;

/**
 * 只有标题的页面：标题由子类给出
 */
@ViewInjectLayout(R.layout.activity_titled)
public abstract class TitledActivity extends HouseActivity {

    public abstract String getTitleText();

    @Override
    public void initView() {
        TextView title = $(R.id.title_tv);
        title.setText(getTitleText());
    }

    @Override
    public void init() {
    }

    @Override
    public void initWidget() {
    }

    @Override
    public void widgetClick(View view) {
    }
}
