/*
 * Specializes the bitmap request builder to Bitmap output, joining a stream loader and a
 * file-descriptor loader for the same model into one load provider. The constructor builds that
 * provider statically before super runs, passing Bitmap.class as the transcode target and no
 * transcoder. It then keeps both loaders, the other builder's imageLoader and the load listener.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import java.io.InputStream;

/**
 * A class for creating a request to load a {@link Bitmap} for a given model type using a given set
 * of {@link ModelLoader}s.
 *
 * @param <ModelType> The type of model that will be provided as data to load the image.
 */
public class GlideBitmapRequestBuilder<ModelType>
        extends GlideRequestBuilder<ModelType, Bitmap> {
    private final ModelLoader<ModelType, InputStream> streamLoader;
    private final ModelLoader<ModelType, ParcelFileDescriptor> fileDescriptorLoader;
    private final ImageLoader resourceContext;
    private final GlideEngine.LoadListener loadListener;

    GlideBitmapRequestBuilder(BaseRequestBuilder<ModelType, ?, ?, ?> other,
                              ModelLoader<ModelType, InputStream> streamLoader,
                              ModelLoader<ModelType, ParcelFileDescriptor> fileDescriptorLoader,
                              GlideEngine.LoadListener loadListener) {
        // The provider is built in a static helper because instance fields cannot be used before
        // the super call returns.
        super(buildProvider(other.imageLoader, streamLoader, fileDescriptorLoader, Bitmap.class, null),
                Bitmap.class, other);
        this.streamLoader = streamLoader;
        this.fileDescriptorLoader = fileDescriptorLoader;
        resourceContext = other.imageLoader;
        this.loadListener = loadListener;
    }

    private static <A, R> FixedLoadProvider<A, ImageSource, Bitmap, R> buildProvider(ImageLoader resourceContext,
                                                                           ModelLoader<A, InputStream> streamLoader,
                                                                           ModelLoader<A, ParcelFileDescriptor> fileDescriptorLoader, Class<R> transcodedClass,
                                                                           BitmapTranscoder<Bitmap, R> transcoder) {
        // With neither loader there is no data source, so null is passed up as the load provider.
        if (streamLoader == null && fileDescriptorLoader == null) {
            return null;
        }

        // The constructor always passes null here, so the transcoder comes from the imageLoader,
        // built for Bitmap to the transcoded class.
        if (transcoder == null) {
            transcoder = resourceContext.buildTranscoder(Bitmap.class, transcodedClass);
        }

        DataLoadProvider<ImageSource, Bitmap> loadProvider = resourceContext.buildDataProvider(ImageSource.class, Bitmap.class);

        // Both loaders go into one loader that produces ImageSource, the data type the decoding
        // provider above is built for.
        ImageSourceModelLoader modelLoader = new ImageSourceModelLoader<>(
                streamLoader, fileDescriptorLoader);

        return new FixedLoadProvider<>(modelLoader, transcoder, loadProvider);
    }
}
