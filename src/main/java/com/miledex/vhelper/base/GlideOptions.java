package com.miledex.vhelper.base;

import com.bumptech.glide.request.RequestOptions;

/**
 * The options type GlideRequest and GlideRequests keep: a RequestOptions of this app's own class,
 * so a request's options can be told apart from a plain RequestOptions (instanceof) and are
 * copied onto a new GlideOptions through apply otherwise. RequestOptions clones keep this class.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
