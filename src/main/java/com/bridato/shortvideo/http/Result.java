package com.bridato.shortvideo.http;

import java.io.Serializable;

/**
 * The server's answer envelope {@code {"code":int,"message":String,"data":T}}, as JsonParser builds it.
 * {@link #isOk()} is code 200: ErrorCode lists HTTP-style failure codes (401, 402, 500), and a blank
 * Result (code 0, made for empty or unreadable answers) must not count as a success.
 */
public class Result<T> implements Serializable {

    public static final int CODE_OK = 200;

    public int code;
    public String message;
    public T data;

    public Result() {
    }

    public boolean isOk() {
        return code == CODE_OK;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
