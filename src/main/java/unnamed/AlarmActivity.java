package unnamed;

/** SongIds.normalize under the name the jump and timer commands call. */
public final class AlarmActivity {
    private AlarmActivity() {
    }

    public static String findSong(String id) {
        return SongIds.normalize(id);
    }
}
