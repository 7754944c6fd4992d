/*
 * Holds a questionnaire as a list of DataDTO questions, each with a name, ids, a required flag,
 * sort, type, default visibility and OptionContentDTO options. Each option carries its content,
 * input limits and type, upload settings and two Integer lists, plus the inputContentSlef and
 * upPicSlef fields.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DragQuesBean implements Serializable {


    public String code;
    public String timestamp;
    public String message;
    public List<DataDTO> data;

    public static class DataDTO {


        public String name;
        public String questionId;
        public int questionnaireId;
        public boolean required;
        public int sort;
        public int type;
        public boolean defaultShow;
        public List<OptionContentDTO> optionContent;

        public static class OptionContentDTO {


            public String content;
            public String option;

            public int inputMax;
            public int sort;
            public int uploadMax;
            public String inputContentSlef;
            /**
             * Starts as "" rather than null.
             */
            public String placeholder="";
            public String optionInputType;
            public boolean defaultOption;
            public boolean optionInputRequired;
            public boolean needUpload;
            public List<Integer> hideQuestionSortList;
            public List<Integer> nextQuestionSortList;
            public List<String> upPicSlef;
            /**
             * upPicSlef starts as an empty list, while hideQuestionSortList and
             * nextQuestionSortList get no starting value and stay null until assigned.
             */
            public OptionContentDTO()
            {
                upPicSlef = new ArrayList<>();

            }




        }
    }
}
