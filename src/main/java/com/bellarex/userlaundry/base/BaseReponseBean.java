package com.bellarex.userlaundry.base;

import com.google.gson.JsonElement;

import okhttp3.Headers;

/**
 * The server's envelope {success, code, message, data}, parsed by the Model classes, plus what the
 * transport adds (HTTP status, raw body, headers). Java getters and setters, so that Kotlin callers can
 * use both {@code data} and {@code getData()}.
 */
public class BaseReponseBean {
    private boolean success;
    private String code;
    private String message;
    private JsonElement data;
    private transient int reqCode;
    private transient String response;
    private transient Headers headers;

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public JsonElement getData() {
        return data;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }

    public int getReqCode() {
        return reqCode;
    }

    public void setReqCode(int reqCode) {
        this.reqCode = reqCode;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public Headers getHeaders() {
        return headers;
    }

    public void setHeaders(Headers headers) {
        this.headers = headers;
    }
}
