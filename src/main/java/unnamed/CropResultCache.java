/*
 * Process-wide store for a crop flow: string-keyed crop rectangles, preview rectangles and crop
 * result events, plus a timestamp prefix for output file names. The maps are HashMaps filled and
 * read by key; resetPrefix starts a new prefix and clears PublishCache.
 */
package unnamed;

import android.graphics.Rect;

import com.bramelix.yingsi.core.events.publish.CropVideoResultEvent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CropResultCache {

    private static CropResultCache instance = new CropResultCache();

    public static CropResultCache getInstance() {
        return instance;
    }

    private Map<String, Rect> cropRects = new HashMap<>();
    private Map<String, Rect> previewRects = new HashMap<>();
    private Map<String, CropVideoResultEvent> cropResults = new HashMap<>();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HH_mm_ss");
    /**
     * Must stay below dateFormat, since field initializers run in order and createPrefix would
     * otherwise see null.
     */
    private String fileNamePrefix = createPrefix();

    private String createPrefix() {
        return dateFormat.format(new Date()) + "_";
    }

    private CropResultCache() {
    }

    public Rect getCropRect(String key) {
        return cropRects.get(key);
    }

    public void putCropRect(String key, Rect rect) {
        cropRects.put(key, rect);
    }

    public void putCropResult(String key, CropVideoResultEvent result) {
        cropResults.put(key, result);
    }

    public Rect getPreviewRect(String key) {
        return previewRects.get(key);
    }

    public void putPreviewRect(String key, Rect rect) {
        previewRects.put(key, rect);
    }

    public String getFileNamePrefix() {
        return fileNamePrefix;
    }

    public CropVideoResultEvent getCropResult(String key) {
        return cropResults.get(key);
    }

    /**
     * The three maps here keep their entries; only the prefix and PublishCache change.
     */
    public void resetPrefix() {
        this.fileNamePrefix = createPrefix();
        PublishCache.getInstance().clear();
    }
}
