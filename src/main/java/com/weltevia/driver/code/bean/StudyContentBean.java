/*
 * Study material entry: a file name, URL, optional display name, whether it is a document-type
 * file, and the drawable chosen for it. Constructors that take a fileType mark it as a file and
 * map the type to an icon; the others mark it as not a file. getAllUrl builds a viewer link from a
 * file URL.
 */
package com.weltevia.driver.code.bean;

import com.weltevia.driver.R;

public class StudyContentBean {
    public String fileName;
    public String fileUrl;
    public String showFileName;
    public boolean isFile;//是word ppt excel pdf图片等文件吗
    public int drawableId;//相关的图片资源

    /**
     * One of the constants below; stays 0, which is NULL_TYPE, in constructors that take no type.
     */
    public int fileType;

    //0是常规的文件  1是word  2是excel 3是ppt 4是pdf  5是MP4
    public static final int NULL_TYPE=0;
    public static final int WORD=1;
    public static final int EXCEL=2;
    public static final int PPT=3;
    public static final int PDF=4;
    public static final int MP4=5;


    //为http://www.xdocin.com/下的链接
    public static String getAllUrl(String fileUrl){
        // fileUrl is appended unchanged at the end of a fixed query string, so the result ends
        // with exactly the text passed in.
        return "http://www.xdocin.com/xdoc?_func=to&_format=html&_cache=true&_xdoc="+fileUrl;
    }

    /**
     * A fileType outside 1 to 5, including NULL_TYPE, leaves drawableId at 0 while isFile still
     * becomes true; for example fileType 2 picks the Excel icon.
     */
    public StudyContentBean(int fileType,String fileName, String fileUrl){


        this.fileType=fileType;
        this.fileName=fileName;
        this.fileUrl=fileUrl;
        isFile=true;
        if (fileType==WORD){
            drawableId= R.mipmap.img_doc;
        }else if (fileType==EXCEL){
            drawableId= R.mipmap.img_excel;
        }else if (fileType==PPT){
            drawableId= R.mipmap.img_ppt ;
        }else if (fileType==PDF){
            drawableId= R.mipmap.img_pdf;
        }else if (fileType==MP4){
            drawableId= R.mipmap.img_mp4;
        }

    }

    /**
     * Picture entry: always uses the picture icon and sets isFile false; fileType stays NULL_TYPE.
     */
    public StudyContentBean(String fileName, String fileUrl,String showFileName){
        this.fileName=fileName;
        drawableId= R.mipmap.img_pic;
        this.fileUrl=fileUrl;
        this.showFileName=showFileName;
        isFile=false;
    }

    /**
     * Same type-to-icon mapping as the three-argument typed constructor, plus showFileName; a
     * change to one mapping must be copied to the other.
     */
    public StudyContentBean(int fileType,String fileName, String fileUrl,String showFileName){


        this.fileType=fileType;
        this.fileName=fileName;
        this.fileUrl=fileUrl;
        this.showFileName=showFileName;
        isFile=true;
        if (fileType==WORD){
            drawableId= R.mipmap.img_doc;
        }else if (fileType==EXCEL){
            drawableId= R.mipmap.img_excel;
        }else if (fileType==PPT){
            drawableId= R.mipmap.img_ppt ;
        }else if (fileType==PDF){
            drawableId= R.mipmap.img_pdf;
        }else if (fileType==MP4){
            drawableId= R.mipmap.img_mp4;
        }

    }

    /**
     * Sets neither drawableId nor showFileName, so the icon id is 0 and the display name null.
     */
    public StudyContentBean(String fileName, String fileUrl){
        this.fileName=fileName;

        this.fileUrl=fileUrl;
        isFile=false;
    }
}
