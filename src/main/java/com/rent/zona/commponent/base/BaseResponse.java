package com.rent.zona.commponent.base;

/**
 * 接口返回：status 为 "y" 表示成功，msg 为说明，data 为数据
 */
public class BaseResponse<T> {
    public String status;
    public String msg;
    public T data;
}
