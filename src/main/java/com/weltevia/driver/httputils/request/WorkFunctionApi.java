/*
 * Names the HttpAddress.WORK_FUNCTION endpoint and describes its reply: a list of menu entries,
 * each with a count and a list of child entries.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;
import java.util.List;

public class WorkFunctionApi implements IRequestApi {

    @Override
    public String getApi() {
        return HttpAddress.WORK_FUNCTION;
    }

    public static class WorkFunctionBean implements Serializable {

        public String timestamp;
        public String code;
        public String message;
        public List<DataBean> data;

        public static class DataBean {

            public String menuName;
            public int count;
            public boolean jumpInnerPage;
            public String id;
            public int type;
            public List<ChildrenBean> children;

            /**
             * Children are mapped one level deep only: their own children list is typed List<?>,
             * so deeper entries get no known type. Unlike in the parent, id here is an int.
             */
            public static class ChildrenBean {

                public String menuName;
                public int count;
                public boolean jumpInnerPage;
                public String icon;
                public int id;
                public String query;
                public String path;
                public List<?> children;
            }
        }
    }
}
