/*
 * Describes a menu query keyed by a menu id, and the nested menu tree that comes back. getApi
 * returns HttpAddress.MENU_QUERY. The reply holds a selectedMenu and a list of MenusBean, each
 * with ChildrenBean items that can nest further. The TYPE_ constants tag MenusBean.typeSelf: both
 * MenusBean constructors set it directly, and judgeIsSuggestMode can later raise it to
 * TYPE_SUGGEST based on the server's type field. ChildrenBean's constructors make trimmed copies
 * that are flagged isNewAddData.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;
import com.weltevia.driver.code.fragment.WorkFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ManagerFunctionDataApi implements IRequestApi {
    /**
     * Values 0, 1 and 2 are compared against MenusBean.typeSelf. Within this file, only
     * TYPE_SUGGEST is tested.
     */
    public static final int TYPE_OLD_DATA = 0;
    public static final int TYPE_CREAT = 1;
    public static final int TYPE_SUGGEST = 2;


    private String menuId;

    public ManagerFunctionDataApi(String menuId) {
        this.menuId = menuId;
    }

    @Override
    public String getApi() {
        return HttpAddress.MENU_QUERY;
    }

    public static class ChildrenBean {

        public int id;
        public int parentId;
        public String menuName;
        public String icon;
        public String path;
        public String query;
        public String perms;
        public int orderNum;
        public int platformType;
        public int count;
        public boolean isNewAddData;
        public boolean isSelect;
        /**
         * Defaults to false. Only the two-argument copy constructor sets it.
         */
        public boolean needAlpha = false;
        public List<ChildrenBean> children;

        /**
         * Copies only id, icon and menuName and forces isNewAddData to true. parentId, path,
         * children and the rest stay at 0, null or false. bean is dereferenced, so passing null
         * throws a NullPointerException.
         */
        public ChildrenBean(ChildrenBean bean) {
            this.id = bean.id;
            this.icon = bean.icon;
            this.menuName = bean.menuName;
            this.isNewAddData = true;
        }

        /**
         * Makes the same trimmed copy as the one-argument constructor and also records the
         * caller's needAlpha.
         */
        public ChildrenBean(ChildrenBean bean, boolean needAlpha) {
            this.id = bean.id;
            this.icon = bean.icon;
            this.menuName = bean.menuName;
            this.isNewAddData = true;
            this.needAlpha = needAlpha;
        }
    }

    public static class ResponseBean implements Serializable {

        public String code;
        public String message;
        public DataBean data;
        public String timestamp;

        public static class DataBean {

            public SelectedMenuBean selectedMenu;
            public List<MenusBean> menus;

            public static class SelectedMenuBean {

                public int id;
                public int parentId;
                public String menuName;
                public String icon;
                public String path;
                public String query;
                public String perms;
                public int orderNum;
                public int platformType;
                public int count;
                public List<ChildrenBean> children;
            }

            public static class MenusBean {

                public int id;
                public String menuName;
                public String icon;
                public String path;
                public String query;
                public int count;
                public List<ChildrenBean> children;
                public int type;

                /**
                 * Both constructors overwrite this starting value of 0.
                 */
                public int typeSelf = 0;

                /**
                 * For TYPE_SUGGEST, menuName is read from the static
                 * WorkFragment.functionSuggestName once, at construction, so later changes to that
                 * static are not seen. children always starts as an empty list, never null.
                 */
                public MenusBean(int typeSelf) {
                    this.typeSelf = typeSelf;
                    if (typeSelf == TYPE_SUGGEST) {
                        this.menuName = WorkFragment.functionSuggestName;
                    }
                    children = new ArrayList<>();
                }

                /**
                 * The selected menu's children list is shared by reference, not copied, so edits
                 * through either object show in both. menuName and icon stay null.
                 */
                public MenusBean(int typeSelf, SelectedMenuBean bean) {
                    this.typeSelf = typeSelf;
                    this.id = bean.id;
                    this.children = bean.children;
                }


                /**
                 * A type of 1 switches typeSelf to TYPE_SUGGEST. Any other type leaves
                 * typeSelf unchanged.
                 */
                public void judgeIsSuggestMode() {
                    // Call it only after type has been filled in; for example, type 1 with
                    // typeSelf 0 leaves typeSelf at 2.
                    if (type == 1) {
                        typeSelf = TYPE_SUGGEST;
                    }
                }
            }

        }
    }
}
