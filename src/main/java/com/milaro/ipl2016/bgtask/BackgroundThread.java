package com.milaro.ipl2016.bgtask;

/**
 *
 * This interface is used to run a task in background thread
 * and send result to UI thread
 */
public interface BackgroundThread {
    Object runTask();
    void taskCompleted(Object data);
}
