package unnamed;

import com.bumptech.glide.load.Key;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * Glide signature of a file picked for upload: the time it was stamped, so a new pick of the same
 * path does not show an older cached thumbnail.
 */
public class UploadSignature implements Key {
    private final long time;

    public UploadSignature(long time) {
        this.time = time;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) throws UnsupportedEncodingException {
        messageDigest.update(String.valueOf(time).getBytes(STRING_CHARSET_NAME));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UploadSignature && ((UploadSignature) o).time == time;
    }

    @Override
    public int hashCode() {
        return (int) (time ^ (time >>> 32));
    }
}
