// Stand-in for an outside image-loading library that no registry serves: where a loaded bitmap came from.
package loadcallback;

public enum DisplayImageOptions {
	MEMORY_CACHE, URI
}
