package com.bramelix.yingsi.ui.activitys.publish.imagevideoloader;

import android.text.TextUtils;

import com.jiajunhui.xapp.medialoader.bean.BaseFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Folder of ImageVideoItem entries. Equality and hash use only getId() and getName(), never the
 * item list.
 */
public class ImageVideoFolder extends BaseFolder {

    private List<ImageVideoItem> items = new ArrayList<>();

    public ImageVideoFolder() {
        super();
    }

    public ImageVideoFolder(String id, String name) {
        super(id, name);
    }

    public void addItem(ImageVideoItem item) {
        items.add(item);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Distinct folders are equal only when both getId() values are non-empty and match and
        // getName() matches too, so an empty getId() never equals another instance.
        if (obj instanceof ImageVideoFolder) {
            boolean result = false;
            ImageVideoFolder folder = (ImageVideoFolder) obj;
            boolean hasId = !TextUtils.isEmpty(getId());
            boolean otherHasId = !TextUtils.isEmpty(folder.getId());
            if (hasId && otherHasId && TextUtils.equals(getId(), folder.getId())) {
                result = TextUtils.equals(getName(), folder.getName());
            }
            return result;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hashResult = 0;
        // Empty getId() or getName() adds nothing to the hash, so equal folders always hash alike.
        if (TextUtils.isEmpty(getId())) {
            if (!TextUtils.isEmpty(getName())) {
                hashResult = getName().hashCode();
            }
        } else {
            hashResult = getId().hashCode();
            if (!TextUtils.isEmpty(getName())) {
                hashResult = hashResult * 31 + getName().hashCode();
            }
        }
        return hashResult;
    }
}
