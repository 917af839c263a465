/*
 * Immutable set of image-loading settings filled through a fluent Builder. Each builder method
 * stores one value and returns the builder, and build copies everything into final public fields
 * that ImageLoader reads. Unset values stay at Java defaults: resource id 0 means no placeholder
 * or error image, a null sourceType means no special disk strategy, and only cacheEnabled starts
 * as true.
 */
package com.ralbetec.babybus.core.image.option;

/**
 * 图片加载参数，通过Builder创建
 */
public class DisplayOptions {

    /**
     * 磁盘缓存的内容：SOURCE缓存原始数据
     */
    public enum SourceType {
        SOURCE
    }

    /**
     * Resource ids; ImageLoader treats 0 as no image.
     */
    public final int placeholder;
    public final int error;
    public final boolean rounded;
    public final int roundCorner;
    public final boolean circleCrop;
    public final SourceType sourceType;
    public final boolean cacheEnabled;
    public final boolean gif;

    private DisplayOptions(Builder builder) {
        this.placeholder = builder.placeholder;
        this.error = builder.error;
        this.rounded = builder.rounded;
        this.roundCorner = builder.roundCorner;
        this.circleCrop = builder.circleCrop;
        this.sourceType = builder.sourceType;
        this.cacheEnabled = builder.cacheEnabled;
        this.gif = builder.gif;
    }

    public static class Builder {
        private int placeholder;
        private int error;
        private boolean rounded;
        private int roundCorner;
        private boolean circleCrop;
        private SourceType sourceType;
        /**
         * The only default that is not zero, false or null, so a builder that never calls
         * setCacheEnabled keeps caching on.
         */
        private boolean cacheEnabled = true;
        private boolean gif;

        /**
         * 加载中显示的图片
         */
        public Builder placeholder(int resId) {
            this.placeholder = resId;
            return this;
        }

        /**
         * 加载失败显示的图片
         */
        public Builder error(int resId) {
            this.error = resId;
            return this;
        }

        /**
         * 圆角（默认半径8dp）
         */
        public Builder rounded(boolean rounded) {
            this.rounded = rounded;
            return this;
        }

        /**
         * 圆角半径（dp），大于0时生效
         */
        public Builder roundCorner(int radiusDp) {
            // Values of 0 or below fall back to the rounded flag; a positive value rounds the
            // corners even when rounded is false.
            this.roundCorner = radiusDp;
            return this;
        }

        /**
         * 裁剪为圆形，优先于圆角
         */
        public Builder circleCrop(boolean circleCrop) {
            this.circleCrop = circleCrop;
            return this;
        }

        public Builder source(SourceType sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        /**
         * 是否使用内存与磁盘缓存，默认true
         */
        public Builder setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        /**
         * 按GIF动图加载
         */
        public Builder setGif(boolean gif) {
            this.gif = gif;
            return this;
        }

        /**
         * Each call makes a new snapshot; later builder changes do not affect options already
         * built.
         */
        public DisplayOptions build() {
            return new DisplayOptions(this);
        }
    }
}
