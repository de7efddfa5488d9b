/*
 * Wraps Glide behind one shared instance for two kinds of loads. The displayImage overloads all
 * funnel into the five-argument form, which loads straight into an ImageView with optional size,
 * shape and placeholder. The loadImage overloads funnel into the four-argument form, which decodes
 * a Bitmap and hands it to a caller's listener. init replaces the global listener and fallback
 * placeholder id; until then the listener does nothing and the id is 0. Every load also reports
 * its events to that global listener, always with an empty uri and a null view.
 */
package com.jd.appbase.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jd.appbase.app.BaseApplication;

public class GlideImageLoader {

    /**
     * Sentinels for roundValue: 0 keeps the image square and -1 makes it circular. Any positive
     * value is a corner radius for GlideRoundTransform, and any other negative value also leaves
     * it square.
     */
    public static int ROUND_VALUE_SQUARE = 0;
    public static int ROUND_VALUE_CIRCULAR = -1;

    private static GlideImageLoader instance;

    /**
     * A no-op default, so that loads made before init can still notify a listener.
     */
    private ImageLoadingListener mListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };

    public static GlideImageLoader getInstance() {
        if (null == instance) {
            synchronized (GlideImageLoader.class) {
                if (null == instance) {
                    instance = new GlideImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Placeholder and error image used when a caller passes -1 to displayImage; it stays 0 until
     * init sets it.
     */
    private int myDefaultId;

    /**
     * Both values are shared by all later loads. The listener must be non-null, since every load
     * calls it directly.
     */
    public void init(ImageLoadingListener loadingListener,int defaultId){
        this.mListener = loadingListener;
        this.myDefaultId = defaultId;
    }

    /**
     * 以默认图片、方形展示图片
     */
    public void displayImage(String url, ImageView view) {
        //默认图片用api中的默认value
        displayImage(url, -1, null, view, ROUND_VALUE_SQUARE);
    }

    /**
     *@param defaultResId 默认图片的id,不为空
     */
    public void displayImage(String url, int defaultResId, ImageView imageView) {
        displayImage(url, defaultResId, null, imageView, ROUND_VALUE_SQUARE);
    }

    /**
     *@param defaultResId 默认图片的id,不为空
     */
    public void displayImage(String url, int defaultResId,
                             ImageSize imageSize, ImageView imageView) {
        displayImage(url, defaultResId, imageSize, imageView, ROUND_VALUE_SQUARE);
    }

    /**
     * 让图片以各种形状形式展示
     *@param roundValue 圆角值：
     *                   Square,为方型，默认值
     *                   Circular，顾名思义，圆形
     *                   大于0的数值，圆角值
     */
    public void displayImage(String url, ImageView imageView, int roundValue) {
        //默认图片用api中的默认value
        displayImage(url, -1, null, imageView, roundValue);
    }

    /**
     *@param defaultResId 默认图片的id,不为空
     */
    public void displayImage(String url, int defaultResId,
                             ImageView imageView, int roundValue) {
        displayImage(url, defaultResId, null, imageView, roundValue);
    }

    /**
     *@param defaultResId 默认图片的id,不为空
     *@param imageSize        要显示的图片尺寸
     */
    public void displayImage(String url, int defaultResId,
                             ImageSize imageSize, ImageView imageView, int roundValue) {
        Context context;
        // Without a view context the application context is used, so the load is not tied to any
        // page's lifecycle.
        if (imageView == null
                || imageView.getContext() == null) {
            context = BaseApplication.getInstance()
                    .getApplicationContext();
        } else {
            context = imageView.getContext();
            if (context instanceof Activity) {
                // A page that is already finishing gets no load at all, not even its placeholder.
                if (((Activity) context).isFinishing()) {
                    return;
                }
            }
        }
        DrawableTypeRequest<String> drawableTypeRequest = Glide.with(context).load(url);
        DrawableRequestBuilder drawableRequestBuilder = drawableTypeRequest;
        if (null != imageSize) {
            // override makes Glide decode at exactly imageSize's width and height instead of the
            // view's measured size.
            drawableRequestBuilder = drawableTypeRequest.override(imageSize.getWidth(), imageSize.getHeight());
        }
        // ALL keeps both the downloaded source and the resized, transformed result in the disk
        // cache, so a repeat load at the same size can skip both steps.
        drawableRequestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
        //处理圆角
        if (roundValue != ROUND_VALUE_SQUARE) {
            // Examples: roundValue -1 gives a circle, 8 gives corners of radius 8, and -5 matches
            // neither branch, so the image stays square.
            if (roundValue == ROUND_VALUE_CIRCULAR) {
                drawableRequestBuilder.transform(new GlideCircleTransform(BaseApplication
                        .getInstance().getApplicationContext()));
            } else if (roundValue > 0) {
                drawableRequestBuilder.transform(new GlideRoundTransform(BaseApplication
                        .getInstance().getApplicationContext(),
                        roundValue));
            }
        }
        // Examples: 5 sets 5 as both placeholder and error image, -1 falls back to myDefaultId,
        // and -2 or lower sets neither.
        if (defaultResId > -1) {
            drawableRequestBuilder.placeholder(defaultResId).error(
                    defaultResId);
        } else if (defaultResId == -1) {
            drawableRequestBuilder.placeholder(myDefaultId).error(
                    myDefaultId);
        }
        // Each callback does the target's normal view handling first, then forwards the event to
        // the global listener.
        drawableRequestBuilder.into(new GlideDrawableImageViewTarget(imageView) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                super.onResourceReady(resource, animation);
                mListener.onLoadingComplete("",null,null);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                super.onLoadCleared(placeholder);
                mListener.onLoadingCancelled("",null);
            }

            @Override
            public void onStart() {
                mListener.onLoadingStarted("",null);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // Failures are classified by the exception's class name. One whose package
                // contains ".io." or ".net.", such as java.io.FileNotFoundException or
                // java.net.UnknownHostException, becomes NETWORK_DENIED. A null exception or
                // anything else, such as java.lang.IllegalStateException, becomes UNKNOWN.
                if (null == e) {
                    mListener.onLoadingFailed("",null,new FailReason(FailReason.FailType.UNKNOWN,e));
                }else if (e.getClass().getName().contains(".io.") || e.getClass().getName().contains(".net.")){
                    mListener.onLoadingFailed("",null,new FailReason(FailReason.FailType.NETWORK_DENIED,e));
                }else {
                    mListener.onLoadingFailed("",null,new FailReason(FailReason.FailType.UNKNOWN,e));
                }
            }
        });

    }

    /**
     * Loads through loadImage rather than into the view. The view gets defaultId when the load
     * starts, if the id is 0 or more, and gets the bitmap when it arrives. On failure or cancel
     * the view keeps whatever it already shows.
     */
    public void displayImage2(final String url, final int defaultId, final ImageView imageView) {
        loadImage(url, defaultId, null, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (defaultId > -1) {
                    imageView.setImageResource(defaultId);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (null != loadedImage) {
                    imageView.setImageBitmap(loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    public void loadImage(String url, final int defaultId, ImageSize imageSize, final ImageLoadingListener listener) {
        try {
            // The application context is always used here, so the request is not paused or cleared
            // along with any page.
            BitmapTypeRequest<String> bitmapTypeRequest = Glide.with(BaseApplication.getInstance()
                    .getApplicationContext()).load(url).asBitmap();
            BitmapRequestBuilder bitmapRequestBuilder = bitmapTypeRequest;
            if (null != imageSize) {
                bitmapRequestBuilder = bitmapTypeRequest.override(imageSize.getWidth(), imageSize.getHeight());
            }

            // Unlike displayImage, -1 here means no placeholder at all; the global default id is
            // not used.
            if (defaultId > -1) {
                bitmapRequestBuilder.placeholder(defaultId).error(
                        defaultId);
            }
            // dontTransform stops Glide from cropping or fitting the bitmap, and without imageSize
            // the bitmap comes back at its original size.
            bitmapRequestBuilder.dontTransform().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    // Each event reaches the caller's listener first and the global one second.
                    listener.onLoadingComplete("",null,bitmap);
                    mListener.onLoadingComplete("",null,bitmap);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // Classification matches displayImage, except that a null exception yields a
                    // FailReason with a null cause.
                    if (null == e) {
                        listener.onLoadingFailed("",null,new FailReason(FailReason.FailType.UNKNOWN,null));
                        mListener.onLoadingFailed("",null,new FailReason(FailReason.FailType.UNKNOWN,null));
                    }else if (e.getClass().getName().contains(".io.") || e.getClass().getName().contains(".net.")){
                        listener.onLoadingFailed("",null,new FailReason(FailReason.FailType.NETWORK_DENIED,e));
                        mListener.onLoadingFailed("",null,new FailReason(FailReason.FailType.NETWORK_DENIED,e));
                    }else {
                        listener.onLoadingFailed("",null,new FailReason(FailReason.FailType.UNKNOWN,e));
                        mListener.onLoadingFailed("",null,new FailReason(FailReason.FailType.UNKNOWN,e));
                    }
                }

                @Override
                public void onStart() {
                    listener.onLoadingStarted("",null);
                    mListener.onLoadingStarted("",null);
                }

                @Override
                public void onStop() {

                }

                @Override
                public void onDestroy() {

                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                    listener.onLoadingCancelled("",null);
                    mListener.onLoadingCancelled("",null);
                }
            });
        } catch (Exception e) {
            // An exception thrown while building or starting the request is only printed; no
            // listener hears about it.
            e.printStackTrace();
        }
    }

    public void loadImage(String url, int defaultId, ImageLoadingListener listener) {
        loadImage(url,defaultId,null,listener);
    }

    public void loadImage(String url, ImageLoadingListener listener) {
        // Passing -1 fails the defaultId > -1 check, so these shorter overloads never set a
        // placeholder or error image.
        loadImage(url,-1,listener);
    }

    public void loadImage(String url, ImageSize imageSize, ImageLoadingListener listener) {
        loadImage(url,-1,imageSize,listener);
    }
}
