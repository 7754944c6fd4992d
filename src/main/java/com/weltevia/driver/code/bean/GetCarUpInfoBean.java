/*
 * Holds a response for one vehicle: its organization name, carNo and a list of installed
 * equipment, each with a type, equipment and IoT card numbers, a remark and a list of picture
 * strings.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

public class GetCarUpInfoBean implements Serializable {

    public String code;
    public String message;
    public DataDTO data;
    public String timestamp;

    public static class DataDTO implements Serializable{

        public String organizationName;
        public String carNo;
        public List<EquipmentsDTO> equipments;

        public static class EquipmentsDTO implements Serializable{

            public String type;
            public String equipmentNumber;
            public String iotCardNumber;
            public String remark;
            public List<String> pics;
        }
    }
}
