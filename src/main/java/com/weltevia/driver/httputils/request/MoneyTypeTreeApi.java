/*
 * Requests a tree-shaped list from HttpAddress.MONEY_TYPE_TREE_LIST and models the reply. Its data
 * is a list of ChildrenDTO nodes, each holding its own child list, so the type sets no fixed
 * depth.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.util.List;

//列表树状结构
public class MoneyTypeTreeApi implements IRequestApi {
    @Override
    public String getApi() {
        return HttpAddress.MONEY_TYPE_TREE_LIST;
    }

    public static class ClockDepartmentBean {

        public String code;
        public String message;
        public String timestamp;
        public List<ChildrenDTO> data;

        public static class ChildrenDTO {

            public String id;
            public String name;
            public String type;
            public String icon;
            /**
             * children reuses ChildrenDTO, so code that walks the tree must recurse until a node's
             * list is null or empty.
             */
            public List<ChildrenDTO> children;
        }
    }
}
