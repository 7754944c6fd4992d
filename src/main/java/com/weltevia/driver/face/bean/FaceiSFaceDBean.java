/*
 * Carries one flag saying whether a face has been enrolled: true means enrolled, false means none.
 */
package com.weltevia.driver.face.bean;

public class FaceiSFaceDBean {

    //是否有录入人脸false代表没录入人脸，true则有录入人脸
    private boolean isfaced;

    public boolean isIsfaced() {
        return isfaced;
    }

    public void setIsfaced(boolean isfaced) {
        this.isfaced = isfaced;
    }
}
