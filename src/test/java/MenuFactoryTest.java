/*
 * Tests MenuFactory's menus against the English texts, Settings values, the player's tracks and
 * files written into the emulator's phone folder, which setUp empties before each test. Settings,
 * Strings.texts and the track list are static and shared, so each test puts changed values back,
 * mostly right after building a menu and before asserting, so that a failed assertion cannot leak
 * a value into later tests.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import org.junit.Before;
import org.junit.Test;

public class MenuFactoryTest {
    private static final File PHONE = new File(System.getProperty("user.home"), ".microemulator/filesystem/e/TTPod");

    @Before
    public void setUp() {
        // Deleting first means files from an earlier test cannot show up in the language or skin
        // menus.
        delete(PHONE);
        Settings.rootPath = "file:///e/TTPod/";
        assertTrue(Strings.load("/en.lng"));
        MenuFactory.reset();
    }

    /**
     * Removes children depth-first, since a folder must be empty to be deleted; listFiles gives
     * null for a plain or missing file, ending the recursion.
     */
    private static void delete(File file) {
        File[] files = file.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            delete(files[i]);
        }
        file.delete();
    }

    private static void phoneFile(String path, String text) throws IOException {
        File file = new File(PHONE, path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    // the titles of a menu's items, "*" after a checked one, "!" after a disabled one
    private static String describe(Menu menu) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            text.append(i > 0 ? "|" : "").append(item.getTitle());
            text.append(item.isChecked() ? "*" : "").append(item.isEnabled() ? "" : "!");
        }
        return text.toString();
    }

    private static Menu sub(Menu menu, int i) {
        return menu.getItem(i).getSubMenu();
    }

    @Test
    public void anotherLanguageAfterResetShowsInEveryMenu() throws IOException {
        assertEquals("Menu", MenuFactory.getMenu("MAIN").getTitle());
        // The first four lines are empty, so "Zurück", "Menü" and "Fenster" land in texts[4], [5]
        // and [6], behind the Back title, the main title and its first item.
        phoneFile("lang/de.lng", "\r\n\r\n\r\n\r\nZurück\r\nMenü\r\nFenster");
        assertTrue(Strings.load("file:///e/TTPod/lang/de.lng"));
        MenuFactory.reset();
        Menu main = MenuFactory.getMenu("MAIN");
        assertEquals("Menü", main.getTitle());
        assertEquals("Fenster", main.getItem(0).getTitle());
        assertEquals("Zurück", MenuFactory.getMenu("RETN").getTitle());
    }

    @Test
    public void mainMenuFromTracksAndSettings() {
        String[] names = {"Skin", "Back", "MusicWin", "LyricWin", "Radio"};
        // The shared track list is cleared before filling and again right after the menu is built,
        // so other tests see it empty.
        App.getPlayer().getTracks().removeAllElements();
        for (int i = 0; i < names.length; i++) {
            App.getPlayer().getTracks().addElement(new Track(names[i]));
        }
        Settings.viewMode = 2;
        Settings.playMode = 1;
        // Compared as a String with "4000": "3999" shows all four Tools items, "4000" only the
        // first two, as the end of this test checks.
        TTPod.version = "3999";
        MenuFactory.reset();
        Menu main = MenuFactory.getMenu("MAIN");
        App.getPlayer().getTracks().removeAllElements();
        assertEquals("Windows|Controls|View|Tools|Skin|Settings|More|Exit", describe(main));
        // The Windows submenu is not a copy of the track names: it has four items, Lyrics with a
        // hotkey label, and its last keeps Radio as key.
        assertEquals("Now playing|Music library|Lyrics (3)|Radio", describe(sub(main, 0)));
        assertEquals("Radio", sub(main, 0).getItem(3).getKey());
        // Labels follow Format: a plain key gives "(5)", a held one "(hold 6)".
        assertEquals("Play (5)|Stop (0)|Fast forward (hold 6)|Rewind (hold 4)|Next (6)|Previous (4)|Volume up (2)|Volume down (8)",
                describe(sub(main, 1)));
        assertEquals("Auto|Portrait|Landscape*|Full screen", describe(sub(main, 2)));
        assertEquals("Sleep timer|Alarm|Memory|Key test", describe(sub(main, 3)));
        assertEquals("Repeat one ", sub(main, 5).getItem(6).getTitle());
        // MenuFactory.items exposes built items by index; entry 14 is expected disabled under
        // these settings.
        assertFalse(MenuFactory.items[14].isEnabled());

        TTPod.version = "4000";
        MenuFactory.reset();
        assertEquals("Sleep timer|Alarm", describe(sub(MenuFactory.getMenu("MAIN"), 3)));
    }

    @Test
    public void languageMenuListsBuiltInThenPhoneFiles() throws IOException {
        // An empty file is enough for the menu to list it under its name without the extension.
        phoneFile("lang/de.lng", "");
        Settings.langFile = "file:///e/TTPod/lang/de.lng";
        MenuFactory.reset();
        Menu lang = MenuFactory.getMenu("LANG");
        Settings.langFile = "/en.lng";
        // The built-in English comes first; de is checked because langFile pointed at it when the
        // menu was built.
        assertEquals("English|de*", describe(lang));
        assertEquals("resource://lang/en.lng", lang.getItem(0).getPath());
        assertEquals("file:///e/TTPod/lang/de.lng", lang.getItem(1).getKey());
    }

    @Test
    public void skinMenuListsFoldersAndTskFilesOnly() throws IOException {
        // The folder blue and red.tsk are listed and notes.txt is not, so the menu holds Default
        // plus two entries.
        phoneFile("skin/blue/skin.ini", "");
        phoneFile("skin/red.tsk", "");
        phoneFile("skin/notes.txt", "");
        Settings.skinFile = "file:///e/TTPod/skin/blue/skin.ini";
        MenuFactory.reset();
        Menu skin = MenuFactory.getMenu("SKIN");
        Settings.skinFile = "/default/";
        assertEquals(3, skin.size());
        assertEquals("Default", skin.getItem(0).getTitle());
        String rest = describe(skin).substring("Default|".length());
        // Directory listing order is not fixed, so either order of the two phone entries passes.
        assertTrue(rest, rest.equals("blue*|red") || rest.equals("red|blue*"));
    }

    @Test
    public void lyricsMenuChecks() {
        Settings.lyricWrap = true;
        Settings.lyricBold = false;
        Settings.lyricItalic = true;
        Settings.lyricShow = true;
        Settings.lyricAlign = Graphics.LEFT;
        MenuFactory.reset();
        Menu lyrics = MenuFactory.getMenu("LYRC");
        Settings.lyricAlign = Graphics.HCENTER;
        // With Graphics.LEFT set, Left is the checked alignment in the Font submenu.
        assertEquals("Search lyrics|Download lyrics|Adjust timing|Font|Delete|Wrap lines*", describe(lyrics));
        assertEquals("Bold|Outline*|Italic*|Centre|Left*|Right", describe(sub(lyrics, 3)));
    }

    @Test
    public void equalizerMenuChecksBuiltInOrOwnPreset() {
        Settings.eqValues = new String[]{"Mine", null, "Club", null};
        // Positive 3 means built-in preset 2, so Rock, the third of Player's presets, is checked.
        Settings.eqPreset = 3;
        MenuFactory.reset();
        Menu eq = MenuFactory.getMenu("EQ");
        assertEquals("Enable|Adjust|Presets|Save as|Edit", describe(eq));
        // Own presets follow the seven built-in ones, skipping null slots, so Mine and Club take
        // places eight and nine.
        assertEquals("Normal|Pop|Rock*|Jazz|Classical|Dance|Bass|Mine|Club", describe(sub(eq, 2)));
        // Save as and Edit show all four slots, "(empty)" for each null one.
        assertEquals("Mine|(empty)|Club|(empty)", describe(sub(eq, 3)));
        assertEquals("Mine|(empty)|Club|(empty)", describe(sub(eq, 4)));

        // Negative 3 means own slot 2, "Club", which is then checked in the Presets list.
        Settings.eqPreset = -3;
        MenuFactory.reset();
        assertEquals("Normal|Pop|Rock|Jazz|Classical|Dance|Bass|Mine|Club*", describe(sub(MenuFactory.getMenu("EQ"), 2)));
        Settings.eqValues = new String[4];
        Settings.eqPreset = 1;
    }

    @Test
    public void graphMenuChecksShuffleMode() {
        // A shuffle of -3 checks Artists, the third Shuffle by option.
        Settings.shuffle = -3;
        MenuFactory.reset();
        Menu graph = MenuFactory.getMenu("GRPH");
        Settings.shuffle = 0;
        assertEquals("Shuffle by|Visual effect", describe(graph));
        assertEquals("Tracks|Albums|Artists*", describe(sub(graph, 0)));
    }

    @Test
    public void listMenusRebuiltKeepSharedSubmenus() {
        Menu items = MenuFactory.getMenu("MITM");
        assertEquals("Enqueue|Play next|Edit|Playlists|Folders|Sort|Search|Close", describe(items));
        assertEquals("New playlist|Rename playlist|Delete playlist|Clear playlist", describe(sub(items, 3)));
        assertEquals("Close", describe(MenuFactory.getMenu("MLIB")));
        assertEquals("Open|Edit|Folders|Close", describe(MenuFactory.getMenu("MLST")));
        Menu files = MenuFactory.getMenu("FLST");
        assertEquals("Play|Add all|Enqueue|Open|Edit|Folders|Close", describe(files));
        // Building FLST emptied the MITM menu fetched earlier, as Menu.destroy does, while its
        // shared submenus kept their items; fetching MITM again rebuilds it.
        assertEquals(0, items.size());
        assertEquals("Open folder|Add folder|Scan folder|Refresh", describe(sub(files, 5)));
        items = MenuFactory.getMenu("MITM");
        assertEquals("Rename|Delete|Move|Properties", describe(sub(items, 2)));
        assertEquals("New playlist|Rename playlist|Delete playlist|Clear playlist", describe(sub(items, 3)));
    }

    @Test
    public void downloadManagerMenu() {
        assertEquals("Start all|Pause all|Start|Pause|Delete all|Delete task|Download folder",
                describe(MenuFactory.getMenu("DOWNLOADAMANAGE")));
    }

    @Test
    public void softKeyMenus() {
        // Each of these keys gives a titled menu with no items, matched by index with titles.
        String[] keys = {"EXIT", "RETN", "ENTRYMUSICWINDOW", "PLAYER", "OPEN", "DOWNLOAD", "PUCKER", "UNFOLD", "LOADCANCLE", "SEARCH"};
        String[] titles = {"Exit", "Back", "Music window", "Player", "Open", "Download", "Collapse", "Expand", "Cancel", "Search"};
        for (int i = 0; i < keys.length; i++) {
            Menu menu = MenuFactory.getMenu(keys[i]);
            assertEquals(keys[i], menu.getKey());
            assertEquals(titles[i], menu.getTitle());
            assertEquals(0, menu.size());
        }
        assertNull(MenuFactory.getMenu("NONE"));
        assertNull(MenuFactory.getMenu(null));
    }

    @Test
    public void errorPaths() {
        // A failed load returns false and leaves the English texts loaded earlier in place.
        assertFalse(Strings.load("file:///e/TTPod/lang/none.lng"));
        assertEquals("Menu", Strings.texts[5]);

        // With no phone folder the language and skin menus hold only their built-in entry,
        // checked.
        Settings.rootPath = "file:///e/Nowhere/";
        assertEquals("English*", describe(MenuFactory.getMenu("LANG")));
        assertEquals("Default*", describe(MenuFactory.getMenu("SKIN")));

        Menu main = MenuFactory.getMenu("MAIN");
        main.focus(3);
        // Fetching a menu again returns the same object with its focus back at 0.
        assertSame(main, MenuFactory.getMenu("MAIN"));
        assertEquals(0, main.getFocus());
    }
}
