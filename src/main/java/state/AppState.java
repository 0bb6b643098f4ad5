package state;

/**
 * State the screens hand on to each other: the keyword the station search runs with, and whether
 * the last tap stopped ("1") or started ("0") a station.
 */
public class AppState {
    public static String searchKeyword = "";
    public static String playStatus = "";
}
