/*
 * Base for the app's fragments: onCreateView inflates the layout named by the subclass's
 * @ViewInjectLayout and then calls initView, init2 and initWidget in that order. Clicks on views
 * that have this fragment as their listener go to widgetClick.
 */
package com.ixsara.besthouse.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.mylibrary.ViewInjectLayout;

/**
 * 所有 Fragment 的基类：显示 @ViewInjectLayout 的布局，再依次调用 initView、init2、initWidget
 */
public abstract class HouseFragment extends Fragment implements View.OnClickListener {

    protected Context context;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // Every subclass needs the annotation; without it getAnnotation returns null and this line
        // throws NullPointerException.
        view = inflater.inflate(getClass().getAnnotation(ViewInjectLayout.class).value(), container, false);
        // view is already assigned here, so $ works inside these three hooks.
        initView();
        init2();
        initWidget();
        return view;
    }

    public abstract String getKey();

    public abstract HouseFragment getFragment();

    public abstract void init2();

    public abstract void initView();

    public abstract void initWidget();

    public abstract void widgetClick(View view);

    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        return (T) view.findViewById(id);
    }

    @Override
    public void onClick(View view) {
        widgetClick(view);
    }
}
