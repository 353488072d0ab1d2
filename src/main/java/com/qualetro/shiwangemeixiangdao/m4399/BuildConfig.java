package com.qualetro.shiwangemeixiangdao.m4399;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
    public final static boolean DEBUG = true;
}
