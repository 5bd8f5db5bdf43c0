package com.vallelio.doajame.entities;

import java.io.Serializable;
import java.util.Objects;

/**
 * One verse file to download: id is the prayer id followed by the one-based verse number, index
 * the zero-based verse. Equal by value, so Shared's queue finds an item again after Gson has read
 * it back.
 */
public class Download implements Serializable {
    private final String id;
    private final String mediaPath;
    private final String soundName;
    private final int index;

    public Download(String id, String mediaPath, String soundName, int index) {
        this.id = id;
        this.mediaPath = mediaPath;
        this.soundName = soundName;
        this.index = index;
    }

    public String getId() {
        return id;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public String getSoundName() {
        return soundName;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Download)) return false;
        Download download = (Download) o;
        return index == download.index && Objects.equals(id, download.id)
                && Objects.equals(mediaPath, download.mediaPath) && Objects.equals(soundName, download.soundName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, mediaPath, soundName, index);
    }
}
