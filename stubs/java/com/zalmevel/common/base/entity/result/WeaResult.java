package com.zalmevel.common.base.entity.result;

/**
 * Stand-in for the platform's call result: success with its data, or failure with its message.
 */
public class WeaResult<T> {

    private final boolean success;
    private final String msg;
    private final T data;

    private WeaResult(boolean success, String msg, T data) {
        this.success = success;
        this.msg = msg;
        this.data = data;
    }

    public static <T> WeaResult<T> success(T data) {
        return new WeaResult<>(true, null, data);
    }

    /**
     * showMsg tells the platform's pages to show the message; there are no pages here.
     */
    public static <T> WeaResult<T> fail(String msg, boolean showMsg) {
        return new WeaResult<>(false, msg, null);
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
