/*
 * Holds the driver profile returned under a user_info key: identity, contact, login device and
 * location details, plus nested daily or monthly statistics and view permissions. Every class is
 * Serializable, so the profile can be passed or stored as one object through Java serialization.
 * Field names mix snake_case and camelCase; where a mapper binds JSON by field name, renaming a
 * field changes which key fills it.
 */
package com.weltevia.driver.httputils.response;

import java.io.Serializable;

public class DriverInfoBean implements Serializable {
    public UserInfoBean user_info;
    
    /**
     * Each nested class must stay Serializable as well; otherwise Java serialization of the outer
     * bean fails at runtime.
     */
    public static class UserInfoBean  implements Serializable{
        public StatBean stat;
        public PermissionsBean permissions;
        public String close_time;
        public String fullName;
        public String close_reason;
        public String createIp;
        public String userPassword;
        public String id;
        public String avatarPath;
        public String lastLoginSysVersion;
        public String lastLoginDid;
        public String pushToken;
        public String lastLoginTime;
        public String close_admin;
        public String team_id;
        public String lastLoginAppId;
        public String status;
        public String areaId;
        public String province;
        public String updateTime;
        public String reg_ip;
        public String ddb_src_id;
        public String trip_end_remind;
        public String login_status;
        public String lastLoginIp;
        public String regProgress;
        public String auditingTime;
        public String reg_city_code;
        public String provinceId;
        public String city;
        /**
         * This flag also appears in PermissionsBean; the two are filled separately, and nothing
         * here keeps them equal.
         */
        public boolean can_view_oil_stat;
        public String reg_time;
        public String company_name;
        public String trip_start_remind;
        public String idCardPath;
        public String name;
        public String lastLoginVersion;
        public String lastLoginDeviceModel;
        public String mobileNumber;
        public String area;
        public String cityId;
        public String bus_location_amount;
        public String department_name;
        public String idCard;
        public String surname;
        public String department_id;
        public String lastLoginDeviceType;
        public String createTime;

        public static class StatBean implements Serializable{
            /**
             * Statistics are kept as Strings, so callers must parse them before doing any
             * arithmetic.
             */
            public String daily_temperature;
            public String monthly_trips;
            public String monthly_fuels;
        }

        public static class PermissionsBean  implements Serializable{
            public boolean can_view_driver_clock;
            public boolean can_view_oil_stat;
            public boolean can_view_gps_location;
            public boolean can_view_driver_duty;
        }
    }
}
