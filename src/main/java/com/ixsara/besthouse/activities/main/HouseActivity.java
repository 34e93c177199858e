/*
 * Base for the app's screens. onCreate stores this activity as context and sets the layout named
 * by the class's @ViewInjectLayout. It then calls initView, init and initWidget in that order, so
 * subclasses find views before filling and wiring them. Clicks on views that use it as their
 * listener go to widgetClick. Permission and activity results are passed on to MPermissionUtils
 * and InstallUtils.
 */
package com.ixsara.besthouse.activities.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.example.mylibrary.ViewInjectLayout;
import com.ixsara.besthouse.activities.update.InstallUtils;
import com.ixsara.besthouse.utils.MPermissionUtils;
import com.rent.zona.commponent.base.BaseActivity;

/**
 * 所有页面的基类：显示 @ViewInjectLayout 的布局，再依次调用 initView、init、initWidget
 */
public abstract class HouseActivity extends BaseActivity implements View.OnClickListener {

    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // A subclass with no annotation, direct or inherited, makes getAnnotation return null, and
        // onCreate then throws NullPointerException.
        setContentView(getClass().getAnnotation(ViewInjectLayout.class).value());
        initView();
        init();
        initWidget();
    }

    public abstract void initView();

    public abstract void init();

    public abstract void initWidget();

    public abstract void widgetClick(View view);

    /**
     * Unchecked cast to whatever type the caller assigns; a wrong target type fails with
     * ClassCastException at the assignment.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onClick(View view) {
        widgetClick(view);
    }

    public void activityTo(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded for every request code, after the base class has handled the result.
        MPermissionUtils.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is passed on; resultCode and data are not.
        InstallUtils.onActivityResult(this, requestCode);
    }
}
