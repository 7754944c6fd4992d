/*
 * Models a response whose data maps numeric-string JSON keys to lists of type items, using Gson's
 * @SerializedName on each list field. Each item carries an id, number, name and type, plus an
 * optional subConfig of boolean switches.
 */
package com.weltevia.driver.code.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PurchaseSelectTypeDataBean implements Serializable {

    public String code;
    public String message;
    public String timestamp;
    public DataDTO data;

    public static class DataDTO implements Serializable {
        /**
         * The JSON key in the annotation, not the Java name, decides which list lands here; a
         * field can be renamed freely, but changing the annotation string changes which list it
         * receives.
         */
        @SerializedName("50")
        public List<TypeItemDTO> bxTypes;
        @SerializedName("51")
        public List<TypeItemDTO> _$51;
        @SerializedName("46")
        public List<TypeItemDTO> _$46;
        @SerializedName("47")
        public List<TypeItemDTO> _$47;
        @SerializedName("48")
        public List<TypeItemDTO> _$48;
        @SerializedName("49")
        public List<TypeItemDTO> _$49;
        @SerializedName("52")
        public List<TypeItemDTO> _$52;
        @SerializedName("53")
        public List<TypeItemDTO> ftTypes;


        public static class TypeItemDTO implements Serializable {
            public String id;
            public String no;
            public String name;
            public int type;
            public String subName;
            public String subType;
            public SubConfigBean subConfig;

            /**
             * Boolean switches attached to one item; selectReserveFund has no constructor
             * parameter, so it stays false when built with the constructor below.
             */
            public static class SubConfigBean implements Serializable {
                //是否选择车牌
                public boolean selectVehicle;
                public boolean defaultSelected;
                public boolean selectReserveFund;
                public boolean showShareCost;

                /**
                 * Parameter order differs from field order: defaultSelected comes first, then
                 * selectVehicle, then showShareCost. Declaring this constructor also removes the
                 * implicit no-argument one.
                 */
                public SubConfigBean(boolean defaultSelected, boolean selectVehicle, boolean showShareCost) {
                    this.defaultSelected = defaultSelected;
                    this.selectVehicle = selectVehicle;
                    this.showShareCost = showShareCost;
                }
            }
        }
    }
}
