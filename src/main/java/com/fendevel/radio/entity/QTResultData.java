/*
 * Generic holder for one API reply: an int state, a description string and a payload typed by T.
 * There is no getter for description in this class.
 */
package com.fendevel.radio.entity;

/**
 * 接口返回数据: state 为 1 时成功, description 为说明, data 为数据
 */
public class QTResultData<T> {

    private int state;
    private String description;
    private T data;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
