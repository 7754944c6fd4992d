/*
 * Describes a face-detection request to an external service and the shape of its answer. The
 * constructor sets only the image and the access token. The other fields are fixed defaults that
 * ask for a URL image, at most one live face, normal liveness control and a set of face
 * attributes. getApi returns an absolute https URL instead of an HttpAddress constant.
 * GetFaceContentBean mirrors the reply: error fields plus a result that holds the face count and
 * the details of each face.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;

import java.util.List;

public class GetFaceContentApi implements IRequestApi{

    private String image;
    /**
     * Because image_type is fixed to URL, the image argument is a link, not image content.
     */
    private String image_type="URL";
    /**
     * Each comma-separated name here matches a field of FaceListDTO: expression, face_shape,
     * gender, glasses, quality, eye_status, emotion, face_type, mask and spoofing.
     */
    private String face_field="expression,face_shape,gender,glasses,quality,eye_status,emotion,face_type,mask,spoofing";
    private String max_face_num="1";
    private String face_type="LIVE";
    private String liveness_control="NORMAL";
    private String face_sort_type="0";
    private String access_token;

    public GetFaceContentApi(String image, String access_token) {
        this.image = image;
        this.access_token = access_token;
    }

    @Override
    public String getApi() {
        return "https://aip.baidubce.com/rest/2.0/face/v3/detect";
    }


    /**
     * Top-level reply: error_code and error_msg report a failure, and result carries the detected
     * faces.
     */
    public static class GetFaceContentBean {

        public ResultDTO result;
        public int error_code;
        public String error_msg;
        public int log_id;
        public int timestamp;
        public int cached;

        public static class ResultDTO {

            public int face_num;
            public List<FaceListDTO> face_list;

            public static class FaceListDTO {

                public String face_token;
                public LocationDTO location;
                public double face_probability;
                public AngleDTO angle;
                public EmotionDTO emotion;
                public EyeStatusDTO eye_status;
                public QualityDTO quality;
                public MaskDTO mask;
                public double spoofing;
                public double not_spoofing;//大于这个值判定为真人
                public LivenessDTO liveness;
                public ExpressionDTO expression;
                public FaceShapeDTO face_shape;
                /**
                 * gender, glasses and face_type reuse ExpressionDTO, since each comes back as a
                 * type string with a probability.
                 */
                public ExpressionDTO gender;
                public ExpressionDTO glasses;
                public ExpressionDTO face_type;

                public static class LocationDTO {

                    public double left;
                    public double top;
                    public int width;
                    public int height;
                    public int rotation;
                }

                /**
                 * Head pose given as three angles: yaw, pitch and roll.
                 */
                public static class AngleDTO {

                    public double yaw;
                    public double pitch;
                    public double roll;
                }

                public static class ExpressionDTO {

                    public String type;
                    public double probability;
                }

                /**
                 * Same fields as ExpressionDTO; probability is a double, which keeps
                 * fractional values.
                 */
                public static class FaceShapeDTO {

                    public String type;
                    public double probability;
                }

                public static class EmotionDTO {

                    public String type;
                    public double probability;
                }

                /**
                 * One value for each eye, held as doubles.
                 */
                public static class EyeStatusDTO {

                    public double left_eye;
                    public double right_eye;
                }

                /**
                 * Image quality for the face, with occlusion broken down by facial region in
                 * OcclusionDTO.
                 */
                public static class QualityDTO {

                    public OcclusionDTO occlusion;
                    public int blur;
                    public int illumination;
                    public int completeness;

                    public static class OcclusionDTO {

                        public int left_eye;
                        public int right_eye;
                        public int nose;
                        public int mouth;
                        public double left_cheek;
                        public int right_cheek;
                        public int chin_contour;
                    }
                }

                /**
                 * Mask result: an int type code with its probability.
                 */
                public static class MaskDTO {

                    public int type;
                    public int probability;
                }

                public static class LivenessDTO {

                    public double livemapscore;
                }
            }
        }
    }
}
