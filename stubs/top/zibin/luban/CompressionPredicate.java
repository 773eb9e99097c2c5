/*
 * Stand-in for Luban 1.1.8 (top.zibin.luban), written from the app's calls: says whether the image at a path is
 * to be compressed at all.
 */
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
