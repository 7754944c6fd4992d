/*
 * Turns an HTTP response body into a ResponseDataModel. It reads the body as a JSON object and
 * copies the optional ret, code and msg fields. When ret is 0, it maps the data field with Gson
 * into the class given to the constructor.
 */
package com.weltevia.driver.code.net;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;

import okhttp3.Response;

import org.json.JSONObject;

public abstract class SBJsonCallback<T> extends AbsCallback<ResponseDataModel<T>> {

    private Class<T> clazz;

    public SBJsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public void onStart(Request<ResponseDataModel<T>, ? extends Request> request) {
        super.onStart(request);
    }

    @Override
    public ResponseDataModel<T> convertResponse(Response response) throws Throwable {
        //注意,这个回调是子线程回调
        String jsonStr = response.body().string();
        // Text that is not a JSON object throws JSONException, which propagates out because
        // convertResponse declares Throwable.
        JSONObject object = new JSONObject(jsonStr);
        ResponseDataModel<T> data = new ResponseDataModel<>();
        if (object.has("ret")) {
            data.setRet(object.getInt("ret"));
        }
        if (object.has("code")) {
            data.setCode(object.getInt("code"));
        }
        if (object.has("msg")) {
            data.msg = object.getString("msg");
        }
        if (clazz != null && object.has("data")) {
            if (data.getRet() == 0) {
                // For an object value, getString returns its JSON text, e.g.
                // {"ret":0,"data":{"id":3}} hands {"id":3} to Gson.
                String dataStr = object.getString("data");
                Gson gson = new Gson();
                data.setData(gson.fromJson(dataStr, clazz));
            }
        }
        return data;
    }
}
