/*
 * Holds one image's content Uri and id; the position stays -1 unless the three-argument
 * constructor sets it.
 */
package com.zennerix.makerappsong.object;

import android.net.Uri;

public class AlbumImages {

    public Uri imgUri;
    public Integer imgId;
    public int imgPos = -1;


    public AlbumImages() {
    }

    public AlbumImages(Uri imgUri, Integer imgId, int pos) {
        this.imgUri = imgUri;
        this.imgId = imgId;
        this.imgPos = pos;

    }


}
