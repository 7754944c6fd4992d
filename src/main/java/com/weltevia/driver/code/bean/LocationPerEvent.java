/*
 * Carries one flag, questPermiss, set by the constructor; the constructor always overwrites the
 * false initializer.
 */
package com.weltevia.driver.code.bean;

public  class LocationPerEvent {
    public boolean questPermiss = false;

    public LocationPerEvent(boolean q){
        questPermiss = q;
    }
}
