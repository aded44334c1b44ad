/*
 * Holds a music entry's name, path, size and duration as strings.
 */
package com.zennerix.makerappsong.object;

public class MusicModel {

    public String duration, name, path, size;

    /**
     * The arguments come in the order name, path, size, duration, unlike the field declaration
     * order.
     */
    public MusicModel(String musicName, String musicPath, String musicSize, String musicDuration) {
        name = musicName;
        path = musicPath;
        size = musicSize;
        duration = musicDuration;
    }

}
