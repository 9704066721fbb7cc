// Stand-in for an outside image-loading library that no registry serves: the display settings handed
// to the callback (the app reads none of them).
package loadinfo;

public class ImageLoadInfo {
}
