/*
 * Wraps the JSON object under the key "attributes", which in turn holds a nested object under
 * "pdfRestUrlMetadata" with a URL. The class exposes that URL URL-decoded, and also the value
 * taken from the URL's first '=' parameter.
 */
package com.valvinia.mobile.bl.entities.updatepermission;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class UpdatePermissionMetaData {
    @Expose
    @SerializedName ("attributes")
    private MetaData metaData;

    /**
     * Throws NullPointerException if either nested object is missing from the parsed data. Returns
     * null when only the url itself is absent.
     */
    public String getPDFUrl (){
        return metaData.metaDataInfo.getUrl();
    }

    public String getPdfCid()
    {
        return metaData.metaDataInfo.metaDataInfogetPdfCid();
    }


    /**
     * Non-static inner class, so each instance holds a reference to its enclosing
     * UpdatePermissionMetaData.
     */
    class MetaData {

        @Expose
        @SerializedName ("pdfRestUrlMetadata")
        MetaDataInfo metaDataInfo;

        class MetaDataInfo {

            @Expose
            @SerializedName ("url")
            private String url;

            /**
             * Decodes percent escapes, and turns '+' into a space. For example, "a%3Fid%3D5"
             * becomes "a?id=5". Java platforms always support UTF-8, so the catch branch is not
             * expected to run, but if it did, the method would return null.
             */
            public String getUrl() {
                String result = null;
                if(url != null) {
                    try {
                        result = URLDecoder.decode(url, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                return result;
            }

            // Takes the value after the first '=' in the decoded URL, cut at the next '&'
            public String metaDataInfogetPdfCid(){
                String result = null;
                String pdfurl = getUrl();
                if(pdfurl != null){
                    String[] cid = pdfurl.split("=");
                    // If there is no '=', the split gives a single element and the result stays
                    // null. "a?id=" also gives null, because split drops the trailing empty
                    // string.
                    if(cid != null && cid.length>1){
                        // "a?id=5&t=2" splits to ["a?id","5&t","2"], giving "5". "a?id=5&" also
                        // yields "5", since the value is cut at the first '&'.
                        result = cid[1].contains("&") ? cid[1].substring(0, cid[1].indexOf('&')) : cid[1];
                    }
                }
                return result;
            }
        }
    }
}
