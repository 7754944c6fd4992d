/*
 * Holds one device entry for a vehicle: type name and id, device code, network code, description
 * and a picture map. changeNewDeviceType switches the type and clears every other value, and
 * judgeDeviceTypeHasSame looks for a type id in a list.
 */
package com.weltevia.driver.code.bean;

import java.util.LinkedHashMap;
import java.util.List;

public class DeviceCarBean
{

    public boolean isOpen = false;
    public String deviceType = "";//车辆设备类型
    public String deviceTypeId = "";//车辆设备id
    public String deviceCode = "";
    public String deviceNetCode = "";
    public String deviceDes = "";

    /**
     * LinkedHashMap keeps the pictures in insertion order.
     */
    public LinkedHashMap<String, String> devicePic = new LinkedHashMap<>();

    /**
     * Replaces devicePic with a new map instead of clearing it, so a map still held elsewhere
     * keeps its entries.
     */
    public void changeNewDeviceType(String typeName, String typeId)
    {

        this.deviceType = typeName;
        this.deviceTypeId = typeId;
        this.isOpen = false;
        this.deviceCode = "";
        this.deviceNetCode = "";
        this.deviceDes = "";
        this.devicePic = new LinkedHashMap<>();
    }

    public DeviceCarBean() {}

    public DeviceCarBean(String typeName, String typeId)
    {
        this.deviceType = typeName;
        this.deviceTypeId = typeId;
    }

    /**
     * Scans the list in order and returns true at the first deviceTypeId equal to typeId; an empty
     * list gives false.
     */
    public static boolean judgeDeviceTypeHasSame(String typeId, List<DeviceCarBean> devicesCarBeans)
    {
        for (int i = 0; i < devicesCarBeans.size(); i++)
        {
            if (devicesCarBeans.get(i).deviceTypeId.equals(typeId))
            {
                return true;
            }
        }
        return false;

    }
}
