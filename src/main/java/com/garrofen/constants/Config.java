/*
 * Mutable static server addresses read app-wide. VALIDATION_HOST copies the release value once, at
 * class load, so later edits to VALIDATION_HOST_RELEASE do not change it.
 */
package com.garrofen.constants;

/**
 * 服务器地址（可在DebugDialog中切换）
 */
public class Config {
    public static String VALIDATION_HOST_DEBUG = "https://code.test.example";
    public static String VALIDATION_HOST_RELEASE = "https://code.prod.example";
    // 业务服务器，默认正式服务器
    public static String HOST = "https://engineer.prod.example";
    // 图片验证码服务器
    public static String VALIDATION_HOST = VALIDATION_HOST_RELEASE;
}
