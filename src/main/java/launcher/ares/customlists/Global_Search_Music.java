/*
 * Describes one music search result: title, artist, play, ftime, a URI string and an album
 * thumbnail Uri, all given to the constructor. Only the URI string can be replaced afterwards
 * through setUri; the other fields have getters only.
 */
package launcher.ares.customlists;

import android.net.Uri;

public class Global_Search_Music {
    private String current_Title;
    private String curr_artist;
    private String play;
    private String ftime;
    private String uri;
    
    public void setUri(String uri) {
		this.uri = uri;
	}

	/**
	 * Kept as an android Uri, unlike the uri field, which holds a plain string.
	 */
	private Uri album_thumbnail;

    public Global_Search_Music(String current_Title, String curr_artist,
    		String play, Uri album_thumbnail,String ftime,String uri ) {
    this.uri = uri;
	this.curr_artist = curr_artist;
    this.current_Title = current_Title;
    this.play = play;
    this.album_thumbnail = album_thumbnail;
    this.ftime=ftime;
    }
    
    public Uri getAlbumThumbnail() {
        return album_thumbnail;
    }
    
    public String Getcurr_artist() {
        return curr_artist;
    }

    public String Getcurrent_Title() {
        return current_Title;
    }

    public String Getftime() {
        return ftime;
    }

    public String Getplay() {
        return play;
    }

	public String getUri() {
		return uri;
	}
    
}
