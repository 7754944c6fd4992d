// Stand-in for the Baidu face SDK's FaceStatusNewEnum (not served): how a detection run ended.
package com.baidu.idl.face.platform;

/**
 * The SDK's enum has many more statuses.
 */
public enum FaceStatusNewEnum {
    /** The run ended with a face image. */
    OK,
    /** The run timed out without one. */
    DetectRemindCodeTimeout
}
