/*
 * Holds an image upload reply whose non-static Inner carries the resulting imageUrl; creating an
 * Inner needs an enclosing UpLoadResult.
 */
package com.dalnonix.bean;

import java.io.Serializable;

public class UpLoadResult implements Serializable {
    public static final String url = "http://www.cloudservice.example/CloudAndroidService/android/json_uploadUserImage";
    public static final String ok = "UPLOADUSERIMAGE_OK";
    public String retStr;
    public Inner retData;

    public class Inner implements Serializable {

        public String imageUrl;
    }
}
