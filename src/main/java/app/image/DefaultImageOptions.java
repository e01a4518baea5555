/*
 * Empty concrete subclass that ImageOptions.createDefault instantiates, since ImageOptions is
 * abstract.
 */
package app.image;

class DefaultImageOptions extends ImageOptions {
}
