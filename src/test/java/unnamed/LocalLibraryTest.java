/*
 * Checks the local media library on real files under a temporary storage root installed with
 * DeviceStorage: scanning through the media store or a granted document tree, paged queries with
 * sort, filter, search and initial, artist, album and folder sections, favourites, file info,
 * covers, hiding and deleting files and folders, watch progress and read hashing. setUp writes
 * three tagged songs, one video and a text file, grants read-media permissions and builds a new
 * LocalMediaLibrary; most tests rescan first, since queries only see stored rows. Removals and
 * deletes take two steps: a token from fileInfo or stageOperation is consumed, then committed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;

import app.tauri.plugin.Invoke;

import com.lorvaza.host.RealFileStat;
import com.lorvaza.host.device.DeviceStorage;
import com.lorvaza.host.device.ExternalStorageProvider;
import com.lorvaza.media.LocalFileDeleteActivity;
import com.lorvaza.media.LorvazaMediaPlugin;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** The local library's jobs, run on real files in the stand-in media store and documents provider. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealFileStat.class)
public class LocalLibraryTest {
    /**
     * Both read-media permissions; setUp grants them, and tests for the document-tree path and
     * permission stamps deny them again.
     */
    private static final String[] MEDIA = {"android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_VIDEO"};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    private File root;
    private DeviceStorage storage;
    private LocalMediaLibrary library;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        root = folder.newFolder("storage");
        // The storage handle is kept so tests can set how media delete requests are answered.
        storage = DeviceStorage.install(app, root);
        // Titles, artists and durations differ so that title, duration, artist and initial orders
        // each give a distinct result.
        song("Music/Alpha/one.mp3", "Banana", "Ann", 3000);
        song("Music/Alpha/two.mp3", "Apple", "Bob", 1000);
        song("Music/Beta/three.mp3", "Cherry", "Ann", 2000);
        write("Movies/clip.mp4", 64);
        // A non-media file, so the audio count stays 3 and the video count 1.
        write("notes.txt", 8);
        // Granted before the library is built, so its first scans can read the media store.
        shadowOf(app).grantPermissions(MEDIA);
        library = new LocalMediaLibrary(app);
    }

    private File write(String path, int size) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes size zero bytes; every song is 100 bytes, which fileInfo and the read hash
            // check expect.
            out.write(new byte[size]);
        }
        return file;
    }

    private void song(String path, String title, String artist, long durationMs) throws Exception {
        String file = write(path, 100).getPath();
        // The metadata shadow is keyed by the file's path, so the tags reach the scan of that
        // exact file.
        ShadowMediaMetadataRetriever.addMetadata(file, MediaMetadataRetriever.METADATA_KEY_TITLE, title);
        ShadowMediaMetadataRetriever.addMetadata(file, MediaMetadataRetriever.METADATA_KEY_ARTIST, artist);
        ShadowMediaMetadataRetriever.addMetadata(file, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + durationMs);
    }

    private JSONObject page(String scope, String query, String categoryType, String categoryId, String sort, String initial)
            throws Exception {
        // Always audio, page 1, with an empty fourth argument; only scope, query, filter, sort and
        // initial vary.
        return library.queryPage("audio", scope, query, "", 1, categoryType, categoryId, sort, initial);
    }

    private static List<String> titles(JSONObject result) throws Exception {
        List<String> titles = new ArrayList<>();
        JSONArray list = result.getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            titles.add(list.getJSONObject(i).getString("title"));
        }
        return titles;
    }

    private String idOf(String title) throws Exception {
        // Searches by the lowercased title and takes the first hit, which setUp's distinct titles
        // make unique.
        JSONArray list = page("content", title.toLowerCase(), "", "", "title", "").getJSONArray("list");
        return list.getJSONObject(0).getString("id");
    }

    private JSONObject section(String section, String parentId, String sort) throws Exception {
        // Audio sections on page 1 with empty filters, under parentId and in the given sort.
        return library.listSection("audio", section, 1, "", "", "", parentId, sort);
    }

    @Test
    public void scanFindsTheAudioAndVideoFilesWithTheirTags() throws Exception {
        // Three songs and one video are counted; notes.txt is not.
        assertEquals(3, library.rescan("audio").getInt("count"));
        assertEquals(1, library.rescan("video").getInt("count"));
        JSONObject first = page("content", "", "", "", "title", "").getJSONArray("list").getJSONObject(0);
        assertEquals("Apple", first.getString("title"));
        assertEquals("Bob", first.getString("artist"));
        // folderPath is relative to the storage root and excludes the file name.
        assertEquals("Music/Alpha", first.getString("folderPath"));
        assertTrue(first.getString("id").matches("local:audio:[0-9]+"));
        JSONObject clip = library.queryPage("video", "content", "", "", 1, "", "", "title", "").getJSONArray("list")
                .getJSONObject(0);
        // A video without tags is titled from its file name without extension.
        assertEquals("clip", clip.getString("title"));
        // A second scan of unchanged files adds nothing.
        assertEquals(0, library.rescan("audio").getInt("addedCount"));
    }

    @Test
    public void pagesSortFilterAndSearch() throws Exception {
        library.rescan("audio");
        assertEquals(List.of("Apple", "Banana", "Cherry"), titles(page("content", "", "", "", "title", "")));
        // Duration order is longest first: Banana 3000, Cherry 2000, Apple 1000.
        assertEquals(List.of("Banana", "Cherry", "Apple"), titles(page("content", "", "", "", "duration", "")));
        // The last argument filters by initial letter, leaving only Banana.
        assertEquals(List.of("Banana"), titles(page("content", "", "", "", "title", "B")));
        assertEquals(List.of("Cherry"), titles(page("content", "ch", "", "", "title", "")));
        // The query splits on runs of spaces, and each term must match: ann matches Banana's
        // artist and ba its title.
        assertEquals(List.of("Banana"), titles(page("content", "ann  ba", "", "", "title", "")));
        // totalDurationMs sums the whole result: 3000 + 1000 + 2000.
        assertEquals(6000, page("content", "", "", "", "title", "").getLong("totalDurationMs"));
    }

    @Test
    public void artistsAlbumsAndFolders() throws Exception {
        library.rescan("audio");
        assertEquals(List.of("Ann", "Bob"), titles(section("artists", "", "title")));
        // Size order puts Ann, with two songs, ahead of Bob.
        assertEquals(2, section("artists", "", "size").getJSONArray("list").getJSONObject(0).getInt("count"));
        // without an album tag the folder names the album
        assertEquals(List.of("Alpha", "Beta"), titles(section("albums", "", "title")));
        // Alpha's parentId is the Music folder, used below as a parent and as a filter.
        JSONObject alpha = section("folders", "", "title").getJSONArray("list").getJSONObject(0);
        assertEquals(List.of("Alpha", "Beta"), titles(section("folders", "", "title")));
        String music = alpha.getString("parentId");
        assertEquals(List.of("Alpha", "Beta"), titles(section("folders", music, "title")));
        JSONObject inMusic = page("content", "", "folders", music, "title", "");
        // Filtering by Music counts the three songs in its subfolders, and the directory entry
        // reports two child folders.
        assertEquals(3, inMusic.getInt("total"));
        assertEquals(2, inMusic.getJSONObject("directory").getInt("childCount"));
        // Cherry's artistId is Ann's, so filtering by it gives her two songs.
        String ann = page("content", "cherry", "", "", "title", "").getJSONArray("list").getJSONObject(0).getString("artistId");
        assertEquals(List.of("Banana", "Cherry"), titles(page("content", "", "artists", ann, "title", "")));
    }

    @Test
    public void favourites() throws Exception {
        library.rescan("audio");
        String id = idOf("Cherry");
        // setFavorite answers with the new flag; the favorites scope then lists the song with
        // favorite set.
        assertTrue(library.setFavorite(id, true).getBoolean("favorite"));
        JSONObject favorites = page("favorites", "", "", "", "title", "");
        assertEquals(List.of("Cherry"), titles(favorites));
        assertTrue(favorites.getJSONArray("list").getJSONObject(0).getBoolean("favorite"));
        library.setFavorite(id, false);
        // Unsetting empties the favorites scope.
        assertEquals(0, page("favorites", "", "", "", "title", "").getInt("total"));
    }

    @Test
    public void fileInfoReadsTheFileItself() throws Exception {
        library.rescan("audio");
        JSONObject info = library.fileInfo(idOf("Banana"));
        // Size, format and path are read from the file itself: 100 bytes, MP3 from the extension,
        // and a path from the storage root.
        assertEquals(100, info.getLong("size"));
        assertEquals("MP3", info.getString("format"));
        assertEquals("/Music/Alpha/one.mp3", info.getString("path"));
        assertTrue(info.getBoolean("canDelete"));
        // The token is what consumePendingFile takes in the removal and delete tests.
        assertFalse(info.getString("token").isEmpty());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void coverComesFromTheFolderArt() throws Exception {
        library.rescan("audio");
        // A 400 by 300 cover.jpg is written into Alpha after the scan.
        Bitmap art = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        art.eraseColor(0xff336699);
        try (FileOutputStream out = new FileOutputStream(new File(root, "Music/Alpha/cover.jpg"))) {
            art.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        byte[] cover = library.thumbnail(idOf("Banana"));
        assertNotNull(cover);
        // A song in Alpha gets JPEG bytes starting with the FF D8 start-of-image marker.
        assertEquals((byte) 0xff, cover[0]);
        assertEquals((byte) 0xd8, cover[1]);
        // Cherry's Beta folder has no cover file, so it has no thumbnail.
        assertNull(library.thumbnail(idOf("Cherry")));
    }

    @Test
    public void aGrantedFolderTreeIsScanned() throws Exception {
        // With media permissions denied, only the granted tree can find ep1.mp4.
        shadowOf(app).denyPermissions(MEDIA);
        write("Download/Show/ep1.mp4", 50);
        Uri tree = DocumentsContract.buildTreeDocumentUri(ExternalStorageProvider.AUTHORITY, "primary:Download");
        // A persisted read grant on Download lets addTree scan it through the documents provider.
        app.getContentResolver().takePersistableUriPermission(tree, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertEquals(1, library.addTree(tree).getInt("videoCount"));
        JSONObject episode = library.queryPage("video", "content", "", "", 1, "", "", "title", "").getJSONArray("list")
                .getJSONObject(0);
        assertEquals("ep1", episode.getString("title"));
        // folderPath comes from the document path within the tree.
        assertEquals("Download/Show", episode.getString("folderPath"));
        // findItem finds the tree item by the same id the page returns.
        assertEquals("ep1", library.findItem(episode.getString("id")).getString("title"));
    }

    @Test
    public void removingAFileHidesItButKeepsIt() throws Exception {
        library.rescan("audio");
        String id = idOf("Apple");
        // consumePendingFile turns the fileInfo token into the pending file that saveDocument acts
        // on.
        PendingFile pending = library.consumePendingFile(library.fileInfo(id).getString("token"));
        Set<Object> removed = new LinkedHashSet<>();
        library.saveDocument(pending, new Callback() {
            @Override
            public Object invoke(Object ids) {
                // The callback receives the ids the library dropped, which must include the hidden
                // song.
                removed.addAll((Set) ids);
                return Unit.INSTANCE;
            }
        });
        assertTrue(removed.contains(id));
        assertEquals(List.of("Banana", "Cherry"), titles(page("content", "", "", "", "title", "")));
        // A rescan keeps the hidden file out of the list while it stays on disk.
        library.rescan("audio");
        assertEquals(2, page("content", "", "", "", "title", "").getInt("total"));
        assertTrue(new File(root, "Music/Alpha/two.mp3").exists());
    }

    private LocalFileDeleteActivity deleteActivity(JSONObject item, String stamp) throws Exception {
        // The screen gets the item's URI, the stamp taken at fileInfo time and the type.
        Intent intent = new Intent(app, LocalFileDeleteActivity.class).putExtra("uri", item.getString("uri"))
                .putExtra("stamp", stamp).putExtra("type", "audio");
        return Robolectric.buildActivity(LocalFileDeleteActivity.class, intent).create().get();
    }

    @Test
    public void deletingAFileAsksTheSystemFirst() throws Exception {
        library.rescan("audio");
        PendingFile pending = library.consumePendingFile(library.fileInfo(idOf("Apple")).getString("token"));
        File file = new File(root, "Music/Alpha/two.mp3");

        LocalFileDeleteActivity cancelled = deleteActivity(pending.item, pending.stamp);
        // Creating the screen issues the system delete request.
        assertNotNull(shadowOf(cancelled).getLastIntentSenderRequest());
        // The media side refuses, and the screen ends with RESULT_CANCELED, leaving the file.
        storage.media.answerDeleteRequests(false);
        cancelled.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertTrue(file.exists());

        // A stamp that does not match the file ends the screen at once with RESULT_FIRST_USER and
        // the file-changed message.
        LocalFileDeleteActivity changed = deleteActivity(pending.item, "0:0:1:2");
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(changed).getResultCode());
        assertEquals("文件已变化，请重新查看文件信息", shadowOf(changed).getResultIntent().getStringExtra("error"));

        LocalFileDeleteActivity approved = deleteActivity(pending.item, pending.stamp);
        // The media side approves, and the file is gone once the screen ends with RESULT_OK.
        storage.media.answerDeleteRequests(true);
        approved.onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(approved).getResultCode());
        assertFalse(file.exists());

        // the second step: the library forgets the deleted file
        Set<String> removed = new LinkedHashSet<>();
        // removeDeletedFile is the library step after the system delete; it reports the removed id
        // and drops the song from the list.
        assertTrue(library.removeDeletedFile(pending, removed::addAll).getBoolean("completed"));
        assertTrue(removed.contains(pending.item.getString("id")));
        assertEquals(List.of("Banana", "Cherry"), titles(page("content", "", "", "", "title", "")));
    }

    @Test
    public void aDocumentRefusedAgainAfterThePickEndsTheDeleteScreen() throws Exception {
        File file = new File(root, "Music/Alpha/two.mp3");
        Uri document = DocumentsContract.buildDocumentUri(ExternalStorageProvider.AUTHORITY, "primary:Music/Alpha/two.mp3");
        // The stamp is taken from the real file before the provider for that authority is
        // replaced.
        String stamp = Checks.fileStamp(app, document);
        // a documents provider that lets the app read the file and refuses each delete
        ContentProvider refusing = new QueryOnlyProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
                MatrixCursor cursor = new MatrixCursor(new String[]{DocumentsContract.Document.COLUMN_FLAGS});
                cursor.addRow(new Object[]{DocumentsContract.Document.FLAG_SUPPORTS_DELETE});
                return cursor;
            }

            @Override
            public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            }

            @Override
            public Bundle call(String method, String arg, Bundle extras) {
                throw new SecurityException("refused");
            }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = ExternalStorageProvider.AUTHORITY;
        refusing.attachInfo(app, info);
        // Registers the provider for the same authority as the document.
        ShadowContentResolver.registerProviderInternal(ExternalStorageProvider.AUTHORITY, refusing);
        // A write grant on the document, given before the screen starts.
        app.grantUriPermission(app.getPackageName(), document, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        LocalFileDeleteActivity screen = deleteActivity(new JSONObject().put("uri", document), stamp);
        // The screen first asks the user to pick the document with ACTION_OPEN_DOCUMENT.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
        // The pick comes back as request 2 with the same document; the refused delete ends the
        // screen with RESULT_FIRST_USER and the message to use a file manager, and the file stays.
        screen.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(document));
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(screen).getResultCode());
        assertEquals("系统未允许删除，请使用文件管理器", shadowOf(screen).getResultIntent().getStringExtra("error"));
        assertTrue(file.exists());
    }

    private String folderId(String title) throws Exception {
        // Searches the folder section by title and fails the test if no folder has that title.
        JSONArray folders = section("folders", "", "title").getJSONArray("list");
        for (int i = 0; i < folders.length(); i++) {
            if (folders.getJSONObject(i).getString("title").equals(title)) {
                return folders.getJSONObject(i).getString("id");
            }
        }
        throw new AssertionError(title);
    }

    /**
     * A removal callback that ignores the ids.
     */
    private static final Callback IGNORE = new Callback() {
        @Override
        public Object invoke(Object ids) {
            return Unit.INSTANCE;
        }
    };

    @Test
    public void aFolderIsHiddenInTwoSteps() throws Exception {
        library.rescan("audio");
        // prepareOperation fixes the folder and the action; stageOperation counts its contents and
        // issues a token.
        DirectoryOperation operation = library.prepareOperation("audio", folderId("Beta"), "remove");
        JSONObject staged = library.stageOperation(operation);
        assertEquals(1, staged.getInt("audioCount"));
        try {
            // A commit naming delete for a staged remove is refused with LOCAL_DIRECTORY.
            library.commitOperation(staged.getString("token"), "delete", IGNORE);
            fail("a confirmation naming another operation must be refused");
        } catch (Exception e) {
            assertEquals("LOCAL_DIRECTORY", ((ApiException) e).code);
        }
        // a refused token is spent: the operation is staged again
        String token = library.stageOperation(operation).getString("token");
        assertTrue(library.commitOperation(token, "remove", IGNORE).getBoolean("completed"));
        // Removal hides Cherry, and a rescan keeps it hidden while the file stays.
        assertEquals(List.of("Apple", "Banana"), titles(page("content", "", "", "", "title", "")));
        library.rescan("audio");
        assertEquals(2, page("content", "", "", "", "title", "").getInt("total"));
        assertTrue(new File(root, "Music/Beta/three.mp3").exists());
    }

    @Test
    public void aFolderIsDeletedInTwoStepsThroughItsGrant() throws Exception {
        library.rescan("audio");
        Uri tree = DocumentsContract.buildTreeDocumentUri(ExternalStorageProvider.AUTHORITY, "primary:Music");
        // A persisted read and write grant on Music, covering Beta, which prepareOperation records
        // as operation.grant.
        app.getContentResolver().takePersistableUriPermission(tree,
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        DirectoryOperation operation = library.prepareOperation("audio", folderId("Beta"), "delete");
        assertTrue(library.documentRoots.isGranted(operation.grant));
        JSONObject staged = library.stageOperation(operation);
        // Staging a delete counts Beta's one 100-byte file.
        assertEquals(1, staged.getInt("files"));
        assertEquals(100, staged.getLong("bytes"));
        assertTrue(library.commitOperation(staged.getString("token"), "delete", IGNORE).getBoolean("completed"));
        // The commit deletes the folder from disk, and Cherry leaves the list.
        assertFalse(new File(root, "Music/Beta").exists());
        assertEquals(List.of("Apple", "Banana"), titles(page("content", "", "", "", "title", "")));
    }

    @Test
    public void watchProgressIsRecordedAndListed() throws Exception {
        library.rescan("video");
        String clip = library.queryPage("video", "content", "", "", 1, "", "", "title", "").getJSONArray("list")
                .getJSONObject(0).getString("id");
        ProgressStore store = new ProgressStore(app, "video_progress_v1");
        // record takes source, account, a JSON state and the item id.
        store.record("local", "", "{\"position\":5000}", clip);
        // A local id the library does not hold is recorded but left out of the local list.
        store.record("local", "", "{}", "local:video:999");
        store.record("cloud", "7", "{}", "cloud:7:video:3");
        JSONArray local = store.list("local", "", library);
        assertEquals(1, local.length());
        assertEquals(clip, local.getJSONObject(0).getString("itemId"));
        assertEquals("clip", local.getJSONObject(0).getJSONObject("item").getString("title"));
        // Cloud entries are listed per account: account 7 has one, account 8 none.
        assertEquals("cloud:7:video:3", store.list("cloud", "7", library).getJSONObject(0).getString("itemId"));
        assertEquals(0, store.list("cloud", "8", library).length());
    }

    @Test
    public void readCheckHashesTheFile() throws Exception {
        library.rescan("audio");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Uri uri = Uri.parse(library.findItem(idOf("Apple")).getString("uri"));
        Invoke invoke = new Invoke("readCheck", "{}");
        // run() is called on the test thread, so the answer is ready when it returns.
        new UriReadTask(new LorvazaMediaPlugin(activity), uri, invoke, 1).run();
        JSONObject data = new JSONObject(invoke.answer()).getJSONObject("resolve").getJSONObject("data");
        // The expected hash is SHA-256 of 100 zero bytes, the content every song was written with.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(new byte[100]);
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        assertEquals(hex.toString(), data.getString("sha256"));
        assertEquals(100, data.getLong("bytes"));
    }

    @Test
    public void selectionAndSortAreBuiltFromTheRequest() throws Exception {
        library.rescan("audio");
        // The query is lowercased and split on spaces into one instr term each; favorites with
        // none stored binds "||", which matches no id.
        Pair selection = library.buildSelection("audio", "favorites", "Ann  BA", "", "artists", "artist:x", "B");
        assertEquals("type=? AND initial=? AND artistId=? AND instr(search,?)>0 AND instr(search,?)>0"
                + " AND instr(?, '|' || id || '|')>0", selection.first);
        assertEquals(List.of("audio", "B", "artist:x", "ann", "ba", "||"), selection.second);
        // Each order ends with id ASC, so equal keys keep one fixed order.
        assertEquals("size DESC,id ASC", library.sortOrder("content", "size"));
        assertEquals("added DESC,id ASC", library.sortOrder("added", "title"));
        // recent ids are inlined into the order, so only well-formed ids are kept
        library.prefs.edit().putString("recent", "{\"local:audio:2\":7,\"x' OR 1=1 --\":9}").commit();
        assertEquals("CASE id WHEN 'local:audio:2' THEN 7 ELSE 0 END DESC,id ASC", library.sortOrder("recent", "title"));
    }

    @Test
    public void permissionStampsKeepSystemRowsToTheirGrant() throws Exception {
        library.rescan("audio");
        // permissionState is stored with the scan as the audio stamp.
        assertEquals("true:false", library.permissionState("audio"));
        assertEquals("true:false", library.database.getStamp("audio"));
        shadowOf(app).denyPermissions(MEDIA);
        // system rows are hidden at once, and a rescan under the new stamp is started
        assertEquals(0, page("content", "", "", "", "title", "").getInt("total"));
        // Waits up to five seconds for the scheduler to finish that rescan.
        for (int i = 0; i < 500 && !library.scheduler.running().isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertEquals("false:false", library.database.getStamp("audio"));
    }

    /** A provider that only answers what a test gives it; it changes nothing. */
    public abstract static class QueryOnlyProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A media store with more rows than the library takes. */
    public static final class CrowdedMediaStore extends QueryOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 1; i <= 20001; i++) {
                cursor.addRow(new Object[projection.length]);
            }
            return cursor;
        }
    }

    @Test
    public void moreThan20000ItemsAreRefused() {
        // Registered under the media authority, so the audio rescan reads these rows and must fail
        // with LOCAL_LIMIT.
        Robolectric.setupContentProvider(CrowdedMediaStore.class, "media");
        try {
            library.rescan("audio");
            fail("the scan must refuse more than 20000 items");
        } catch (Exception e) {
            assertEquals("LOCAL_LIMIT", ((ApiException) e).code);
        }
    }
}
