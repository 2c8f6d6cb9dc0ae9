/*
 * Keeps a list of AppStatusObserver objects and passes each foreground, background or flush notice
 * to all of them, in the order they were added.
 */
package com.evmeto.sdk.dot2;

import java.util.ArrayList;
import java.util.List;

/**
 * package: com.evmeto.sdk.dot2
 */
public abstract class AbsLifecycle {

    /**
     * Adding the same observer twice makes it receive every notice twice. Adding an observer from
     * inside a callback makes the running loop throw ConcurrentModificationException.
     */
    public List<AppStatusObserver> observers = new ArrayList<>();

    public void addObserver(AppStatusObserver observer){
        this.observers.add(observer);
    }

    public void notifyForeground(){
        for(AppStatusObserver observer : this.observers){
            observer.onForeground();
        }
    }

    public void notifyBackground(){
        for(AppStatusObserver observer : this.observers){
            observer.onBackground();
        }
    }

    public void notifyFlush(){
        for(AppStatusObserver observer : this.observers){
            observer.onFlush();
        }
    }

}
