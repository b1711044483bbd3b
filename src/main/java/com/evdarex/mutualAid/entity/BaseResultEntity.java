/*
 * Generic reply envelope: T is the payload's type, and status, msg and data are read through
 * getters, with no setters.
 */
package com.evdarex.mutualAid.entity;

/**
 * The server's reply envelope: {"status":0,"msg":"...","data":...}.
 */
public class BaseResultEntity<T> {
    private int status;
    private String msg;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
