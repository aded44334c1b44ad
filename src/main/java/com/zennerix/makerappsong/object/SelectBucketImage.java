/*
 * Groups a bucket id and count with a list of AlbumImages, which starts null.
 */
package com.zennerix.makerappsong.object;

import java.util.ArrayList;

public class SelectBucketImage {

    public String bucketid;
    public int count;
    public ArrayList<AlbumImages> imgUri;

}
