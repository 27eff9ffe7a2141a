/*
 * Response holder with public code and message fields and no logic.
 */
package com.garrofen.bean;

/**
 * 通用返回：code为0表示成功
 */
public class BasicBean {
    public int code;
    public String message;
}
