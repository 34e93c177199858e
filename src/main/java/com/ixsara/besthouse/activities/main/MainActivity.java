/*
 * Hosts the home page in main_container and can show the customer page on top of it. init puts a
 * new FragmentHome into the container. gotoFragmentCustomer hides the fragment the container holds
 * and adds a FragmentCustomer in one back-stack entry, so Back shows the home page again.
 * Permission results that reach the activity are passed on to its fragments.
 */
package com.ixsara.besthouse.activities.main;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import com.example.mylibrary.ViewInjectLayout;
import com.example.zona.besthouse.R;
import com.ixsara.besthouse.fragment.FragmentCustomer;
import com.ixsara.besthouse.fragment.FragmentHome;

/**
 * 主页面：容器里显示首页，可切换到客户页
 */
@ViewInjectLayout(R.layout.activity_main)
public class MainActivity extends HouseActivity {

    @Override
    public void initView() {
    }

    @Override
    public void init() {
        // replace removes any fragment already in the container before the home page goes in.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, new FragmentHome())
                .commit();
    }

    @Override
    public void initWidget() {
    }

    @Override
    public void widgetClick(View view) {
    }

    /** 权限由 Activity 申请（如首页下载更新），结果交给各 Fragment */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // getFragments also returns hidden fragments, so the home page gets the result even while
        // the customer page covers it.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 在隐藏的首页上显示客户页，返回键回到首页
     * @param index 客户页的位置，目前只有首页和客户页，未用到
     */
    public void gotoFragmentCustomer(int index) {
        // The home page is hidden, not removed, so it keeps its views; because hide and add share
        // one back-stack entry, Back undoes both together.
        getSupportFragmentManager().beginTransaction()
                .hide(getSupportFragmentManager().findFragmentById(R.id.main_container))
                .add(R.id.main_container, new FragmentCustomer())
                .addToBackStack(null)
                .commit();
    }
}
