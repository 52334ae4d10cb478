/*
 * One extracted link: page title, download URL, quality label, note.
 */
package video.downloader.statussn;

public class VideoEntry {
	
	String title = "";
	String url = "";
	String quality = "";
	String note = "";
}
