/*
 * Dialog built from dialog_men_dian without a window title; the setters only change the text and
 * click listeners of the four views found in the constructor.
 */
package com.ixsara.besthouse.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.example.zona.besthouse.R;

/**
 * 提示弹框：标题、说明和左右两个按钮；内容在构造时建好，show() 之后再设文字也可以
 */
public class MenDianDialog extends Dialog {

    private TextView titleText;
    private TextView infoText;
    private Button leftButton;
    private Button rightButton;

    public MenDianDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android rejects a window feature request once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_men_dian);
        titleText = (TextView) findViewById(R.id.dialog_title);
        infoText = (TextView) findViewById(R.id.dialog_info);
        leftButton = (Button) findViewById(R.id.dialog_left);
        rightButton = (Button) findViewById(R.id.dialog_right);
    }

    /** 标题可带 html，如 font 颜色 */
    @SuppressWarnings("deprecation")
    public void setTitleText(String html) {
        // The text is parsed as HTML, so a plain title containing < or & may not show as typed.
        titleText.setText(Html.fromHtml(html));
    }

    public void setINfoText(String text) {
        infoText.setText(text);
    }

    public void setLeftButton(String text, View.OnClickListener listener) {
        leftButton.setText(text);
        // Nothing here dismisses the dialog on click; the listener passed in has to do that if
        // needed.
        leftButton.setOnClickListener(listener);
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        rightButton.setText(text);
        rightButton.setOnClickListener(listener);
    }
}
