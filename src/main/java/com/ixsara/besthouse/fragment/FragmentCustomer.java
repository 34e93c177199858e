/*
 * Customer page that MainActivity shows over the home page; it reuses the titled layout and sets
 * its title in initView, and its other hooks are empty.
 */
package com.ixsara.besthouse.fragment;

import android.view.View;
import android.widget.TextView;

import com.example.mylibrary.ViewInjectLayout;
import com.example.zona.besthouse.R;

/**
 * 客户页
 */
@ViewInjectLayout(R.layout.activity_titled)
public class FragmentCustomer extends HouseFragment {

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public HouseFragment getFragment() {
        return this;
    }

    @Override
    public void initView() {
        TextView title = $(R.id.title_tv);
        title.setText("客户");
    }

    @Override
    public void init2() {
    }

    @Override
    public void initWidget() {
    }

    @Override
    public void widgetClick(View view) {
    }
}
