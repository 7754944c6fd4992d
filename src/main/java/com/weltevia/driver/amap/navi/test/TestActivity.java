/*
 * Holds a fixed list of records and fetches approval details for each record's proId, one request
 * at a time, each sent 200 ms after the previous response. Each response fills in that record's
 * taskId and endSper. After the last record has been handled, whether its request succeeded or
 * failed, showPageDate builds one row per record, and each row's button posts an approval for that
 * record's taskId. listBean and currentDealIndex are the shared state. The index moves forward
 * only inside the response callbacks, so requests never overlap and each callback writes to the
 * record it was sent for.
 */
package com.weltevia.driver.amap.navi.test;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.request.GetRequest;
import com.ph.http.request.PostRequest;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.view.GroupLayout;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;
import com.weltevia.driver.httputils.request.SpAggreeApi;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends BaseActivity {


    private GroupLayout group;
    /**
     * Position in listBean of the record being fetched. It runs from 0 up to listBean.size(), and
     * it is only advanced after a response or failure arrives.
     */
    private int currentDealIndex = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity_main);

        // Container that showPageDate appends the record rows to.
        group = findViewById(R.id.group);

        // Each record starts with its name, phone, request time and proId. proId is the only value
        // sent in the details request, and taskId and endSper stay empty until a response fills
        // them.
        listBean.add(new BeanInner("测试员01", "13800000001", "2025-07-09 16:08:24", "e28b94a0-5c9b-11f0-b39f-00163e197747"));
        listBean.add(new BeanInner("测试员02", "13800000002", "2025/6/25 16:34", "40b3080b-519f-11f0-b39f-00163e197747"));
        listBean.add(new BeanInner("测试员03", "13800000003", "2025-06-23 08:56:25", "e2f95937-4fcc-11f0-b39f-00163e197747"));
        listBean.add(new BeanInner("测试员04", "13800000004", "2025-06-23 08:52:42", "5e2522d8-4fcc-11f0-b39f-00163e197747"));
        listBean.add(new BeanInner("测试员05", "13800000005", "2025-06-20 07:34:58", "032a456f-4d66-11f0-b39f-00163e197747"));
        listBean.add(new BeanInner("测试员06", "13800000006", "2025-06-19 15:52:05", "4a890929-4ce2-11f0-b39f-00163e197747"));
        listBean.add(new BeanInner("测试员07", "13800000007", "2025-06-18 13:27:29", "ed15e2f0-4c04-11f0-b39f-00163e197747"));
        listBean.add(new BeanInner("测试员08", "13800000008", "2025-06-17 18:38:11", "29e78a21-4b67-11f0-b39f-00163e197747"));
        listBean.add(new BeanInner("测试员09", "13800000009", "2025-06-17 18:08:19", "fe3db339-4b62-11f0-b39f-00163e197747"));
        listBean.add(new BeanInner("测试员10", "13800000010", "2025-06-17 16:06:04", "ea038aaa-4b51-11f0-b39f-00163e197747"));
        listBean.add(new BeanInner("测试员11", "13800000011", "2025-06-17 10:07:43", "da697903-4b1f-11f0-b39f-00163e197747"));
        listBean.add(new BeanInner("测试员12", "13800000012", "2025-06-17 09:35:50", "667b4464-4b1b-11f0-b39f-00163e197747"));
        listBean.add(new BeanInner("测试员13", "13800000013", "2025-06-17 09:03:45", "eb194267-4b16-11f0-b39f-00163e197747"));
        listBean.add(new BeanInner("测试员14", "13800000014", "2025-06-24 09:09:34", "e3aaf12b-5097-11f0-b39f-00163e197747"));
        listBean.add(new BeanInner("测试员15", "13800000015", "2025-06-23 17:07:40", "83c902b7-5011-11f0-b39f-00163e197747"));
        listBean.add(new BeanInner("测试员16", "13800000016", "2025-06-23 09:33:17", "09d3b112-4fd2-11f0-b39f-00163e197747"));
        listBean.add(new BeanInner("测试员17", "13800000017", "2025-06-23 08:42:34", "f3a72192-4fca-11f0-b39f-00163e197747"));
        listBean.add(new BeanInner("测试员18", "13800000018", "2025-06-22 06:52:26", "668157a2-4ef2-11f0-b39f-00163e197747"));
        listBean.add(new BeanInner("测试员19", "13800000019", "2025-06-22 06:34:23", "e0e0464c-4eef-11f0-b39f-00163e197747"));
        listBean.add(new BeanInner("测试员20", "13800000020", "2025-06-19 06:49:42", "85c28bb6-4c96-11f0-b39f-00163e197747"));
        listBean.add(new BeanInner("测试员21", "13800000021", "2025-06-18 10:07:17", "f52517ad-4be8-11f0-b39f-00163e197747"));
        listBean.add(new BeanInner("测试员22", "13800000022", "2025-06-18 09:24:44", "03b2bc4d-4be3-11f0-b39f-00163e197747"));
        listBean.add(new BeanInner("测试员23", "13800000023", "2025-06-18 09:18:36", "2896358e-4be2-11f0-b39f-00163e197747"));
        listBean.add(new BeanInner("测试员24", "13800000024", "2025-06-23 18:55:22", "8f7573ea-5020-11f0-b39f-00163e197747"));
        listBean.add(new BeanInner("测试员25", "13800000025", "2025-06-24 13:39:29", "99002564-50bd-11f0-b39f-00163e197747"));
        listBean.add(new BeanInner("测试员26", "13800000026", "2025-06-23 19:04:46", "df16ee87-5021-11f0-b39f-00163e197747"));
        listBean.add(new BeanInner("测试员27", "13800000027", "2025-06-18 10:48:26", "b52362ef-4bee-11f0-b39f-00163e197747"));
        listBean.add(new BeanInner("测试员28", "13800000028", "2025-06-17 18:23:01", "0bca1b26-4b65-11f0-b39f-00163e197747"));
        listBean.add(new BeanInner("测试员29", "13800000029", "2025-06-17 16:36:45", "3381ca96-4b56-11f0-b39f-00163e197747"));
        listBean.add(new BeanInner("测试员30", "13800000030", "2025-06-24 10:22:20", "0e4b5fa4-50a2-11f0-b39f-00163e197747"));
        listBean.add(new BeanInner("测试员31", "13800000031", "2025-06-19 19:58:54", "c5690fd5-4d04-11f0-b39f-00163e197747"));
        listBean.add(new BeanInner("测试员32", "13800000032", "2025-06-17 10:08:39", "fbfbfc6e-4b1f-11f0-b39f-00163e197747"));
        listBean.add(new BeanInner("测试员33", "13800000033", "2025-06-20 17:47:12", "89f541bd-4dbb-11f0-b39f-00163e197747"));
        listBean.add(new BeanInner("测试员34", "13800000034", "2025-06-23 08:23:21", "4461aa98-4fc8-11f0-b39f-00163e197747"));
        listBean.add(new BeanInner("测试员35", "13800000035", "2025-06-18 14:38:11", "cd6114db-4c0e-11f0-b39f-00163e197747"));
        listBean.add(new BeanInner("测试员36", "13800000036", "2025-06-17 16:37:57", "5e386481-4b56-11f0-b39f-00163e197747"));
        listBean.add(new BeanInner("测试员37", "13800000037", "2025-06-23 08:00:11", "084f94fd-4fc5-11f0-b39f-00163e197747"));
        listBean.add(new BeanInner("测试员38", "13800000038", "2025-06-23 16:47:41", "b8d3127a-500e-11f0-b39f-00163e197747"));
        listBean.add(new BeanInner("测试员39", "13800000039", "2025-06-17 19:16:26", "81d8b79b-4b6c-11f0-b39f-00163e197747"));
        listBean.add(new BeanInner("测试员40", "13800000040", "2025-06-27 13:36:27", "ab61826a-5318-11f0-b39f-00163e197747"));
        listBean.add(new BeanInner("测试员41", "13800000041", "2025-06-18 17:04:20", "38589186-4c23-11f0-b39f-00163e197747"));
        listBean.add(new BeanInner("测试员42", "13800000042", "2025-06-17 16:44:58", "597e427c-4b57-11f0-b39f-00163e197747"));
        listBean.add(new BeanInner("测试员43", "13800000043", "2025-06-24 08:38:49", "98380d53-5093-11f0-b39f-00163e197747"));
        listBean.add(new BeanInner("测试员44", "13800000044", "2025-06-17 18:55:53", "a37b20b0-4b69-11f0-b39f-00163e197747"));
        listBean.add(new BeanInner("测试员45", "13800000045", "2025-06-24 10:56:21", "ce64a21a-50a6-11f0-b39f-00163e197747"));
        listBean.add(new BeanInner("测试员46", "13800000046", "2025-06-30 16:58:28", "634c6d8c-5590-11f0-b39f-00163e197747"));
        listBean.add(new BeanInner("测试员47", "13800000047", "2025-06-19 16:18:41", "01d3c487-4ce6-11f0-b39f-00163e197747"));
        listBean.add(new BeanInner("测试员48", "13800000048", "2025-06-18 08:12:03", "dc0ca2b2-4bd8-11f0-b39f-00163e197747"));
        listBean.add(new BeanInner("测试员49", "13800000049", "2025-06-23 17:51:52", "b038fd5d-5017-11f0-b39f-00163e197747"));


        // Starts the fetch chain at index 0. No rows are shown until the whole chain finishes.
        getSpData();
    }

    /**
     * Created with no Looper while the activity is being constructed, so it binds to the main
     * thread and the delayed runnables run there.
     */
    private Handler handler = new Handler();

    /**
     * Sends one details request, then continues from its callback. With 49 records this makes 49
     * requests in a row, and the 49th response calls showPageDate.
     */
    private void getSpData() {
        // The callbacks check with >= and call showPageDate themselves, so this guard only stops
        // extra requests and never renders anything.
        if (currentDealIndex == listBean.size())
            return;
        // The 200 ms delay comes before every request, so 49 records take at least about 9.8
        // seconds plus network time before the rows appear.
        handler.postDelayed(() -> {
            PHttp.get(TestActivity.this).server("").api(new GetNotifySpDetailsApi(listBean.get(currentDealIndex).proId, null)).request(new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>() {
                @Override
                public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean data) {
                    if (data != null) {
                        // On code "0" with a data body, the server's waitTaskId becomes the
                        // record's taskId.
                        if (data.code.equals("0")) {
                            if (data.data != null) {
                                Log.e("测试一下: ", "taskId=" + data.data.waitTaskId);
                                listBean.get(currentDealIndex).taskId = data.data.waitTaskId;
                            }
                        }
                        // Code "1" stores a fixed marker string in taskId. The row then shows that
                        // string instead of the empty placeholder, and the row's button posts it
                        // as the task id.
                        if (data.code.equals("1")) {
                            listBean.get(currentDealIndex).taskId = "无权";
                            Log.e("测试一下: ", "无权");
                        }
                        // Joins the userName of the first task detail of every approval entry
                        // whose status code is "0". For example, matching entries for A and B give
                        // "A,B," with a trailing comma. If the list is missing or empty, endSper
                        // keeps its previous value.
                        if (data.data != null && data.data.approvalList != null && data.data.approvalList.size() > 0) {
                            String s = "";
                            for (int i = 0; i < data.data.approvalList.size(); i++) {
                                if (data.data.approvalList.get(i).status.code.equals("0")) {
                                    s = s + data.data.approvalList.get(i).taskDetails.get(0).userName + ",";
                                }
                            }
                            listBean.get(currentDealIndex).endSper = s;
                        }
                    }
                    // The index advances whatever the response contained, so a record with an
                    // unexpected code still moves the chain on.
                    currentDealIndex++;
                    if (currentDealIndex >= listBean.size()) {
                        showPageDate();
                    } else {
                        getSpData();
                    }
                }

                @Override
                public void onFail(Exception e) {
                    Log.e("测试一下: ", "网络异常");
                    currentDealIndex++;
                    if (currentDealIndex >= listBean.size()) {
                        showPageDate();
                    } else {
                        getSpData();
                    }
                }
            });
        }, 200);
    }

    /**
     * Adds one row per record, in list order, to group. It runs once, after the last fetch.
     */
    private void showPageDate() {
        for (int i = 0; i < listBean.size(); i++) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.item_test_rei, null, false);
            ((TextView) inflate.findViewById(R.id.tv_requester)).setText("申请人：" + listBean.get(i).name + "," + listBean.get(i).phone);
            ((TextView) inflate.findViewById(R.id.tv_time)).setText("申请时间：" + listBean.get(i).requestTime);
            ((TextView) inflate.findViewById(R.id.tv_taskid)).setText("网络数据taskid：" + (AppUtils.isEmpty(listBean.get(i).taskId) ? "空" : listBean.get(i).taskId));
            ((TextView) inflate.findViewById(R.id.tv_end)).setText("最后审批人：" + listBean.get(i).endSper);
            Button bt_start = inflate.findViewById(R.id.bt_start);
            // A copy of the loop index that the listener can capture. The listener looks up taskId
            // from listBean when the button is clicked, not when the row is built.
            int finalI = i;
            bt_start.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    spAggree(listBean.get(finalI).taskId, bt_start);
                }
            });
            // The row is inflated without a parent, so its width and height come from these
            // params: full width, height fitted to content.
            group.addView(inflate, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Posts a JSON body built from taskId. The button label changes only when the response code is
     * "0". Any other code, or a null response, shows a toast with the server's message or a
     * fallback. A transport failure shows a separate toast, and the button stays clickable in
     * every case.
     */
    protected void spAggree(String taskId, Button bt_start) {
        PHttp.post(this)
                .server("")
                .api(new SpAggreeApi())
                .json(SpAggreeApi.getApiJson(taskId))
                .request(new OnHttpListener<SpAggreeApi.SpAggreeBean>() {
                    @Override
                    public void onSucceed(SpAggreeApi.SpAggreeBean data) {
                        if (data == null || !data.code.equals("0")) {
                            ToastUtil.show(TestActivity.this, data == null || AppUtils.isEmpty(data.message) ? "网络错误" : data.message);
                            return;
                        }
                        bt_start.setText("通过");
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(TestActivity.this, "服务器异常");
                    }
                });
    }


    /**
     * Mutable record for one row. Its fields are private, but TestActivity reads and writes them
     * directly, which Java allows for a nested class. They default to "" so the row text never
     * shows "null".
     */
    public static class BeanInner {
        private String name = "";
        private String phone = "";
        private String requestTime = "";
        private String proId = "";
        private String endSper = "";
        /**
         * Empty, the server's waitTaskId, or the fixed marker set on response code "1".
         */
        private String taskId = "";

        public BeanInner(String name1, String phone, String requestTime, String proId) {
            name = name1;
            this.phone = phone;
            this.requestTime = requestTime;
            this.proId = proId;
        }

    }

    /**
     * Instance fields are initialised when the activity is constructed, so this list exists before
     * onCreate fills it, even though it is declared here at the end.
     */
    private List<BeanInner> listBean = new ArrayList<>();


}
