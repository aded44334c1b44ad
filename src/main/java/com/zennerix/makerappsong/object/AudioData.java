/*
 * Holds one audio entry's name, path, duration and size as strings, plus a position, a boxed album
 * id and a selection flag that setSelected can change after construction.
 */
package com.zennerix.makerappsong.object;

public class AudioData {
    public String Audioname, Audiopath ,ADuration,ASize;
    public int Aposition;
    public Long album_id;
    public boolean AChecked = false;

    /**
     * Stores each argument as given with no checks, so null strings or a null album id pass
     * straight through.
     */
    public AudioData(String Audioname, String Audiopath,String ADuration,String ASize,int Aposition,boolean AChecked,Long album_id) {
        this.Audioname = Audioname;
        this.Audiopath = Audiopath;
        this.ADuration = ADuration;
        this.ASize = ASize;
        this.Aposition = Aposition;
        this.AChecked = AChecked;
        this.album_id = album_id;
    }

    public String getAudioName() {
        return Audioname;
    }

    public String getAudioPath() {
        return Audiopath;
    }

    public String getDuration() {
        return ADuration;
    }

    public String getSize(){ return ASize;}

    public int getPosition(){ return Aposition;}
    public boolean isSelected() {
        return AChecked;
    }

    public void setSelected(boolean AChecked) {
        this.AChecked = AChecked;
    }
    /**
     * Returns the boxed Long, which is null if null was passed to the constructor.
     */
    public Long getAlbumid(){ return album_id;}
}
