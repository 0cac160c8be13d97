package com.norneVio.adapter;

public class BaiduAdapter {
    public static final String TAG = "ad-baidu";
}
