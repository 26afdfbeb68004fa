/*
 * Wraps a recruitment entry for a recommendation cell, or holds plain image and video URLs when
 * built without an entry. When an entry is present, the image and video URLs are taken from its
 * mediaList and the stored URL fields are used only as fallbacks. Image URLs get a square crop
 * suffix sized to half the screen width.
 */
package com.bramelix.yingsi.core.bo.home;

import java.util.List;

import unnamed.ListUtils;
import unnamed.DisplayUtils;

/**
 * 发现者推荐-推荐Entity<br/>
 */
public class YingsiRecommendEntity {
    /**
     * Read from DisplayUtils once per instance, when the object is built, so a later change in
     * screen width does not affect it.
     */
    private final int sImageCropSize = DisplayUtils.getScreenWidth() / 2;

    private String imageUrl = "";
    private String videoUrl = "";

    private YingSiMainEntity mContentEntity;

    public YingsiRecommendEntity(YingSiMainEntity entity) {
        mContentEntity = entity;
    }

    public YingsiRecommendEntity(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public YingsiRecommendEntity(String imageUrl, String videoUrl) {
        this.imageUrl = imageUrl;
        this.videoUrl = videoUrl;
    }

    private String getCropImageUrl(String url) {
        // Example: with a screen 1080 wide, "a.jpg" becomes
        // "a.jpg?imageView2/1/w/540/h/540/format/webp".
        return String.format("%s?imageView2/1/w/%d/h/%d/format/webp", url, sImageCropSize, sImageCropSize);
    }

    public YingSiMainEntity getContentEntity() {
        return mContentEntity;
    }

    public long getCurrentMediaCid() {
        // -1 means no wrapped entry.
        return mContentEntity != null ? mContentEntity.cId : -1;
    }

    /**
     * 获取当前媒体key<br/>
     *
     * @return 获得当前媒体key
     */
    public String getCurrentMediaKey() {
        return mContentEntity != null ? mContentEntity.mediaKey : "";
    }

    public long getCurrentMediacmId() {
        // Gives the cmId of the first media only. Returns -1 when there is no entry, the list is
        // empty per ListUtils, or the first element is null.
        if (mContentEntity != null) {
            List<YingSiMainMediaEntity> list = mContentEntity.mediaList;
            if (ListUtils.isEmpty(list)) {
                return -1;
            } else {
                YingSiMainMediaEntity mediaEntity = list.get(0);
                return mediaEntity == null ? -1 : mediaEntity.cmId;
            }
        } else {
            return -1;
        }
    }

    public String getImageUrl() {
        if (mContentEntity != null) {
            List<YingSiMainMediaEntity> list = mContentEntity.mediaList;
            if (ListUtils.isEmpty(list)) {
                return "";
            } else {
                // Only the first media is used. Type 1 crops url; any other type crops urlImg, the
                // cover image.
                YingSiMainMediaEntity mediaEntity = list.get(0);
                return mediaEntity.type == 1 ? getCropImageUrl(mediaEntity.url) : getCropImageUrl(mediaEntity.urlImg);
            }
        } else {
            // Without an entry the stored imageUrl is returned as is, with no crop suffix added.
            return imageUrl;
        }
    }

    public String getVideoUrl() {
        if (mContentEntity != null) {
            List<YingSiMainMediaEntity> list = mContentEntity.mediaList;
            if (ListUtils.isEmpty(list)) {
                return "";
            } else {
                // The first media of type 2 gives the video. When there is none, the stored
                // videoUrl is used, which is "" unless a constructor or setter changed it.
                for (YingSiMainMediaEntity mediaEntity : list) {
                    if (mediaEntity.type == 2) {
                        return mediaEntity.url;
                    }
                }
                return videoUrl;
            }
        } else {
            return videoUrl;
        }
    }

    /**
     * 是否有多条Story<br/>
     *
     * @return true表示有多条Story false表示只有一条Story
     */
    public boolean isMore() {
        // More than one media in the wrapped entry; always false when built from URLs only.
        return mContentEntity != null && ListUtils.size(mContentEntity.mediaList) > 1;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public String toString() {
        // Prints only the two stored URL fields, never the wrapped entry or the URLs derived from
        // it.
        return "YingsiRecommendEntity{" +
                "imageUrl='" + imageUrl + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                '}';
    }
}
