/*
 * Sends driver site information to HttpAddress.DRIVER_SUBMIT_SITE_INFO. JsonUpBean builds the
 * body: it copies the driver, car and date fields and turns an empty line name, line type or start
 * time into null. It keeps only the site rows that have a site name or a passenger count.
 * CarFixUpBean describes the code/message/data reply.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;
import com.weltevia.driver.code.bean.SingleSiteUpBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SiteInfoSubmitApi implements IRequestApi {

    @Override
    public String getApi() {
        return HttpAddress.DRIVER_SUBMIT_SITE_INFO;
    }

    public static class JsonUpBean {

        public String carNo;//车牌
        public String driverId;//司机id
        public String lineName;//线路名
        public String lineType;//线路类型
        public String startDate;//上班开始日期
        public String startTime;//上班开始时间
        private List<SingleSiteUpBean> sites;//人数上报时间点

        public JsonUpBean(String driverId, String carNo, String startDate, String lineName, String lineType,
                          String startTime,
                          List<SingleSiteUpBean> sites) {
            this.carNo = carNo;
            this.driverId = driverId;
            // Values that AppUtils.isEmpty reports as empty are stored as null. carNo, driverId
            // and startDate are copied as given.
            this.lineName =AppUtils.isEmpty(lineName) ? null : lineName;
            this.lineType = AppUtils.isEmpty(lineType) ? null : lineType;
            this.startDate = startDate;
            this.startTime =AppUtils.isEmpty(startTime) ? null : startTime;
            // A new list is filled, so the caller's list is left as it was. A null sites argument
            // throws NullPointerException at size().
            this.sites = new ArrayList<>();
            for (int i = 0; i < sites.size(); i++) {
                // A row is dropped only when both its name and its count are empty. For example, a
                // row with a name and no count is kept.
                if (!AppUtils.isEmpty(sites.get(i).siteName) || !AppUtils.isEmpty(sites.get(i).passengerNum)) {
                    this.sites.add(sites.get(i));
                }
            }
        }
    }

    /**
     * This is an inner, non-static class, so creating an instance needs an enclosing
     * SiteInfoSubmitApi.
     */
    public class CarFixUpBean implements Serializable {

        public String code;
        public String message;
        public String timestamp;
        public Object data;


    }
}
