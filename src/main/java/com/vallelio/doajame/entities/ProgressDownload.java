/*
 * Carries one progress report between DownloadService and whoever listens. As a Parcelable it
 * writes its three ints and reads them back in one fixed order: progress, current size, total
 * size.
 */
package com.vallelio.doajame.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Progress of one download as DownloadService broadcasts it: percent done, and the current and
 * total file size in MiB.
 */
public class ProgressDownload implements Parcelable {
    private int progress;
    private int currentFileSize;
    private int totalFileSize;

    /**
     * Empty start for the sender, which then fills the values through the setters.
     */
    public ProgressDownload() {
    }

    /**
     * Reads in the order writeToParcel writes; changing one order without the other would swap the
     * sizes.
     */
    private ProgressDownload(Parcel in) {
        progress = in.readInt();
        currentFileSize = in.readInt();
        totalFileSize = in.readInt();
    }

    /**
     * Parcelable requires this public static CREATOR so a receiver can rebuild the object from a
     * parcel.
     */
    public static final Creator<ProgressDownload> CREATOR = new Creator<ProgressDownload>() {
        @Override
        public ProgressDownload createFromParcel(Parcel in) {
            return new ProgressDownload(in);
        }

        @Override
        public ProgressDownload[] newArray(int size) {
            return new ProgressDownload[size];
        }
    };

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setCurrentFileSize(int currentFileSize) {
        this.currentFileSize = currentFileSize;
    }

    public void setTotalFileSize(int totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    @Override
    public int describeContents() {
        // Holds no file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(progress);
        dest.writeInt(currentFileSize);
        dest.writeInt(totalFileSize);
    }
}
