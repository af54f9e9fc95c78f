/*
 * Lets Glide treat a GifDecoder as both model and data. The fetcher returns the decoder itself,
 * and the request's decoder then turns its current frame into a bitmap; width and height are
 * ignored here.
 */
package com.bumptech.glide.load.resource.gif;

import com.bumptech.glide.Priority;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;

class GifFrameModelLoader implements ModelLoader<GifDecoder, GifDecoder> {

    @Override
    public DataFetcher<GifDecoder> getResourceFetcher(GifDecoder model, int width, int height) {
        return new GifFrameDataFetcher(model);
    }

    /**
     * Returns the decoder it was created with.
     */
    private static class GifFrameDataFetcher implements DataFetcher<GifDecoder> {
        private final GifDecoder decoder;

        public GifFrameDataFetcher(GifDecoder decoder) {
            this.decoder = decoder;
        }

        /**
         * The id follows the frame index, so successive frames give different ids until the GIF
         * loops back to the same index.
         */
        @Override
        public String getId() {
            // The id is the decoder's current frame index written as text.
            return String.valueOf(decoder.getCurrentFrameIndex());
        }

        @Override
        public GifDecoder loadData(Priority priority) {
            // Ignores the priority and returns the same decoder every time.
            return decoder;
        }

        /**
         * There is nothing to release or stop here.
         */
        @Override
        public void cleanup() {

        }

        @Override
        public void cancel() {
            // Do nothing.
        }
    }
}
