/*
 * Models a response whose data is a plain list of strings, next to code, message and timestamp.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

//排班api
//调整排班日期返回类
public class SchedualDateBean implements Serializable {
        public String code;
        public String message;
        public String timestamp;
        public List<String> data;
}
