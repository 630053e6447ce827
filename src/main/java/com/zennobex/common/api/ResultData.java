package com.zennobex.common.api;

/**
 * The envelope of every server answer: errorCode 0 means success and data holds the answer.
 */
public class ResultData<T> {
    public int errorCode;
    public T data;
}
