/*
 * Builds the end-trip request: getApi puts the trip id into the path, and the static getJson turns
 * the fee form into the JSON body. getJson sorts fee items by itemType. Type 2 fills timeoutHour
 * and type 3 fills outKm. Every other type becomes an id and amount entry in incidentalExpenses,
 * and an input AppUtils.isZero accepts is sent as "0". UpDataBean collects these values, and Gson
 * turns it into the returned string.
 */
package com.weltevia.driver.httputils.request.charter;

import android.util.Log;

import com.google.gson.Gson;
import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.bean.TripBackCarInitBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

// 收车
public class GetTripBackCarApi implements IRequestApi {
    private String tripId;

    @Override
    public String getApi() {
        // A null tripId is concatenated as the text "null".
        return "weltevia-driver-server/charter/v2/trip/" + tripId + "/end";
    }

    public GetTripBackCarApi(String tripId) {
        this.tripId = tripId;
    }

    /**
     * Replaces the id given to the constructor and returns this for chaining.
     */
    public GetTripBackCarApi setTripId(String tripId) {
        this.tripId = tripId;

        return this;
    }

    /**
     * dataDTOS1 must not be null, since its size is read. Example: an item of type 2 with "3" and
     * one of type 9 with id "a" and "50" give timeoutHour "3" and incidentalExpenses
     * [{"id":"a","amountYuan":"50"}].
     */
    public static String getJson(String dashboardKm, String image, List<TripBackCarInitBean.DataDTO> dataDTOS1, ArrayList<String> selectPhotoPath1) {
        UpDataBean upDataBean = new UpDataBean(
        );
        upDataBean.dashboardKm = dashboardKm;
        upDataBean.image = image;
        // The photo paths are copied into an array; with a null or empty list, pics stays null and
        // Gson leaves it out.
        if (selectPhotoPath1 != null && selectPhotoPath1.size() > 0) {
            String[] strings = new String[selectPhotoPath1.size()];
            for (int i = 0; i < selectPhotoPath1.size(); i++) {
                strings[i] = selectPhotoPath1.get(i);
            }
            upDataBean.pics = strings;
        }

        List<UpDataBean.IncidentalExpensesBean> irList = new ArrayList<>();
        for (int i = 0; i < dataDTOS1.size(); i++) {
            if (dataDTOS1.get(i).itemType == 2) {
                // 超时
                if (!AppUtils.isZero(dataDTOS1.get(i).inputValue)) {
                    // A later item of the same type overwrites this, so only the last type 2 value
                    // is sent; with no type 2 item, timeoutHour stays null and is omitted.
                    upDataBean.timeoutHour = dataDTOS1.get(i).inputValue;
                } else {
                    upDataBean.timeoutHour = "0";
                }
            } else if (dataDTOS1.get(i).itemType == 3) {
                // 超公里
                if (!AppUtils.isZero(dataDTOS1.get(i).inputValue)) {
                    upDataBean.outKm = dataDTOS1.get(i).inputValue;
                } else {
                    upDataBean.outKm = "0";
                }
            } else {
                if (!AppUtils.isZero(dataDTOS1.get(i).inputValue)) {
                    irList.add(new UpDataBean.IncidentalExpensesBean(dataDTOS1.get(i).id, dataDTOS1.get(i).inputValue));
                } else {
                    irList.add(new UpDataBean.IncidentalExpensesBean(dataDTOS1.get(i).id, "0"));
                }
            }
        }

        upDataBean.incidentalExpenses = irList;
        // Left null, so with Gson's default settings this key does not appear in the output.
        upDataBean.ownerEnterpriseId = null;

        Gson gson = new Gson();
        String returnString = gson.toJson(upDataBean);
        Log.e("测试数据: ", "returnString=" + returnString);

        return returnString;
    }

    private static String judgeContentIsNull(String judgeContent) {
        return (judgeContent == null || judgeContent.equals("")) ? "0" : judgeContent;
    }

    /**
     * Returns "0" for null or empty input. Otherwise it returns the result of
     * AppUtils.multiplyOrDivide with "100" and true, cut to an int by the cast.
     */
    private static String numberFixUnit(String content) {
        return (content == null || content.equals("")) ? "0" : String.valueOf((int) AppUtils.multiplyOrDivide(content, "100", true));
    }

    public static class UpDataBean {

        /**
         * dashboardKm : string  仪表盘公里数
         * image : string 仪表盘图片
         * incidentalExpenses : [{"amountYuan":"0","id":"string"}]
         * outKm : string 超公里 /km
         * ownerEnterpriseId : null
         * pics : string 多张费用单据
         * timeoutHour : string 超时 /h
         */

        public String dashboardKm;
        public String image;
        public String outKm;
        public String ownerEnterpriseId;
        public String timeoutHour;
        public List<IncidentalExpensesBean> incidentalExpenses;
        public String[] pics;

        public static class IncidentalExpensesBean {
            /**
             * amountYuan : 0
             * id : string   费用项目id
             */
            public IncidentalExpensesBean(String id, String amount) {
                this.id = id;
                this.amountYuan = amount;
            }

            public String id;
            public String amountYuan;
        }
    }
}
