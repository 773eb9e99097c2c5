package com.gardario.haofangfa.talkshow.utils;

/**
 * Makes a page of an HTML fragment from the server, sized to the phone's screen.
 */
public class HtmlUtils {

    /**
     * Wraps the fragment in a page whose width is the screen's and whose images fit that width; a
     * null fragment gives an empty page.
     */
    public static String format(String body) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + "<style>img{max-width:100%;height:auto;}body{margin:0;padding:0;word-wrap:break-word;}</style></head><body>"
                + (body == null ? "" : body) + "</body></html>";
    }
}
