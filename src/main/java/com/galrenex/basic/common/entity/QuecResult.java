package com.galrenex.basic.common.entity;

import java.io.Serializable;

/**
 * Result of a cloud call or a local operation. Cloud responses are parsed into code, msg and data;
 * success is then taken from {@link #successCode()}.
 */
public class QuecResult<T> implements Serializable {

    /** Written directly by callers that recompute it from the code. */
    public boolean success;
    private int code;
    private String msg;
    private T data;
    private int subCode = -1;

    /** For JSON parsing. */
    private QuecResult() {
    }

    /** A successful result gets code 200, a failed one -1. */
    public QuecResult(boolean success, T data) {
        this(success, data, success ? 200 : -1, null);
    }

    public QuecResult(boolean success, T data, int code) {
        this(success, data, code, null);
    }

    public QuecResult(boolean success, T data, int code, String msg) {
        this(success, data, code, msg, -1);
    }

    public QuecResult(boolean success, T data, int code, String msg, int subCode) {
        this.success = success;
        this.data = data;
        this.code = code;
        this.msg = msg;
        this.subCode = subCode;
    }

    /** A failed result; a QuecError gives its code, message and subCode, others code -1. */
    public QuecResult(Throwable error) {
        this.success = false;
        if (error instanceof QuecError) {
            QuecError quecError = (QuecError) error;
            this.code = quecError.getCode();
            this.msg = quecError.getMessage();
            this.subCode = quecError.getSubCode();
        } else {
            this.code = -1;
            this.msg = error == null ? null : (error.getMessage() != null ? error.getMessage() : error.toString());
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getSubCode() {
        return subCode;
    }

    public void setSubCode(int subCode) {
        this.subCode = subCode;
    }

    /** The cloud marks success with code 200. */
    public boolean successCode() {
        return code == 200;
    }

    /** The same outcome, code and message for simple callbacks; data is 0 on success, null on failure. */
    public QuecResult<Integer> toSimpleResult() {
        return new QuecResult<>(success, success ? Integer.valueOf(0) : null, code, msg, subCode);
    }

    /** A failed result of another data type carrying this result's code and message. */
    public <R> QuecResult<R> newErrorInstance() {
        return new QuecResult<>(false, null, code, msg, subCode);
    }

    @Override
    public String toString() {
        return "QuecResult{success=" + success + ", code=" + code + ", msg='" + msg + "', subCode=" + subCode + ", data=" + data + "}";
    }
}
