package com.sollador;

/**
 * Shows the videos of the app's YouTube channel, in a web view set up as the gallery's.
 */
public class YouTubeActivity2 extends GalleryActivity {

    @Override
    int layout() {
        return R.layout.youtubelayout;
    }

    @Override
    String address() {
        return "https://www.youtube.com/user/" + getString(R.string.yt_user) + "/videos";
    }
}
