/*
 * Declares a package-private class with no fields or methods.
 */
package video.downloader.statussn;

class EmptyHolder {

}
