/*
 * Holds a plate number with an array of equipment entries, each carrying a number, type, pictures,
 * card number and remark.
 */
package com.weltevia.driver.code.bean;

public class CarDeviceUpJsonBean
{


    public String carNo;
    public EquipmentsBean[] equipments;

    public static class EquipmentsBean
    {


        public String equipmentNumber;
        public String type;
        public String[] pics;
        public String iotCardNumber;
        public String remark;


    }
}
