// Stand-in for Umeng push's ITagManager (not served): the device's tags on the push service.
package com.umeng.message.common.inter;

import com.umeng.message.api.UPushTagCallback;

import java.util.List;

public interface ITagManager {
    void getTags(UPushTagCallback<List<String>> callback);

    void addTags(UPushTagCallback<Result> callback, String... tags);

    void deleteTags(UPushTagCallback<Result> callback, String... tags);

    /**
     * Outcome of a tag change as the push service reports it.
     */
    class Result {
        public final String status;
        public final String msg;

        public Result(String status, String msg) {
            this.status = status;
            this.msg = msg;
        }

        @Override
        public String toString() {
            return "status=" + status + ", msg=" + msg;
        }
    }
}
