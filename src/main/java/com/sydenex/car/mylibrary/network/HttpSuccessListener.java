/*
 * Callback through which HttpTask reports its parsed result.
 */
package com.sydenex.car.mylibrary.network;

/**
 *
 * @ClassName: HttpSuccessListener
 */
public interface HttpSuccessListener {
    public void finish(HttpTaskResult result);
}
