/*
 * Plain ImageView with two public fields, initModel and isOpen, that other code may set; the class
 * itself adds no behaviour.
 */
package com.example.mylibrary.control.Image;

import android.content.Context;
import android.widget.ImageView;

/**
 * 图片控件：initModel 为显示模式，isOpen 为是否允许缩放（目前没有页面打开缩放）
 */
public class PinchImageView extends ImageView {

    public int initModel;
    public boolean isOpen;

    public PinchImageView(Context context) {
        super(context);
    }
}
