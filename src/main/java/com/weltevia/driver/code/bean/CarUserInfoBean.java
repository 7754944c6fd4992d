/*
 * Holds the driver and vehicle shown for one entry, or marks the entry as an add button through
 * isAddButton. Every String field starts as "".
 */
package com.weltevia.driver.code.bean;

import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;

public class CarUserInfoBean
{


    public String lineStartTime = ""; //路线起始站
    public String driverName = "";
    public String driverPhone = "";
    public String driverId = "";
    public String carNum = ""; //车牌号
    public boolean isAddButton ;//是加号还是具体车辆数据


    public CarUserInfoBean(boolean isAddButton)
    {
        this.isAddButton = isAddButton;


    }


    /**
     * Returns "" whenever AppUtils.isEmpty reports lineStartTime as empty; otherwise it returns
     * the stored value.
     */
    public String getLineStartTime()
    {
        if (AppUtils.isEmpty(lineStartTime))
        {
            return "";
        } else
        {
            return lineStartTime;
        }
    }

    /**
     * Returns true when AppUtils.isEmpty reports any of lineStartTime, driverName, driverPhone or
     * carNum as empty; driverId is not checked.
     */
    public static boolean hasEmpty(CarUserInfoBean carUserInfoBean)
    {
        if
        (
                AppUtils.isEmpty(carUserInfoBean.lineStartTime)
                        || AppUtils.isEmpty(carUserInfoBean.driverName)
                        || AppUtils.isEmpty(carUserInfoBean.driverPhone)
                        || AppUtils.isEmpty(carUserInfoBean.carNum)
        )
        {
            return true;
        } else
        {
            return false;
        }

    }

    /**
     * Returns "" for a null bean or for an empty name or phone. Otherwise it joins the two with
     * full-width brackets, so name A and phone 123 give A（123）.
     */
    public static String getDriverNamePhone(CarUserInfoBean carUserInfoBean)
    {
        if (carUserInfoBean == null)
        {
            return "";
        } else
        {
            if (AppUtils.isEmpty(carUserInfoBean.driverName))
            {
                return "";
            } else
            {
                if (AppUtils.isEmpty(carUserInfoBean.driverPhone))
                {
                    return "";
                } else
                {
                    return carUserInfoBean.driverName + "（" + carUserInfoBean.driverPhone + "）";
                }
            }
        }
    }


}
