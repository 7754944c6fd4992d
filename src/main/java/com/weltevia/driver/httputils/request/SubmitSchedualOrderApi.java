/*
 * Validates and then serializes a schedule of trips for HttpAddress.ADD_USE_SCHEDUAL.
 * judgeContentIsOk checks a list of CarUserInfoBean rows and shows a toast for the first missing
 * value. getUpJson turns the same list into a JsonUpBean and serializes it with Gson. Neither
 * method reads the last row as data, and both index size() - 2, so the list must hold at least two
 * rows.
 */
package com.weltevia.driver.httputils.request;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.ph.http.config.IRequestApi;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.HttpAddress;
import com.weltevia.driver.code.bean.CarUserInfoBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;

import java.io.Serializable;
import java.util.List;

public class SubmitSchedualOrderApi implements IRequestApi {

    @Override
    public String getApi() {
        return HttpAddress.ADD_USE_SCHEDUAL;
    }

    /**
     * A non-static inner class, so an instance needs an enclosing SubmitSchedualOrderApi.
     */
    public class SubmitSchedualOrderBean implements Serializable {
        public String code;
        public Object data;
        public String message;
        public String timestamp;

    }

    /**
     * Gson writes these fields under their Java names, so the keys are usedEnterpriseId,
     * shiftName, startDate, quotationId and tripList.
     */
    public static class JsonUpBean {

        public String usedEnterpriseId;
        public String shiftName;
        public String startDate;
        public String quotationId;
        public TripListBean[] tripList;

        public static class TripListBean {
            public String carNo;
            public String driverId;
            public String startTime;
        }
    }


    public static String getUpJson(String usedEnterpriseId,String shiftName,String startDate,List<CarUserInfoBean> carUserInfoBeans,String quotationId) {
        JsonUpBean jsonUpBean = new JsonUpBean();

        jsonUpBean.usedEnterpriseId = usedEnterpriseId;
        jsonUpBean.shiftName = shiftName;
        // 年 and 月 become hyphens and 日 is dropped, so text shaped yyyy年M月d日 becomes yyyy-M-d with
        // no zero padding added.
        jsonUpBean.startDate = startDate.replaceAll("年","-").replaceAll("月","-").replaceAll("日","");
        jsonUpBean.quotationId = quotationId;
        // The last row is skipped, and the second-to-last one too when it has no car number
        int j = 2;
        // Only carNum decides whether the second-to-last row is sent. Driver and time are not
        // looked at here.
        if (!AppUtils.isEmpty(carUserInfoBeans.get(carUserInfoBeans.size() - 2).carNum)){
            j = 1;
        }
        // With 4 rows where row 2 has a car number, j is 1 and rows 0 to 2 are sent. If row 2 has
        // no car number, j is 2 and only rows 0 and 1 are sent.
        jsonUpBean.tripList = new JsonUpBean.TripListBean[carUserInfoBeans.size() - j];
        for (int i = 0; i < carUserInfoBeans.size() - j; i++) {
            jsonUpBean.tripList[i] = new JsonUpBean.TripListBean();
            jsonUpBean.tripList[i].driverId = carUserInfoBeans.get(i).driverId;
            jsonUpBean.tripList[i].startTime = carUserInfoBeans.get(i).lineStartTime;
            jsonUpBean.tripList[i].carNo = carUserInfoBeans.get(i).carNum;
        }
        Gson gson = new Gson();
        String jsonData = gson.toJson(jsonUpBean);
        Log.e("测试上传数据: ", jsonData);
        return jsonData;
    }


    public static boolean judgeContentIsOk(Activity activity,List<CarUserInfoBean> carUserInfoBeans){
        // With exactly two rows, row 0 is the only data row and must be complete. A fully blank
        // row 0 fails on the departure-time check.
        if (carUserInfoBeans.size() == 2){
            if (AppUtils.isEmpty(carUserInfoBeans.get(0).lineStartTime)){
                ToastUtil.show(activity,"请选择发班时间后再提交");
                return false;
            }else if (AppUtils.isEmpty(carUserInfoBeans.get(0).driverId)){
                ToastUtil.show(activity,"请选择司机姓名后再提交");
                return false;
            }else if (AppUtils.isEmpty(carUserInfoBeans.get(0).carNum)){
                ToastUtil.show(activity,"请选择车牌号后再提交");
                return false;
            }
            return true;
        }else {
            // With more rows, only the second-to-last row is checked. When it is fully blank it
            // passes, and getUpJson then drops it because its carNum is empty. Rows before it are
            // not checked here.
            if (AppUtils.isEmpty(carUserInfoBeans.get(carUserInfoBeans.size() - 2).driverId) && AppUtils.isEmpty(carUserInfoBeans.get(carUserInfoBeans.size() - 2).carNum) && AppUtils.isEmpty(carUserInfoBeans.get(carUserInfoBeans.size() - 2).lineStartTime)) {
                return true;
            }else if (AppUtils.isEmpty(carUserInfoBeans.get(carUserInfoBeans.size() - 2).lineStartTime)){
                ToastUtil.show(activity,"请选择发班时间后再提交");
                return false;
            }else if (AppUtils.isEmpty(carUserInfoBeans.get(carUserInfoBeans.size() - 2).driverId)){
                ToastUtil.show(activity,"请选择司机姓名后再提交");
                return false;
            }
            else if (AppUtils.isEmpty(carUserInfoBeans.get(carUserInfoBeans.size() - 2).carNum)){
                ToastUtil.show(activity,"请选择车牌号后再提交");
                return false;
            }
            return true;
        }
    }



}
