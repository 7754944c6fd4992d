/*
 * Requests attachments for one or more organizations at HttpAddress.ORGANIZATION_FILE_DETAILS. The
 * constructor replaces the empty-string default with the comma-joined ids exactly as given, so a
 * null argument leaves the field null. GetFileOrganizationBean shares its name with the bean in
 * GetFileOrganizationApi and holds a list of organizations, each with its attachments.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetFileOrganizationDetailsApi implements IRequestApi{


    private String organizationIds="";//机构ID，多个用英文逗号拼接,

    public GetFileOrganizationDetailsApi(String organizationIds) {
        this.organizationIds = organizationIds;
    }

    @Override
    public String getApi() {
        return HttpAddress.ORGANIZATION_FILE_DETAILS;
    }

    public static class GetFileOrganizationBean implements Serializable {

        public String timestamp;
        public String code;
        public String message;
        public List<DataDTO> data;

        public static class DataDTO implements Serializable{

            public int organizationId;//机构ID
            public List<AttachmentsDTO> attachments;

            /**
             * Starts with an empty attachment list, so code that builds a DataDTO by hand can add
             * to attachments at once without a null check.
             */
            public DataDTO(int organizationId) {
                this.organizationId = organizationId;
                attachments=new ArrayList<AttachmentsDTO>();
            }

            public static class AttachmentsDTO implements Serializable{

                public String pkIdStr;
                public int pkId;
                public String name;
                public String url;
                public int id;//附件id
                public String createName;
                public String createTime;
                public String createDate;
                public int attachmentType;//附件类型码 1.行程单，2.调度单，3.线路平台操作手册， 4.公共文档，5：机构文档
            }
        }
    }
}
