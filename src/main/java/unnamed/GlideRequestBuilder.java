/*
 * Bitmap-decoding request builder that narrows every fluent setter of the base builder to its own
 * type, so a chain can go on to centerCrop, fitCenter and applyTransformations. On construction it
 * takes the bitmap pool and decode format from the other builder's imageLoader and creates a
 * stream decoder and a file-descriptor decoder that share them. Each setter delegates to the base
 * and returns this. The overridden applyFitCenter and applyCenterCrop hooks route to this
 * builder's own transformation methods.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.InputStream;

/**
 * A request builder that decodes a {@link Bitmap} and transcodes it to the requested type.
 *
 * @param <ModelType>     The type of model representing the resource.
 * @param <TranscodeType> The type the decoded bitmap is transcoded to.
 */
public class GlideRequestBuilder<ModelType, TranscodeType> extends
        BaseRequestBuilder<ModelType, ImageSource, Bitmap, TranscodeType> {

    /**
     * Taken once from the imageLoader and handed to both decoders.
     */
    private final BitmapPool bitmapPool;
    private ResourceDecoder<InputStream, Bitmap> streamDecoder;
    private ResourceDecoder<ParcelFileDescriptor, Bitmap> fileDescriptorDecoder;
    private DecodeFormat decodeFormat;
    private RequestOptions requestOptions = RequestOptions.DEFAULT;

    /**
     * The base is initialised first, then the pool and format are read from the other builder's
     * imageLoader before either decoder is built, since both decoders need them.
     */
    GlideRequestBuilder(LoadProvider<ModelType, ImageSource, Bitmap, TranscodeType> loadProvider,
                        Class<TranscodeType> transcodeClass, BaseRequestBuilder<ModelType, ?, ?, ?> other) {
        super(loadProvider, transcodeClass, other);
        bitmapPool = other.imageLoader.getBitmapPool();
        decodeFormat = other.imageLoader.getDecodeFormat();
        // Both decoders get the same pool and format, so bitmaps decoded from streams and from
        // file descriptors draw on one pool.
        streamDecoder = new StreamBitmapDecoder(bitmapPool, decodeFormat);
        fileDescriptorDecoder = new FileDescriptorBitmapDecoder(bitmapPool, decodeFormat);
    }

    /**
     * Applies the imageLoader's center-crop transformation through applyTransformations;
     * imageLoader is the field inherited from the base builder.
     */
    public GlideRequestBuilder<ModelType, TranscodeType> centerCrop() {
        return applyTransformations(imageLoader.getCenterCrop());
    }

    /**
     * This and the following overrides only call the base setter and return this with the narrower
     * type, so chained calls keep this builder's extra methods.
     */
    @Override
    public GlideRequestBuilder<ModelType, TranscodeType> placeholder(int defaultImgResId) {
        super.placeholder(defaultImgResId);
        return this;
    }

    @Override
    public GlideRequestBuilder<ModelType, TranscodeType> override(int width, int height) {
        super.override(width, height);
        return this;
    }

    @Override
    public GlideRequestBuilder<ModelType, TranscodeType> placeholderDrawable(Drawable placeholderDrawable) {
        super.placeholderDrawable(placeholderDrawable);
        return this;
    }

    @Override
    public GlideRequestBuilder<ModelType, TranscodeType> priority(Priority priority) {
        super.priority(priority);
        return this;
    }

    @Override
    public GlideRequestBuilder<ModelType, TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        super.diskCacheStrategy(diskCacheStrategy);
        return this;
    }

    @Override
    public GlideRequestBuilder<ModelType, TranscodeType> load(ModelType modelType) {
        super.load(modelType);
        return this;
    }

    @Override
    public GlideRequestBuilder<ModelType, TranscodeType> encoder(ResourceEncoder<ImageSource> resourceEncoder) {
        super.encoder(resourceEncoder);
        return this;
    }

    @Override
    public GlideRequestBuilder<ModelType, TranscodeType> decoderOption(DecoderOptions decoderOptions) {
        super.decoderOption(decoderOptions);
        return this;
    }

    @Override
    public GlideRequestBuilder<ModelType, TranscodeType> decoder(ResourceDecoder<ImageSource, Bitmap> decoder) {
        super.decoder(decoder);
        return this;
    }

    @Override
    public GlideRequestBuilder<ModelType, TranscodeType> listener(RequestListener<? super ModelType, TranscodeType> requestListener) {
        super.listener(requestListener);
        return this;
    }

    @Override
    public GlideRequestBuilder<ModelType, TranscodeType> skipMemoryCache(boolean skip) {
        super.skipMemoryCache(skip);
        return this;
    }

    /**
     * Takes Bitmap transformations and passes them to the base unchanged.
     */
    @Override
    public GlideRequestBuilder<ModelType, TranscodeType> transform(Transformation<Bitmap>... transformations) {
        super.transform(transformations);
        return this;
    }

    /**
     * Accepts ImageTransformation values and hands them to the base transform; centerCrop and
     * fitCenter both go through here.
     */
    public GlideRequestBuilder<ModelType, TranscodeType> applyTransformations(ImageTransformation... transformations) {
        super.transform(transformations);
        return this;
    }


    /**
     * Only delegates; the returned target is whatever the base creates for the view.
     */
    @Override
    public Target<TranscodeType> into(ImageView view) {
        return super.into(view);
    }

    /**
     * Applies the imageLoader's fit-center transformation, mirroring centerCrop.
     */
    public GlideRequestBuilder<ModelType, TranscodeType> fitCenter() {
        return applyTransformations(imageLoader.getFitCenter());
    }

    @Override
    public GlideRequestBuilder<ModelType, TranscodeType> errorId(int resourceId) {
        super.errorId(resourceId);
        return this;
    }

    /**
     * Narrows the base clone's result to this builder type so a cloned request can keep being
     * chained.
     */
    @Override
    public GlideRequestBuilder<ModelType, TranscodeType> clone() {
        return (GlideRequestBuilder<ModelType, TranscodeType>) super.clone();
    }

    /**
     * Hook override that routes to this builder's fitCenter, and so to applyTransformations.
     */
    @Override
    void applyFitCenter() {
        fitCenter();
    }

    @Override
    void applyCenterCrop() {
        centerCrop();
    }
}
