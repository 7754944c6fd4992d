package com.weltevia.driver.httputils.request.charter;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;

// 刷新已抢单列表中订单状态
public class RefreshHasRobOrderApi implements IRequestApi {
    private String grabId;

    @Override
    public String getApi() {
        // REFRESH_ORDER_STATE is used as a prefix. grabId is appended with no separator added
        // here.
        return HttpAddress.REFRESH_ORDER_STATE + grabId;
    }

    public RefreshHasRobOrderApi(String grabId) {
        this.grabId = grabId;
    }

    public static class CharaterHasRobOrderBean implements Serializable {
        /**
         * beforeBusFareFen : 0  // 原报价 分
         * beforeBusFareYuan : null // 原报价 元
         * busFareFen : 0  // 最终成交价 分
         * busFareYuan : null // 最终成交价 元
         * id : 0
         * orderId : 0
         * quotationEndTime : null
         * quoteStatus : null  // 订单状态  1允许抢单不加价 2取消抢单 3允许抢单加价
         * quoteStatusDesc : null // 订单状态
         * status : null // 订单状态
         */

        public String code;
        public String message;
        public String timestamp;
        public DataDTO data;

        public static class DataDTO implements Serializable{
            /**
             * Fares come in both fen and yuan, where 100 fen is 1 yuan. For example, 2550 fen is
             * 25.50 yuan. If beforeBusFareYuan is null in the JSON, this double reads 0.0.
             */
            public int beforeBusFareFen;
            public double beforeBusFareYuan;
            public int busFareFen;
            public String busFareYuan;
            public int id;
            public int orderId;
            public String quotationEndTime;// 报价结束时间
            public String quoteStatus;//1抢单 2取消抢单 3加价抢单
            public String quoteStatusDesc;// 报价状态描述
            public String status;
        }
    }
}
