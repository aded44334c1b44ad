/*
 * Holds an image's Uri as a string with its id, crop index, index id and position, read through
 * getters.
 */
package com.zennerix.makerappsong.object;

public class ImageSelect {

    public String imgUri;
    /**
     * With no constructor or setters, these stay zero until assigned directly.
     */
    public int imgId, cropIndex, indexId;
    public int imgPos;

    public int getindexId() {
        return indexId;
    }

    public int getImgId() {
        return imgId;
    }

    public String getImgUri() {
        return imgUri;
    }

    public int getCropIndex() {
        return cropIndex;
    }

    public int getImgPos() {
        return imgPos;
    }
}
