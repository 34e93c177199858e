/*
 * Empty-state view with three states, set by setNoData, setError and setGone. The error flag
 * records which state is showing, so a click only reaches the retry callback in the error state.
 */
package com.ixsara.besthouse.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zona.besthouse.R;

/**
 * 列表的空白提示：暂无数据，或加载失败（点击重试）；开始时隐藏
 */
public class CommonEmptyView extends LinearLayout {

    private TextView textView;
    /**
     * True only between setError and the next setNoData or setGone.
     */
    private boolean error;
    private Click click;

    public interface Click {
        void click(View view);
    }

    public CommonEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated into this LinearLayout itself, so the text view can only be found after this
        // call.
        inflate(context, R.layout.view_common_empty, this);
        textView = (TextView) findViewById(R.id.common_empty_text);
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //只有加载失败时才重试
                if (error && click != null) {
                    click.click(v);
                }
            }
        });
    }

    public void setClick(Click click) {
        this.click = click;
    }

    public void setNoData() {
        error = false;
        textView.setText("暂无数据");
        setVisibility(VISIBLE);
    }

    public void setError() {
        error = true;
        textView.setText("加载失败，点击重试");
        setVisibility(VISIBLE);
    }

    public void setGone() {
        error = false;
        setVisibility(GONE);
    }
}
