/*
 * Round-trips storage helpers through an activity's files and preferences. FileUtils writes and
 * reads plain and cipher-protected property files and copies streams. StorageUtil is backed by
 * shared preferences, a suffixed properties file or an input stream. Its puts need
 * activateEditMode first and persist only on commit. StoredPreferences values can be written to a
 * StorageUtil and read back, except for the ids passed in the exclusion set.
 */
package com.solsadex.android.utils.misc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;

import com.solsadex.android.utils.preferences.StoredPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class FilesAndStorageTest {

    /**
     * JUnit creates a new instance per test, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void plainPropertiesAreStoredAndLoadedBack() {
        // The single-property write and the array write go to the same file. Both keys load back,
        // so the second write keeps the first key.
        assertTrue(FileUtils.storePlainProperty(activity, "plain.properties", "level", "3"));
        assertTrue(FileUtils.storePlainProperties(activity, "plain.properties", new String[] {"name"}, new String[] {"anna"}));
        Properties loaded = FileUtils.loadPlainProperties(activity, "plain.properties");
        assertEquals("3", loaded.getProperty("level"));
        assertEquals("anna", loaded.getProperty("name"));
        assertEquals(null, FileUtils.loadPlainProperties(activity, "missing.properties"));
    }

    @Test
    public void securedPropertiesReadBackOnlyThroughTheDeviceCipher() throws Exception {
        // Keys and values are parallel arrays, each key matched to the value at the same index.
        assertTrue(FileUtils.storeSecuredProperties(activity, "secret", new String[] {"key", "pin"},
                new String[] {"s3cr3t-value", "1234"}));
        Properties loaded = FileUtils.loadSecuredProperties(activity, "secret");
        assertEquals("s3cr3t-value", loaded.getProperty("key"));
        assertEquals("1234", loaded.getProperty("pin"));

        byte[] raw = Files.readAllBytes(new File(activity.getFilesDir(), "secret").toPath());
        // ISO-8859-1 maps every byte to one character, so any stored plain text would be found by
        // contains.
        assertFalse(new String(raw, "ISO-8859-1").contains("s3cr3t-value"));
        Properties plain = FileUtils.loadPlainProperties(activity, "secret");
        // The plain loader either fails to read the file or finds no readable key.
        assertTrue(plain == null || plain.getProperty("key") == null);
    }

    @Test
    public void securedPropertiesStoredOneAtATimeAllLoadBack() throws Exception {
        // Two separate single-property writes to one file must both survive.
        assertTrue(FileUtils.storeSecuredProperty(activity, "f", "pin", "1234"));
        assertTrue(FileUtils.storeSecuredProperty(activity, "f", "user", "bob"));
        Properties loaded = FileUtils.loadSecuredProperties(activity, "f");
        assertEquals("1234", loaded.getProperty("pin"));
        assertEquals("bob", loaded.getProperty("user"));
        // Exactly two entries, so the second write neither lost nor added a key.
        assertEquals(2, loaded.size());
    }

    @Test
    public void transferStreamCopiesEveryByte() throws Exception {
        byte[] data = new byte[5000];
        // The 5000 bytes hold values that cycle through the byte range, so a dropped or reordered
        // byte changes the array.
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FileUtils.transferStream(new ByteArrayInputStream(data), out);
        assertArrayEquals(data, out.toByteArray());
    }

    @Test
    public void preferencesStoreNeedsEditModeAndCommits() {
        StorageUtil storage = new StorageUtil(activity);
        // Reads work before edit mode and return the default for a key not yet stored.
        assertEquals(4, storage.getInt("level", 4));
        try {
            storage.putInt("level", 5);
            fail("put without edit mode");
        } catch (IllegalStateException expected) {
        }
        storage.activateEditMode();
        storage.putInt("level", 5);
        storage.putLong("score", 9L);
        storage.putFloat("speed", 1.5f);
        storage.putBoolean("music", true);
        storage.putString("name", "anna");
        // Only the commit makes the values visible to the new StorageUtil below.
        storage.commit(activity);

        StorageUtil again = new StorageUtil(activity);
        assertEquals(5, again.getInt("level", 0));
        assertEquals(9L, again.getLong("score", 0));
        assertEquals(1.5f, again.getFloat("speed", 0), 0);
        assertTrue(again.getBoolean("music", false));
        assertEquals("anna", again.getString("name", null));
    }

    @Test
    public void propertiesFileStoreAddsItsSuffixAndIsListed() {
        // The name "save" with suffix "txt" refers to a file that does not exist yet, so the store
        // is not initialised and reads throw.
        StorageUtil missing = new StorageUtil(activity, "save", "txt");
        assertFalse(missing.isProperlyInitialized());
        try {
            missing.getInt("level", 1);
            fail("read from a missing file");
        } catch (IllegalStateException expected) {
        }
        missing.activateEditMode();
        missing.putInt("level", 7);
        missing.putBoolean("music", true);
        missing.commit(activity);

        // Passing the name with the suffix already present reaches the same file written as "save"
        // above.
        StorageUtil loaded = new StorageUtil(activity, "save.txt", "txt");
        assertEquals(7, loaded.getInt("level", 0));
        assertTrue(loaded.getBoolean("music", false));
        assertEquals(2.5f, loaded.getFloat("absent", 2.5f), 0);

        FileUtils.storePlainProperty(activity, "other.dat", "a", "b");
        // Only files with the "txt" suffix are listed, so "other.dat" is left out.
        List<File> files = StorageUtil.getAllStoredFiles(activity, "txt");
        assertEquals(1, files.size());
        assertEquals("save.txt", files.get(0).getName());
    }

    @Test
    public void streamStoreReadsItsProperties() {
        // The stream is read as properties text: one key=value per line, typed on read.
        StorageUtil stream = new StorageUtil(new ByteArrayInputStream("level=3\nscore=12\nname=anna\n".getBytes()));
        assertEquals(3, stream.getInt("level", 0));
        assertEquals(12L, stream.getLong("score", 0));
        assertEquals("anna", stream.getString("name", null));
        assertEquals("x", stream.getString("absent", "x"));
    }

    @Test
    public void storedPreferencesMoveInAndOutOfStorage() {
        // A StoredPreferences backed by its own shared preferences file, with three ids
        // initialised to defaults.
        StoredPreferences game = new StoredPreferences(activity.getSharedPreferences("game", Context.MODE_PRIVATE));
        game.initPreference("level", "Level", 3);
        game.initPreference("name", "Name", "anna");
        game.initPreference("secret", "Secret", "x");
        StorageUtil file = new StorageUtil(activity, "backup", "txt");
        file.activateEditMode();
        // "secret" is passed in the exclusion set and is left out of the backup.
        file.storeAllPreferences(game, Collections.singleton("secret"));
        file.commit(activity);

        // All three values are changed after the backup was committed.
        game.updatePreference("level", 9);
        game.updatePreference("name", "bob");
        game.updatePreference("secret", "y");
        // The backup restores level and name to 3 and "anna". The excluded "secret" keeps its new
        // value "y".
        new StorageUtil(activity, "backup", "txt").updateAllPreferencesFromStorage(game, Collections.singleton("secret"));
        assertEquals(3, game.getIntegerPreference("level"));
        assertEquals("anna", game.getStringPreference("name"));
        assertEquals("y", game.getStringPreference("secret"));
        // The backup is a plain properties file under the suffixed name.
        assertNotNull(FileUtils.loadPlainProperties(activity, "backup.txt"));
    }
}
