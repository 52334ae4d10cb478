package video.downloader.statussn;

public class VideoTitleFetcher {

    public static String fetchVideoTitle(
            final String url) {

        // Everything after "?v=" counts as the id, including any later parameters.
        final String videoId = extractVideoId(url);

        final String resp;
        try {
            resp = VideoLinkFinder.fetchPage(VideoLinkFinder.site + "/video?v=" + videoId);
        } catch (final Exception e) {
            // If the page can't be fetched, the file name falls back to "video".
            return "video";
        }
        int start = resp.indexOf("<title>");
        int end = resp.indexOf("</title>", start);
        // A page without a title, such as the empty body of a failed request, falls back too.
        if (start < 0 || end < 0) {
            return "video";
        }
        // 7 is the length of "<title>", so this returns the text between the tags.
        return resp.substring(start + 7, end);

    }

    public static String extractVideoId(
            final String url) {

        // Example: "x?v=abc&t=5" gives "abc&t=5".
        final int start =
                url.indexOf("?v=") + 3;
        return url.substring(start);
    }
}
