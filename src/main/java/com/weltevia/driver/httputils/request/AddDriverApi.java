/*
 * Describes the request that adds a driver on the CAR_DRIVER_ADD path. The static getApiJson turns
 * seven string fields into the JSON body. AddKmBean gives the reply shape.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AddDriverApi implements IRequestApi {

    @Override
    public String getApi() {
        return HttpAddress.CAR_DRIVER_ADD;
    }
    
    // carNo 车牌号
    // mobile 手机号
    // name 姓名
    // organizationId 所属机构
    // regDate 注册时间
    // remark 备注
    // role 角色
    public static String getApiJson(String carNo,String mobile,String name,String organizationId,String regDate,String remark,String role){
        // Each argument goes under the key of the same name, and the method returns the object's
        // text form.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("carNo",carNo);
            jsonObject.put("mobile",mobile);
            jsonObject.put("name",name);
            jsonObject.put("organizationId",organizationId);
            jsonObject.put("regDate",regDate);
            jsonObject.put("remark",remark);
            // Under org.json, putting a null value removes the key, so any null argument is simply
            // absent from the body.
            jsonObject.put("role",role);
        } catch (JSONException e) {
            // On failure the error is printed and the partly built body is still returned, so the
            // caller gets no signal.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * A non-static inner class, so an instance can only be made through an enclosing AddDriverApi.
     */
    public class AddKmBean implements Serializable {
        public String code;
        public Object data;
        public String message;
        public String timestamp;
    }
}
