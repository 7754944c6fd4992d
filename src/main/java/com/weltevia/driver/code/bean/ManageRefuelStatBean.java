/*
 * Holds fuel statistics in four parts: a grand total, a per-organization breakdown in sub, totals
 * by type in catalog, and a monthly history with totals, percent and leftOilNum.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

public class ManageRefuelStatBean implements Serializable{

    public String code;
    public String message;
    public DataBean data;
    public String timestamp;

    public static class DataBean  implements Serializable{
        public List<SubBean> sub;
        public List<CatalogBean> catalog;
        public List<HistoryBean> history;
        public double total;


        public static class SubBean  implements Serializable{
            public OrganizationBean organization;
            public static class OrganizationBean  implements Serializable{
                public int id;
                public String name;
                public String type;
                public String icon;
            }
            public double kms;
            public double fuels;
            /**
             * ratio is typed Object, unlike the double fields beside it, so its runtime type must
             * be checked before use.
             */
            public Object ratio;
            public double avg100km;
            public String alarm;
        }

        public static class CatalogBean  implements Serializable{
            public String type;
            public double total;
        }

        public static class HistoryBean  implements Serializable{
            public String month;
            public double total;
            /**
             * percent is a float, while total and leftOilNum are doubles, so arithmetic mixing
             * them widens to double.
             */
            public float percent;
            public double leftOilNum;
        }
    }
}
