/*
 * Turns the raw HTTP body into the caller's declared result type. convertResponse reads the body
 * as text, finds the type argument from the subclass's declaration, and then either returns the
 * text as is for String or hands it to Gson.
 */
package com.weltevia.driver.code.net;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Converts the body with Gson into the type the caller names, e.g. new JsonCallback<LoginInBean>() {..}
 * or new DialogCallback<ResponseDataModel<ImageUploadBean>>(activity) {..}.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    public JsonCallback() {
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        //注意,这个回调是子线程回调
        ResponseBody body = response.body();
        String jsonStr = body == null ? "" : body.string();
        Type type = getResponseType();
        // String results skip Gson, so the body text comes back unchanged.
        if (type == String.class) {
            return (T) jsonStr;
        }
        // An empty body gives null; a body that is not the named type throws, and the call fails.
        return new Gson().fromJson(jsonStr, type);
    }

    /**
     * The type argument given to the first generic superclass with a concrete argument, walking up
     * from the caller's (usually anonymous) subclass.
     */
    private Type getResponseType() {
        // Stops at JsonCallback itself, so only subclasses' declarations count. For new
        // DialogCallback<ResponseDataModel<X>>(a){}, the anonymous class's superclass is that
        // parameterized type and is returned at once. A type variable, such as the T in
        // DialogCallback<T> extends JsonCallback<T>, is skipped.
        for (Class<?> c = getClass(); c != null && c != JsonCallback.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type argument = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (argument instanceof Class || argument instanceof ParameterizedType) {
                    return argument;
                }
            }
        }
        // Falls back to Object when no concrete argument is found; Gson then produces maps, lists
        // and primitives.
        return Object.class;
    }
}
