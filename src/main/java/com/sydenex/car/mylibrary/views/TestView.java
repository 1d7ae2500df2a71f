package com.sydenex.car.mylibrary.views;

/**
 * 测试类
 * 
 */
public class TestView {
}
