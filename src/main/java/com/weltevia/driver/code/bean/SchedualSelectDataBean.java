/*
 * Selectable entry with a name, id and a flag for whether it may run departure management; three
 * constructors fill different subsets of the fields and leave the rest null.
 */
package com.weltevia.driver.code.bean;

import android.util.Log;

import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;

public class SchedualSelectDataBean {

    public String name;
    public String phone;
    public String id;
    public boolean canManager;//是否可以进行发车管理

    //排班计划上下班
    public SchedualSelectDataBean(String name, String id, boolean canManager,String startPlace,String endPlace){
        this.id=id;
        this.name=name;
        this.canManager=canManager;
        this.startPlace=startPlace;
        this.endPlace=endPlace;
    }
    public SchedualSelectDataBean(String name,String phone, String id, boolean canManager){
        this.id=id;
        this.name=name;
        this.phone=phone;
        this.canManager=canManager;
    }
    /**
     * Only this constructor checks the id: when AppUtils.isEmpty reports it empty, an error log
     * line with the name is written, but the object is still built.
     */
    public SchedualSelectDataBean(String name, String id, boolean canManager) {
        this.id = id;
        this.name = name;
        this.canManager = canManager;

        if (AppUtils.isEmpty(this.id)){
            Log.e("测试空数据: ", "this.name="+this.name);
        }
    }

    /**
     * Set only by the five-argument constructor; the other two leave both places null.
     */
    public String startPlace;
    public String endPlace;

}
