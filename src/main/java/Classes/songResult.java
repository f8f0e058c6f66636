/*
 * Plain data holder for one recognised song; the constructor sets only the five recognition
 * fields, so spotifyId, thumbLink and youtubeLink stay null until assigned.
 */
package Classes;

/**
 * A recognised song, with what the YouTube lookup adds to it.
 */
public class songResult {
    public String title;
    public String artist;
    public String album;
    /**
     * ApPConfig.getSongFromList matches saved songs by comparing this field.
     */
    public String acrid;
    public long time;
    public String spotifyId;
    public String thumbLink;
    public String youtubeLink;
    public boolean youtubeDataLoaded = false;

    public songResult(String title, String artist, String album, String acrid, long time) {
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.acrid = acrid;
        this.time = time;
    }
}
