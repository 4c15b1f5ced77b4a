package com.jalnerex.distribution.network;

import java.util.ArrayList;

/**
 * Result of a database step: whether it worked, plus the rows or the single object it read.
 */
public class DatabaseCallbackModel<T> {
    private boolean status;
    private ArrayList<T> mArrayList;
    private T object;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public ArrayList<T> getmArrayList() {
        return mArrayList;
    }

    public void setmArrayList(ArrayList<T> mArrayList) {
        this.mArrayList = mArrayList;
    }

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }
}
