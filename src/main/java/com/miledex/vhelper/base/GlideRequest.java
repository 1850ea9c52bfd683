/*
 * Typed request builder on top of Glide's RequestBuilder, so that a chain of calls keeps the
 * GlideRequest type. Each option setter writes through a GlideOptions: it reuses the current
 * mutable options when they already are one, or otherwise copies requestOptions into a new
 * GlideOptions. It then stores the result back into super.requestOptions and returns this. The
 * remaining methods forward to RequestBuilder and cast the result back to GlideRequest, which is
 * covered by the class-wide unchecked suppression. getDownloadOnlyRequest re-types a copy of the
 * builder to File.
 */
package com.miledex.vhelper.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

@SuppressWarnings("unchecked")
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
  /**
   * Copy constructor: a builder for transcodeClass that starts from other's state;
   * getDownloadOnlyRequest uses it to switch the target type to File.
   */
  GlideRequest(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
    super(transcodeClass, other);
  }

  /**
   * Main constructor that binds the Glide instance, the RequestManager, the target type and the
   * context; being package-private, only code in this package can create one.
   */
  GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
      @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  /**
   * Overrides RequestBuilder's download-only hook, so that a copy of this request re-typed to File
   * and given the inherited DOWNLOAD_ONLY_OPTIONS stays a GlideRequest.
   */
  @NonNull
  @Override
  @CheckResult
  protected GlideRequest<File> getDownloadOnlyRequest() {
    return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> sizeMultiplier(
      @FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
    // Pattern used by every option setter below: if the mutable options are already a
    // GlideOptions, the setter is applied to them and the result is stored in requestOptions.
    if (getMutableOptions() instanceof GlideOptions) {
      super.requestOptions = ((GlideOptions) getMutableOptions()).sizeMultiplier(sizeMultiplier);
    } else {
      // Otherwise the current requestOptions are first copied into a fresh GlideOptions, so
      // settings made earlier survive and the GlideOptions setter is reachable. The annotation
      // limits the value to 0.0–1.0; for example, 0.5 asks for half the target size.
      super.requestOptions = new GlideOptions().apply(requestOptions).sizeMultiplier(sizeMultiplier);
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
    // Only the boolean is forwarded; true and false take the same two-branch path.
    if (getMutableOptions() instanceof GlideOptions) {
      super.requestOptions = ((GlideOptions) getMutableOptions()).useUnlimitedSourceGeneratorsPool(flag);
    } else {
      super.requestOptions = new GlideOptions().apply(requestOptions).useUnlimitedSourceGeneratorsPool(flag);
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> useAnimationPool(boolean flag) {
    if (getMutableOptions() instanceof GlideOptions) {
      super.requestOptions = ((GlideOptions) getMutableOptions()).useAnimationPool(flag);
    } else {
      super.requestOptions = new GlideOptions().apply(requestOptions).useAnimationPool(flag);
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean flag) {
    if (getMutableOptions() instanceof GlideOptions) {
      // Forwards the flag with the same reuse-or-copy step, so earlier options such as placeholder
      // or priority are kept.
      super.requestOptions = ((GlideOptions) getMutableOptions()).onlyRetrieveFromCache(flag);
    } else {
      super.requestOptions = new GlideOptions().apply(requestOptions).onlyRetrieveFromCache(flag);
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
    // The strategy is marked @NonNull and is passed through unchanged.
    if (getMutableOptions() instanceof GlideOptions) {
      super.requestOptions = ((GlideOptions) getMutableOptions()).diskCacheStrategy(strategy);
    } else {
      super.requestOptions = new GlideOptions().apply(requestOptions).diskCacheStrategy(strategy);
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
    // Priority goes through the same reuse-or-copy step before this is returned for chaining.
    if (getMutableOptions() instanceof GlideOptions) {
      super.requestOptions = ((GlideOptions) getMutableOptions()).priority(priority);
    } else {
      super.requestOptions = new GlideOptions().apply(requestOptions).priority(priority);
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
    // Drawable overload of placeholder, annotated @Nullable; the resource-id overload below
    // follows the same path with an int.
    if (getMutableOptions() instanceof GlideOptions) {
      super.requestOptions = ((GlideOptions) getMutableOptions()).placeholder(drawable);
    } else {
      super.requestOptions = new GlideOptions().apply(requestOptions).placeholder(drawable);
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
    // The resource id is passed as an int marked @DrawableRes and is not resolved here.
    if (getMutableOptions() instanceof GlideOptions) {
      super.requestOptions = ((GlideOptions) getMutableOptions()).placeholder(resourceId);
    } else {
      super.requestOptions = new GlideOptions().apply(requestOptions).placeholder(resourceId);
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> fallback(@Nullable Drawable drawable) {
    // Fallback overloads mirror placeholder: one takes a nullable Drawable, the other a
    // @DrawableRes id.
    if (getMutableOptions() instanceof GlideOptions) {
      super.requestOptions = ((GlideOptions) getMutableOptions()).fallback(drawable);
    } else {
      super.requestOptions = new GlideOptions().apply(requestOptions).fallback(drawable);
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> fallback(@DrawableRes int resourceId) {
    if (getMutableOptions() instanceof GlideOptions) {
      super.requestOptions = ((GlideOptions) getMutableOptions()).fallback(resourceId);
    } else {
      super.requestOptions = new GlideOptions().apply(requestOptions).fallback(resourceId);
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> error(@Nullable Drawable drawable) {
    // Sets the error image in the options. This is separate from error(RequestBuilder) further
    // down, which goes straight to RequestBuilder rather than through GlideOptions.
    if (getMutableOptions() instanceof GlideOptions) {
      super.requestOptions = ((GlideOptions) getMutableOptions()).error(drawable);
    } else {
      super.requestOptions = new GlideOptions().apply(requestOptions).error(drawable);
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> error(@DrawableRes int resourceId) {
    if (getMutableOptions() instanceof GlideOptions) {
      super.requestOptions = ((GlideOptions) getMutableOptions()).error(resourceId);
    } else {
      super.requestOptions = new GlideOptions().apply(requestOptions).error(resourceId);
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> theme(@Nullable Resources.Theme theme) {
    // Theme may be null according to the annotation and is forwarded as given.
    if (getMutableOptions() instanceof GlideOptions) {
      super.requestOptions = ((GlideOptions) getMutableOptions()).theme(theme);
    } else {
      super.requestOptions = new GlideOptions().apply(requestOptions).theme(theme);
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> skipMemoryCache(boolean skip) {
    if (getMutableOptions() instanceof GlideOptions) {
      // Boolean forwarded through the reuse-or-copy step, like the other flag setters.
      super.requestOptions = ((GlideOptions) getMutableOptions()).skipMemoryCache(skip);
    } else {
      super.requestOptions = new GlideOptions().apply(requestOptions).skipMemoryCache(skip);
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> override(int width, int height) {
    if (getMutableOptions() instanceof GlideOptions) {
      // Both dimensions are forwarded unchanged; for example, override(200, 100) passes 200 and
      // 100.
      super.requestOptions = ((GlideOptions) getMutableOptions()).override(width, height);
    } else {
      super.requestOptions = new GlideOptions().apply(requestOptions).override(width, height);
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> override(int size) {
    if (getMutableOptions() instanceof GlideOptions) {
      // Single-value overload: the one int is forwarded to GlideOptions.override(int).
      super.requestOptions = ((GlideOptions) getMutableOptions()).override(size);
    } else {
      super.requestOptions = new GlideOptions().apply(requestOptions).override(size);
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> signature(@NonNull Key signature) {
    if (getMutableOptions() instanceof GlideOptions) {
      // The Key is forwarded as the signature option; it is marked @NonNull.
      super.requestOptions = ((GlideOptions) getMutableOptions()).signature(signature);
    } else {
      super.requestOptions = new GlideOptions().apply(requestOptions).signature(signature);
    }
    return this;
  }

  @NonNull
  @CheckResult
  public <T> GlideRequest<TranscodeType> set(@NonNull Option<T> option, @NonNull T value) {
    if (getMutableOptions() instanceof GlideOptions) {
      // The type parameter ties the option to its value at compile time: an Option<Integer>
      // accepts only an Integer value.
      super.requestOptions = ((GlideOptions) getMutableOptions()).set(option, value);
    } else {
      super.requestOptions = new GlideOptions().apply(requestOptions).set(option, value);
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> decode(@NonNull Class<?> clazz) {
    if (getMutableOptions() instanceof GlideOptions) {
      // The class object is forwarded as is to GlideOptions.decode.
      super.requestOptions = ((GlideOptions) getMutableOptions()).decode(clazz);
    } else {
      super.requestOptions = new GlideOptions().apply(requestOptions).decode(clazz);
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
    if (getMutableOptions() instanceof GlideOptions) {
      super.requestOptions = ((GlideOptions) getMutableOptions()).encodeFormat(format);
    } else {
      // The compress format is forwarded; encodeQuality below pairs with it.
      super.requestOptions = new GlideOptions().apply(requestOptions).encodeFormat(format);
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> encodeQuality(@IntRange(from = 0, to = 100) int quality) {
    if (getMutableOptions() instanceof GlideOptions) {
      super.requestOptions = ((GlideOptions) getMutableOptions()).encodeQuality(quality);
    } else {
      // The annotation limits quality to 0–100; for example, 90 is passed through unchanged.
      super.requestOptions = new GlideOptions().apply(requestOptions).encodeQuality(quality);
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> frame(
      @IntRange(from = 0) long frameTimeMicros) {
    if (getMutableOptions() instanceof GlideOptions) {
      // Time in microseconds, at least 0 according to the annotation; for example, 2000000 is two
      // seconds into the source.
      super.requestOptions = ((GlideOptions) getMutableOptions()).frame(frameTimeMicros);
    } else {
      super.requestOptions = new GlideOptions().apply(requestOptions).frame(frameTimeMicros);
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> format(@NonNull DecodeFormat format) {
    if (getMutableOptions() instanceof GlideOptions) {
      // The DecodeFormat is forwarded through the same reuse-or-copy step as every other setter.
      super.requestOptions = ((GlideOptions) getMutableOptions()).format(format);
    } else {
      super.requestOptions = new GlideOptions().apply(requestOptions).format(format);
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> disallowHardwareConfig() {
    if (getMutableOptions() instanceof GlideOptions) {
      // Takes no argument; it uses the same two-branch update as the setters with parameters.
      super.requestOptions = ((GlideOptions) getMutableOptions()).disallowHardwareConfig();
    } else {
      super.requestOptions = new GlideOptions().apply(requestOptions).disallowHardwareConfig();
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
    if (getMutableOptions() instanceof GlideOptions) {
      // The DownsampleStrategy is marked @NonNull and forwarded unchanged.
      super.requestOptions = ((GlideOptions) getMutableOptions()).downsample(strategy);
    } else {
      super.requestOptions = new GlideOptions().apply(requestOptions).downsample(strategy);
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> timeout(int timeout) {
    if (getMutableOptions() instanceof GlideOptions) {
      // The int is forwarded with no range check in this method.
      super.requestOptions = ((GlideOptions) getMutableOptions()).timeout(timeout);
    } else {
      super.requestOptions = new GlideOptions().apply(requestOptions).timeout(timeout);
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> optionalCenterCrop() {
    // The optional and non-optional crop and fit methods from here down to circleCrop differ only
    // in the GlideOptions method they call.
    if (getMutableOptions() instanceof GlideOptions) {
      super.requestOptions = ((GlideOptions) getMutableOptions()).optionalCenterCrop();
    } else {
      super.requestOptions = new GlideOptions().apply(requestOptions).optionalCenterCrop();
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> centerCrop() {
    if (getMutableOptions() instanceof GlideOptions) {
      super.requestOptions = ((GlideOptions) getMutableOptions()).centerCrop();
    } else {
      super.requestOptions = new GlideOptions().apply(requestOptions).centerCrop();
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> optionalFitCenter() {
    if (getMutableOptions() instanceof GlideOptions) {
      super.requestOptions = ((GlideOptions) getMutableOptions()).optionalFitCenter();
    } else {
      super.requestOptions = new GlideOptions().apply(requestOptions).optionalFitCenter();
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> fitCenter() {
    if (getMutableOptions() instanceof GlideOptions) {
      // Like the other no-argument transforms, it ends by storing the options and returning this.
      super.requestOptions = ((GlideOptions) getMutableOptions()).fitCenter();
    } else {
      super.requestOptions = new GlideOptions().apply(requestOptions).fitCenter();
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> optionalCenterInside() {
    if (getMutableOptions() instanceof GlideOptions) {
      super.requestOptions = ((GlideOptions) getMutableOptions()).optionalCenterInside();
    } else {
      super.requestOptions = new GlideOptions().apply(requestOptions).optionalCenterInside();
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> centerInside() {
    if (getMutableOptions() instanceof GlideOptions) {
      super.requestOptions = ((GlideOptions) getMutableOptions()).centerInside();
    } else {
      super.requestOptions = new GlideOptions().apply(requestOptions).centerInside();
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> optionalCircleCrop() {
    if (getMutableOptions() instanceof GlideOptions) {
      super.requestOptions = ((GlideOptions) getMutableOptions()).optionalCircleCrop();
    } else {
      super.requestOptions = new GlideOptions().apply(requestOptions).optionalCircleCrop();
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> circleCrop() {
    // The last of the built-in crop variants; it is forwarded like the rest.
    if (getMutableOptions() instanceof GlideOptions) {
      super.requestOptions = ((GlideOptions) getMutableOptions()).circleCrop();
    } else {
      super.requestOptions = new GlideOptions().apply(requestOptions).circleCrop();
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
    // A single Bitmap transformation, forwarded to GlideOptions.transform.
    if (getMutableOptions() instanceof GlideOptions) {
      super.requestOptions = ((GlideOptions) getMutableOptions()).transform(transformation);
    } else {
      super.requestOptions = new GlideOptions().apply(requestOptions).transform(transformation);
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> transforms(
      @NonNull Transformation<Bitmap>... transformations) {
    // The varargs array is forwarded as received, so the caller's order of transformations is
    // kept.
    if (getMutableOptions() instanceof GlideOptions) {
      super.requestOptions = ((GlideOptions) getMutableOptions()).transforms(transformations);
    } else {
      super.requestOptions = new GlideOptions().apply(requestOptions).transforms(transformations);
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> optionalTransform(
      @NonNull Transformation<Bitmap> transformation) {
    if (getMutableOptions() instanceof GlideOptions) {
      // Bitmap-only optional transform; the overload below takes an explicit resource class.
      super.requestOptions = ((GlideOptions) getMutableOptions()).optionalTransform(transformation);
    } else {
      super.requestOptions = new GlideOptions().apply(requestOptions).optionalTransform(transformation);
    }
    return this;
  }

  @NonNull
  @CheckResult
  public <T> GlideRequest<TranscodeType> optionalTransform(@NonNull Class<T> clazz,
      @NonNull Transformation<T> transformation) {
    if (getMutableOptions() instanceof GlideOptions) {
      // The class and the transformation share T, so a Transformation<T> can only be paired with
      // Class<T>.
      super.requestOptions = ((GlideOptions) getMutableOptions()).optionalTransform(clazz, transformation);
    } else {
      super.requestOptions = new GlideOptions().apply(requestOptions).optionalTransform(clazz, transformation);
    }
    return this;
  }

  @NonNull
  @CheckResult
  public <T> GlideRequest<TranscodeType> transform(@NonNull Class<T> clazz,
      @NonNull Transformation<T> transformation) {
    if (getMutableOptions() instanceof GlideOptions) {
      // Non-optional counterpart of the class-typed overload above, with the same T pairing.
      super.requestOptions = ((GlideOptions) getMutableOptions()).transform(clazz, transformation);
    } else {
      super.requestOptions = new GlideOptions().apply(requestOptions).transform(clazz, transformation);
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> dontTransform() {
    if (getMutableOptions() instanceof GlideOptions) {
      // Forwarded with no arguments, like dontAnimate below.
      super.requestOptions = ((GlideOptions) getMutableOptions()).dontTransform();
    } else {
      super.requestOptions = new GlideOptions().apply(requestOptions).dontTransform();
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> dontAnimate() {
    if (getMutableOptions() instanceof GlideOptions) {
      super.requestOptions = ((GlideOptions) getMutableOptions()).dontAnimate();
    } else {
      super.requestOptions = new GlideOptions().apply(requestOptions).dontAnimate();
    }
    return this;
  }

  @NonNull
  @Override
  public GlideRequest<TranscodeType> apply(@NonNull RequestOptions options) {
    // Unlike the setters above, this hands the options to RequestBuilder.apply and only casts the
    // result; getDownloadOnlyRequest relies on it to stay a GlideRequest.
    return (GlideRequest<TranscodeType>) super.apply(options);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> transition(
      @NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
    // The wildcard bound lets transition options made for a supertype of TranscodeType be used.
    return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
  }

  @NonNull
  @Override
  public GlideRequest<TranscodeType> listener(
      @Nullable RequestListener<TranscodeType> requestListener) {
    // Both listener and addListener forward to their RequestBuilder namesakes and only change the
    // return type.
    return (GlideRequest<TranscodeType>) super.listener(requestListener);
  }

  @NonNull
  @Override
  public GlideRequest<TranscodeType> addListener(
      @Nullable RequestListener<TranscodeType> requestListener) {
    return (GlideRequest<TranscodeType>) super.addListener(requestListener);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> error(@Nullable RequestBuilder<TranscodeType> requestBuilder) {
    // Takes a whole RequestBuilder for the error case instead of an image, and bypasses
    // GlideOptions.
    return (GlideRequest<TranscodeType>) super.error(requestBuilder);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> thumbnail(
      @Nullable RequestBuilder<TranscodeType> requestBuilder) {
    // Thumbnail from a single builder; the varargs and float overloads follow.
    return (GlideRequest<TranscodeType>) super.thumbnail(requestBuilder);
  }

  @SafeVarargs
  @NonNull
  @Override
  @CheckResult
  public final GlideRequest<TranscodeType> thumbnail(
      @Nullable RequestBuilder<TranscodeType>... requestBuilders) {
    // The method must be final because Java allows @SafeVarargs on an instance method only when it
    // cannot be overridden.
    return (GlideRequest<TranscodeType>) super.thumbnail(requestBuilders);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
    // The float is forwarded to RequestBuilder.thumbnail(float) unchanged.
    return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> load(@Nullable Object model) {
    // Every load overload forwards its model and casts the result back, so option setters can be
    // chained after load.
    return (GlideRequest<TranscodeType>) super.load(model);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
    return (GlideRequest<TranscodeType>) super.load(bitmap);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> load(@Nullable Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.load(drawable);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> load(@Nullable String string) {
    return (GlideRequest<TranscodeType>) super.load(string);
  }

  @SuppressWarnings("deprecation")
  @Deprecated
  @NonNull
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> load(@Nullable URL url) {
    // Deprecated in RequestBuilder; the deprecation warning on the super call is suppressed here.
    return (GlideRequest<TranscodeType>) super.load(url);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
    return (GlideRequest<TranscodeType>) super.load(uri);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> load(@Nullable File file) {
    return (GlideRequest<TranscodeType>) super.load(file);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> load(@Nullable @DrawableRes @RawRes Integer resourceId) {
    // A nullable Integer marked as a drawable or raw resource, forwarded as the model.
    return (GlideRequest<TranscodeType>) super.load(resourceId);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> load(@Nullable byte[] model) {
    // Byte-array model, forwarded like the other load overloads.
    return (GlideRequest<TranscodeType>) super.load(model);
  }

  @NonNull
  @Override
  public GlideRequest<TranscodeType> clone() {
    // The class declares Cloneable, and the result of RequestBuilder.clone is cast back to keep
    // the GlideRequest type.
    return (GlideRequest<TranscodeType>) super.clone();
  }
}
