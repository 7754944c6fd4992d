/*
 * Sends one approval request for each pending row in parallel and reports progress to the caller.
 * callApisInParallel submits one task per row to a fixed pool of five threads. Each task only
 * starts an SpAggreeApi POST for its row's taskId. The success and failure listeners update shared
 * counters, report the running totals, and call onFinish once those totals reach the row count.
 * shutdown stops the pool when the owner no longer needs it.
 */
package com.weltevia.driver.code.utils;

import androidx.fragment.app.FragmentActivity;

import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.httputils.request.SpAggreeApi;
import com.weltevia.driver.httputils.request.WaitMeSpListApi;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AllSpUtils{


    /**
     * Progress receiver: currentSpPercent gets the running success and error counts after each
     * response, and onFinish comes after the response that brings their sum up to the row count.
     */
    public interface ApiCallback{
        void currentSpPercent(int successSize,int errorSize);
        void onFinish();
    }

    /**
     * Running counts for the current batch; they are reset at the start of each callApisInParallel
     * call.
     */
    private int spSuccessSize = 0,spErrorSize = 0;

    private List<WaitMeSpListApi.WaitMeSpListBean.DataBeanX.RowsBean> listDatas;
    private FragmentActivity activity;

    public AllSpUtils(List<WaitMeSpListApi.WaitMeSpListBean.DataBeanX.RowsBean> listDatas, FragmentActivity activity) {
        this.listDatas = listDatas;
        this.activity = activity;

        // Five fixed threads, so the keep-alive does not apply. The queue capacity equals the row
        // count, but at least 1, because LinkedBlockingQueue needs a capacity of at least 1. A null
        // list throws here. CallerRunsPolicy runs any overflow task on the calling
        // thread.
        executor = new ThreadPoolExecutor(
                MAX_POOL_SIZE,         // 核心线程数
                MAX_POOL_SIZE,         // 最大线程数
                KEEP_ALIVE_TIME,    // 空闲线程存活时间
                TimeUnit.SECONDS,   // 时间单位
                new LinkedBlockingQueue<>(Math.max(1, listDatas.size())),    // 任务队列
                new ThreadPoolExecutor.CallerRunsPolicy()    // 当队列满时的处理策略
        );

    }

    private ExecutorService executor;

    //最大线程数
    private static final int MAX_POOL_SIZE = 5;

    //未活动线程存活时间
    private static final long KEEP_ALIVE_TIME = 60L;


    public void callApisInParallel(ApiCallback apiCallback) {
        // An empty or null list returns without calling either callback, so a caller waiting for
        // onFinish gets nothing.
        if (listDatas == null || listDatas.size() == 0){
            return;
        }
        spSuccessSize = 0;
        spErrorSize = 0;
        int threadsNum=listDatas.size();
        CountDownLatch latchs = new CountDownLatch(threadsNum);
        for(int i=0;i<threadsNum;i++){
            // Copies the loop counter into an effectively final local so the lambda can capture
            // it.
            int index = i;
            executor.submit(() -> {
                try {
                    // The task ends once the request has started; the result arrives later through
                    // the listener, not in this try block.
                    performNetworkRequest( listDatas.get(index).taskId, apiCallback );
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    latchs.countDown();
                }
            });
        }

    }

    private void performNetworkRequest(String spIds, ApiCallback apiCallback) {

        PHttp.post(activity)
                .server("")
                .api(new SpAggreeApi())
                .json(SpAggreeApi.getApiJson(spIds))
                .request(new OnHttpListener<SpAggreeApi.SpAggreeBean>() {
                    @Override
                    public void onSucceed(SpAggreeApi.SpAggreeBean bean) {
                        // Only a non-null bean with code "0" counts as a success; a null bean
                        // counts as an error.
                        if (bean == null || !bean.code.equals("0")) {
                            spErrorSize ++;
                        }else {
                            spSuccessSize ++;
                        }
                        apiCallback.currentSpPercent(spSuccessSize,spErrorSize);
                        // With three rows, two successes and one failure, the third response makes
                        // 2 + 1 = 3 and triggers onFinish.
                        if ( (spSuccessSize + spErrorSize) == listDatas.size()){
                            apiCallback.onFinish();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        spErrorSize ++;
                        apiCallback.currentSpPercent(spSuccessSize,spErrorSize);
                        if ( (spSuccessSize + spErrorSize) == listDatas.size()){
                            apiCallback.onFinish();
                        }
                    }
                });
    }


    // 添加关闭方法
    public void shutdown() {
        // A second call finds the pool already shut down and does nothing.
        if (!executor.isShutdown()) {
            executor.shutdown();
            try {
                // 最多等待5秒让任务完成
                if (!executor.awaitTermination(5, TimeUnit.SECONDS)) {
                    executor.shutdownNow();
                }
            } catch (InterruptedException e) {
                executor.shutdownNow();
            }
        }
    }
}
