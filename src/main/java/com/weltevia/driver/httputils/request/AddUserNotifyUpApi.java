/*
 * Builds the JSON body for the SEND_NOTIFY request. getApiJson splits a comma-separated recipient
 * string into an array, wraps it with title, content and url in AddUserNotifyUpBean, and turns
 * that into JSON with Gson.
 */
package com.weltevia.driver.httputils.request;

import com.google.gson.Gson;
import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

//创建通知消息接口请求api
public class AddUserNotifyUpApi implements IRequestApi {
    @Override
    public String getApi() {
        return HttpAddress.SEND_NOTIFY;
    }
    public static String  getApiJson(String title,String content,String url,String recipients){
        Gson gson=new Gson();
        // Splits on commas with no trimming. For example, "a, b" gives ["a", " b"], a trailing
        // comma as in "a,b," gives ["a", "b"], and a null recipients string throws
        // NullPointerException.
        String[] split = recipients.split(",");
        AddUserNotifyUpBean  addUserNotifyUpBean=new AddUserNotifyUpBean(title,content,url,split);
        // Gson writes the private fields by name and by default leaves out null fields, so a null
        // url or title is absent from the body.
        return gson.toJson(addUserNotifyUpBean);
    }

    public static class AddUserNotifyUpBean{
        public AddUserNotifyUpBean(String title,String content, String url,String[] recipients){
            this.title=title;
            this.content=content;
            this.url=url;
            this.recipients=recipients;
        }
        private String title;
        private String content;
        private String url;
        /**
         * Serialized as a JSON array of strings.
         */
        private String[] recipients;//数组

    }

}
