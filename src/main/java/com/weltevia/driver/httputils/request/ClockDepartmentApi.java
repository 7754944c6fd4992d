/*
 * Request for the clock-in department tree; ClockDepartmentBean is the reply shape, and its data
 * list holds the top-level nodes.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.util.List;

public class ClockDepartmentApi implements IRequestApi {
    @Override
    public String getApi() {
        return HttpAddress.CLOCK_DEPARTMENTS ;
    }



    public static class ClockDepartmentBean {

        public String code;
        public String message;
        public List<ChildrenDTO> data;
        public String timestamp;


        /**
         * Each node nests its own type through children, so the tree can be any depth; a leaf
         * without children in the reply keeps a null list.
         */
        public static class ChildrenDTO {

            public String type;
            public String name;
            public String id;
            public String icon;
            public List<ChildrenDTO> children;
            public String shareType;

        }
    }





}
