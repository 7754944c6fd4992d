/*
 * Request for shared app settings with no parameters. CommonAppBean maps the reply into a block of
 * display switches, a video configuration and a list of guide entries. Every nested class
 * implements Serializable, so the whole parsed tree can pass through Java serialization as one
 * object.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;
import java.util.List;

public class CommonAppApi implements IRequestApi {

    @Override
    public String getApi() {
        return HttpAddress.GET_COMMON_DATA  ;
    }

    public static class CommonAppBean implements Serializable {
        public String code;
        public String message;
        public DataDTO data;
        public String timestamp;

        public static class DataDTO implements Serializable{
            public CommonDTO common;
            public VideoConfigDTO videoConfig;
            /**
             * noviceGuideList stays null when the reply omits it, so check it before iterating.
             */
            public List<NoviceGuideListDTO> noviceGuideList;

            public static class CommonDTO implements Serializable{
                /**
                 * Both switches are ints rather than booleans, so callers compare them against
                 * numeric codes.
                 */
                public int enterpriseRegisterShow;
                public int temperatureShow;
            }

            public static class VideoConfigDTO implements Serializable {
                public int streamType;
                public int port;
                public String u;
                public boolean showintercom;
                public String server;
                public int mediaType;
                public String s;
                public int maxchannelnum;
                public int protocol;
                public long t ;
            }

            public static class NoviceGuideListDTO implements Serializable{
                public String cover;
                public long duration;
                public String name;
                public String video;
            }
        }
    }

}
