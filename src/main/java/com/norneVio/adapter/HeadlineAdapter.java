package com.norneVio.adapter;

public class HeadlineAdapter {
    public static final String TAG = "ad-headline";
}
