/*
 * Finds downloadable links for a video page URL by fetching an extract page from site and cutting
 * it apart with string searches. extractVideos first gets the title through VideoTitleFetcher. It
 * then keeps each single-quoted https href whose chunk of text, up to the next href, names a known
 * resolution. The results are returned as VideoEntry objects that all share that title. Any
 * exception stops the scan and returns whatever was collected so far, and a non-200 response gives
 * an empty page and therefore no entries.
 */
package video.downloader.statussn;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class VideoLinkFinder {

    /**
     * The extract site's address, read by this class and VideoTitleFetcher. A run or a test on
     * this machine points it at the stand-in in stubs/.
     */
    public static String site = "https://www.videoder.net";

    public static ArrayList<VideoEntry> extractVideos(
            final String url) {

        final ArrayList<VideoEntry> videos = new ArrayList<>();

        try {

            final String title = VideoTitleFetcher.fetchVideoTitle(url);
            System.out.println("TITLE - " + title);

            final String resp = fetchPage(
                    site + "/extract?url=" + URLEncoder.encode(url, "UTF-8"));
            System.out.println("" + resp);

            final String[] values = resp.split("href='https://");
            System.out.println("" + values.length + "----");

            for (int i = 1; i < values.length; i++) {
                final String val = values[i];
                System.out.println("" + val);
                final int end = val.indexOf("' ");
                System.out.println("end - " + end);

                if (end > 0) {
                    final String url1 = "https://" + val.substring(0, end);

                    String quality = "";

                    // The first match in this order wins, and the checks are case-sensitive on a
                    // lower-case "p". The labels are stored as written, so 144p and 720p keep a
                    // lower-case p and the others get an upper-case P. A chunk naming none of
                    // these, such as 480p or 1080p, is skipped.
                    if (val.contains("144p")) {
                        quality = "144p";
                    } else if (val.contains("180p")) {
                        quality = "180P";
                    } else if (val.contains("240p")) {
                        quality = "240P";
                    } else if (val.contains("360p")) {
                        quality = "360P";
                    } else if (val.contains("720p")) {
                        quality = "720p";
                    } else if (val.contains("1024p")) {
                        quality = "1024P";
                    } else {
                        continue;
                    }

                    final VideoEntry videoEntry = new VideoEntry();

                    videoEntry.title = title;
                    videoEntry.url = url1;
                    videoEntry.note = "";
                    videoEntry.quality = quality;

                    videos.add(videoEntry);
                }
            }

        } catch (final Exception e) {
            System.out.println("" + e);
        }

        return videos;
    }

    /**
     * Sends a GET with a generic browser User-Agent. The body comes back with its line breaks
     * removed, because readLine strips them and the lines are appended directly. Any status other
     * than 200 returns "" instead of throwing, while connection failures throw IOException.
     */
    public static String fetchPage(
            final String url) throws IOException {
        final URL obj = new URL(url);
        final HttpURLConnection con = (HttpURLConnection) obj.openConnection();

        // optional default is GET
        con.setRequestMethod("GET");
        //add request header
        con.setRequestProperty("User-Agent", "Mozilla/5.0");
        final int responseCode = con.getResponseCode();
        if (responseCode == 200) {
            final BufferedReader in = new BufferedReader(
                    new InputStreamReader(con.getInputStream()));
            String inputLine;
            final StringBuffer response = new StringBuffer();
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();
            return response.toString();
        } else {
            System.out.println("GET request not worked");
            return "";
        }
    }
}
