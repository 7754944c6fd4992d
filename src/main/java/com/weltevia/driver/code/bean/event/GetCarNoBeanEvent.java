/*
 * Carries a car number and a team name together with a refresh index.
 */
package com.weltevia.driver.code.bean.event;

public class GetCarNoBeanEvent {
    private String CarNo;
    private String teamName;

    /**
     * Starts at 0 when no setter has been called; any int is accepted.
     */
    private int refreshIndex=0;

    public String getCarNo() {
        return CarNo;
    }

    public void setCarNo(String carNo) {
        CarNo = carNo;
    }



    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public int getRefreshIndex() {
        return refreshIndex;
    }

    public void setRefreshIndex(int refreshIndex) {
        this.refreshIndex = refreshIndex;
    }
}
