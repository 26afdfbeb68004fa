package com.bramelix.yingsi.ui.activitys.publish.imagevideoloader;

import android.text.TextUtils;

import com.jiajunhui.xapp.medialoader.bean.BaseFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Folder of ImageVideoItem entries. Equality and hash use only a() and b(), never the item list.
 */
public class ImageVideoFolder extends BaseFolder {

    private List<ImageVideoItem> items = new ArrayList<>();

    public ImageVideoFolder() {
        super();
    }

    public ImageVideoFolder(String a, String b) {
        super(a, b);
    }

    public void addItem(ImageVideoItem item) {
        items.add(item);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Distinct folders are equal only when both a() values are non-empty and match and b()
        // matches too, so an empty a() never equals another instance.
        if (obj instanceof ImageVideoFolder) {
            boolean result = false;
            ImageVideoFolder folder = (ImageVideoFolder) obj;
            boolean fa1 = !TextUtils.isEmpty(a());
            boolean fa2 = !TextUtils.isEmpty(folder.a());
            if (fa1 && fa2 && TextUtils.equals(a(), folder.a())) {
                result = TextUtils.equals(b(), folder.b());
            }
            return result;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hashResult = 0;
        // Empty a() or b() adds nothing to the hash, so equal folders always hash alike.
        if (TextUtils.isEmpty(a())) {
            if (!TextUtils.isEmpty(b())) {
                hashResult = b().hashCode();
            }
        } else {
            hashResult = a().hashCode();
            if (!TextUtils.isEmpty(b())) {
                hashResult = hashResult * 31 + b().hashCode();
            }
        }
        return hashResult;
    }
}
