/*
 * A minimal task lifecycle: start marks the task alive and runs doTask synchronously, stop clears
 * the flag, and subclasses leave their outcome in mResult for getResult.
 */
package com.dravaro.gulgram.ui.today.firebase.task;

public abstract class FirebaseTaskNoListenerBase<T> {
    protected boolean mAlive = false;
    T mResult;
    protected abstract void doTask();
    public void start(){
        mAlive = true;
        doTask();
    }
    public T getResult(){
        return mResult;
    }
    public boolean isAlive(){
        return mAlive;
    }
    public void stop(){
        mAlive = false;
    }
}
