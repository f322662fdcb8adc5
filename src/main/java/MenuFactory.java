/*
 * Builds the player's popup menus from one shared table of menu items and hands them out by string
 * key. reset() must run first: it destroys every cached menu and refills the item table from the
 * current localized texts and hotkey labels. getMenu() then picks a case by key. Some keys get a
 * fresh one-entry menu on each call. Others are built once into a slot of the menu cache and only
 * refocused afterwards. The context menus share one slot and are rebuilt on every call. Submenus
 * are hung on the shared items with setSubMenu, so one item carries its submenu into every menu
 * that holds it. The skin and language lists merge entries from a bundled idx.ini with entries
 * found in a folder under Settings.rootPath.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Graphics;

public final class MenuFactory {
    /**
     * Item table read by fixed position, at indexes up to 123 in getMenu. It is null until reset()
     * fills it, and every builder here dereferences it without a check.
     */
    public static MenuItem[] items;
    /**
     * Menu cache by slot: 0 main, 1 the context menu for MITM/MLIB/MLST/FLST, 2 lyrics, 3
     * equalizer, 4 skins, 5 languages, 6 GRPH, 8 download management. reset() empties all slots.
     */
    private static final Menu[] menus = new Menu[9];

    /**
     * Dispatches on exact, case-sensitive key equality. A null key or any key not listed falls
     * through to return null.
     */
    public static Menu getMenu(String key) {
        if (key != null) {
            if (key.equals("MAIN")) {
                int i;
                // The main menu and all its submenus are built only on the first call after
                // reset(). Later calls just refocus the first entry, so setting changes made in
                // between are not shown until the next reset().
                if (MenuFactory.menus[0] == null) {
                    MenuFactory.menus[0] = new Menu("MAIN", Strings.texts[5]);
                    for (i = 0; i < 4; ++i) {
                        MenuFactory.menus[0].add(MenuFactory.items[i]);
                    }
                    MenuFactory.menus[0].add(MenuFactory.items[7]);
                    MenuFactory.menus[0].add(MenuFactory.items[4]);
                    MenuFactory.menus[0].add(MenuFactory.items[103]);
                    MenuFactory.menus[0].add(MenuFactory.items[8]);
                    // Window submenu: items 9 and 10 first, then one entry per qualifying track,
                    // with a title taken from item 0.
                    final Menu windowMenu = new Menu(MenuFactory.items[0].getTitle());
                    windowMenu.add(MenuFactory.items[9]);
                    windowMenu.add(MenuFactory.items[10]);
                    final Vector tracks;
                    // A null or empty track list leaves the window submenu with only items 9 and
                    // 10.
                    if ((tracks = App.getPlayer().getTracks()) != null && tracks.size() != 0) {
                        // Tracks at positions 0 and 1 are never listed, and a track named
                        // "MusicWin" is skipped as well.
                        for (int j = 2; j < tracks.size(); ++j) {
                            final Track track;
                            final String name;
                            if ((track = (Track) tracks.elementAt(j)) != null && (name = track.getName()) != null && !name.equals("MusicWin")) {
                                // Looks for one of items 11..14, whose keys reset() sets to
                                // App.windowNames[0..3]. The first match is added and the loop
                                // stops with i below 15.
                                for (i = 11; i < 15; ++i) {
                                    if (name.equals(MenuFactory.items[i].getKey())) {
                                        windowMenu.add(MenuFactory.items[i]);
                                        break;
                                    }
                                }
                                // i reaches 15 only when the name matched none of items 11..14.
                                // That track gets a new item whose key and title are both its
                                // name.
                                if (i == 15) {
                                    windowMenu.add(new MenuItem(name, name, null));
                                }
                            }
                        }
                        // i is not reset here. It resumes at the value the loop above left behind,
                        // which is 15 when the last examined track matched nothing, and then this
                        // loop adds nothing.
                        while (i < 15) {
                            for (int k = 2; k < tracks.size(); ++k) {
                                final Track track;
                                final String name;
                                if ((track = (Track) tracks.elementAt(k)) != null && (name = track.getName()) != null && name.equals(MenuFactory.items[i].getKey())) {
                                    windowMenu.add(MenuFactory.items[i]);
                                }
                            }
                            ++i;
                        }
                    }
                    MenuFactory.items[0].setSubMenu(windowMenu);
                    final Menu controlMenu = new Menu(MenuFactory.items[1].getTitle());
                    // Control submenu: items 15..22, whose labels carry the playback hotkeys set
                    // by reset().
                    for (int l = 15; l < 23; ++l) {
                        controlMenu.add(MenuFactory.items[l]);
                    }
                    MenuFactory.items[1].setSubMenu(controlMenu);
                    final Menu viewMenu = new Menu(MenuFactory.items[2].getTitle());
                    // View submenu: items 23..26, made checkable.
                    for (int n = 23; n < 27; ++n) {
                        MenuFactory.items[n].setSelectable(true);
                        viewMenu.add(MenuFactory.items[n]);
                    }
                    MenuFactory.items[2].setSubMenu(viewMenu);
                    // Checks the entry that select returns for Settings.viewMode.
                    viewMenu.select(Settings.viewMode).setChecked(true);
                    final Menu toolMenu = new Menu(MenuFactory.items[3].getTitle());
                    // versions below "4000" also get items 31 and 32
                    int end = 29;
                    // This is lexicographic String order, not numeric. For example, "399" and also
                    // "10000" both sort before "4000", so both take end 33.
                    if ("4000".compareTo(TTPod.version) > 0) {
                        end = 33;
                    }
                    for (int n = 27; n < end; ++n) {
                        // Items 29 and 30 are never added, so the tool menu holds 27 and 28, plus
                        // 31 and 32 when end is 33.
                        if (n != 29 && n != 30) {
                            toolMenu.add(MenuFactory.items[n]);
                        }
                    }
                    MenuFactory.items[3].setSubMenu(toolMenu);
                    final Menu screenMenu;
                    (screenMenu = new Menu()).add(MenuFactory.items[33]);
                    screenMenu.add(MenuFactory.items[34]);
                    for (int n = 106; n < 109; ++n) {
                        screenMenu.add(MenuFactory.items[n]);
                    }
                    MenuFactory.items[102].setSubMenu(screenMenu);
                    final Menu settingsMenu;
                    (settingsMenu = new Menu(MenuFactory.items[4].getTitle())).add(MenuFactory.items[5]);
                    settingsMenu.add(MenuFactory.items[6]);
                    settingsMenu.add(MenuFactory.items[102]);
                    settingsMenu.add(MenuFactory.items[104]);
                    // Item 38 is made checkable here, but its checked state is not set in this
                    // builder.
                    MenuFactory.items[38].setSelectable(true);
                    settingsMenu.add(MenuFactory.items[38]);
                    settingsMenu.add(MenuFactory.items[36]);
                    settingsMenu.add(MenuFactory.items[39]);
                    settingsMenu.add(MenuFactory.items[103]);
                    MenuFactory.items[4].setSubMenu(settingsMenu);
                    final Menu displayMenu = new Menu(MenuFactory.items[5].getTitle());
                    // Display submenu: items 41..46 and then 96, hung on item 5.
                    for (int n2 = 41; n2 < 47; ++n2) {
                        displayMenu.add(MenuFactory.items[n2]);
                    }
                    displayMenu.add(MenuFactory.items[96]);
                    MenuFactory.items[5].setSubMenu(displayMenu);
                    final Menu moreMenu;
                    (moreMenu = new Menu(MenuFactory.items[103].getTitle())).add(MenuFactory.items[121]);
                    moreMenu.add(MenuFactory.items[40]);
                    moreMenu.add(MenuFactory.items[97]);
                    moreMenu.add(MenuFactory.items[109]);
                    moreMenu.add(MenuFactory.items[120]);
                    moreMenu.add(MenuFactory.items[122]);
                    moreMenu.add(MenuFactory.items[47]);
                    MenuFactory.items[103].setSubMenu(moreMenu);
                    final Menu playbackMenu = new Menu(MenuFactory.items[104].getTitle());
                    MenuFactory.items[105].setSelectable(true);
                    // Any positive shuffle value checks item 105. Zero or a negative value leaves
                    // it clear.
                    MenuFactory.items[105].setChecked(Settings.shuffle > 0);
                    playbackMenu.add(MenuFactory.items[105]);
                    playbackMenu.add(MenuFactory.items[123]);
                    MenuFactory.items[35].setSelectable(true);
                    MenuFactory.items[35].setChecked(Settings.showTime);
                    playbackMenu.add(MenuFactory.items[35]);
                    MenuFactory.items[98].setSelectable(true);
                    MenuFactory.items[98].setChecked(Settings.showLyrics);
                    playbackMenu.add(MenuFactory.items[98]);
                    MenuFactory.items[104].setSubMenu(playbackMenu);
                    // These calls reuse the cached language and skin menus, so items 6 and 7 open
                    // the same Menu objects as keys "LANG" and "SKIN". If those were built
                    // earlier, they are also refocused.
                    MenuFactory.items[6].setSubMenu(getLangMenu());
                    MenuFactory.items[7].setSubMenu(getSkinMenu());
                    if (Settings.playMode == 0) {
                        MenuFactory.items[39].setLabel(Strings.texts[49]);
                    } else {
                        MenuFactory.items[39].setLabel(Strings.texts[48]);
                    }
                    MenuFactory.items[39].setLabel(MenuFactory.items[39].getTitle() + ' ' + Format.format(Settings.hotkeys[17], false));
                    MenuFactory.items[14].setEnabled(false);
                    MenuFactory.items[37].setSelectable(true);
                    MenuFactory.items[37].setChecked(Settings.lyricsOff);
                } else {
                    // Only the focus is reset; the cached entries and checks stay as they were
                    // built.
                    MenuFactory.menus[0].focus(0);
                }
                return MenuFactory.menus[0];
            } else if (key.equals("EXIT")) {
                return new Menu("EXIT", Strings.texts[14]);
            } else if (key.equals("RETN")) {
                return new Menu("RETN", Strings.texts[4]);
            } else if (key.equals("LANG")) {
                return getLangMenu();
            } else if (key.equals("LYRC")) {
                return getLyricsMenu();
            } else if (key.equals("MITM")) {
                // MITM, MLIB, MLST and FLST all share slot 1. Each call destroys the menu held
                // there and builds a new one, so a menu returned by an earlier call for any of
                // these keys is destroyed as well.
                if (MenuFactory.menus[1] != null) {
                    MenuFactory.menus[1].destroy();
                }
                MenuFactory.menus[1] = new Menu("MITM", Strings.texts[68]);
                MenuFactory.menus[1].add(MenuFactory.items[55]);
                MenuFactory.menus[1].add(MenuFactory.items[56]);
                MenuFactory.menus[1].add(MenuFactory.items[57]);
                MenuFactory.menus[1].add(MenuFactory.items[50]);
                MenuFactory.menus[1].add(MenuFactory.items[51]);
                MenuFactory.menus[1].add(MenuFactory.items[59]);
                MenuFactory.menus[1].add(MenuFactory.items[60]);
                MenuFactory.menus[1].add(MenuFactory.items[52]);
                // The edit submenu on item 57 (items 99, 58, 86, 100) is built once and then kept
                // on the item until reset() replaces the table.
                if (MenuFactory.items[57].getSubMenu() == null) {
                    final Menu editMenu;
                    (editMenu = new Menu(MenuFactory.items[57].getTitle())).add(MenuFactory.items[99]);
                    editMenu.add(MenuFactory.items[58]);
                    editMenu.add(MenuFactory.items[86]);
                    editMenu.add(MenuFactory.items[100]);
                    MenuFactory.items[57].setSubMenu(editMenu);
                }
                // Attaches the submenus of items 51 and 50. Both helpers do nothing when the
                // submenu already exists.
                addFolderItems();
                addPlaylistItems();
                return MenuFactory.menus[1];
            } else if (key.equals("MLIB")) {
                if (MenuFactory.menus[1] != null) {
                    MenuFactory.menus[1].destroy();
                }
                MenuFactory.menus[1] = new Menu("MLIB", Strings.texts[68]);
                // MLIB gets only item 52, and it does not attach the folder submenu.
                MenuFactory.menus[1].add(MenuFactory.items[52]);
                return MenuFactory.menus[1];
            } else if (key.equals("MLST")) {
                if (MenuFactory.menus[1] != null) {
                    MenuFactory.menus[1].destroy();
                }
                MenuFactory.menus[1] = new Menu("MLST", Strings.texts[68]);
                MenuFactory.menus[1].add(MenuFactory.items[49]);
                MenuFactory.menus[1].add(MenuFactory.items[101]);
                MenuFactory.menus[1].add(MenuFactory.items[51]);
                MenuFactory.menus[1].add(MenuFactory.items[52]);
                addFolderItems();
                return MenuFactory.menus[1];
            } else if (key.equals("SKIN")) {
                return getSkinMenu();
            } else if (key.equals("FLST")) {
                if (MenuFactory.menus[1] != null) {
                    MenuFactory.menus[1].destroy();
                }
                MenuFactory.menus[1] = new Menu("FLST", Strings.texts[68]);
                MenuFactory.menus[1].add(MenuFactory.items[95]);
                MenuFactory.menus[1].add(MenuFactory.items[54]);
                MenuFactory.menus[1].add(MenuFactory.items[55]);
                MenuFactory.menus[1].add(MenuFactory.items[49]);
                MenuFactory.menus[1].add(MenuFactory.items[101]);
                MenuFactory.menus[1].add(MenuFactory.items[51]);
                MenuFactory.menus[1].add(MenuFactory.items[52]);
                addFolderItems();
                return MenuFactory.menus[1];
            } else if (key.equals("EQ")) {
                return getEqMenu();
            } else if (key.equals("GRPH")) {
                return getGraphMenu();
            } else if (key.equals("ENTRYMUSICWINDOW")) {
                return new Menu("ENTRYMUSICWINDOW", Strings.texts[294]);
            } else if (key.equals("PLAYER")) {
                return new Menu("PLAYER", Strings.texts[295]);
            } else if (key.equals("OPEN")) {
                return new Menu("OPEN", Strings.texts[73]);
            } else if (key.equals("DOWNLOAD")) {
                return new Menu("DOWNLOAD", Strings.texts[298]);
            } else if (key.equals("DOWNLOADAMANAGE")) {
                // Download management is cached in slot 8 and built once, with no refocus on later
                // calls.
                if (MenuFactory.menus[8] == null) {
                    MenuFactory.menus[8] = new Menu("DOWNLOADAMANAGE", Strings.texts[299]);
                    MenuFactory.menus[8].add(MenuFactory.items[116]);
                    MenuFactory.menus[8].add(MenuFactory.items[117]);
                    MenuFactory.menus[8].add(MenuFactory.items[113]);
                    MenuFactory.menus[8].add(MenuFactory.items[114]);
                    MenuFactory.menus[8].add(MenuFactory.items[118]);
                    MenuFactory.menus[8].add(MenuFactory.items[115]);
                    MenuFactory.menus[8].add(MenuFactory.items[119]);
                }
                return MenuFactory.menus[8];
            } else if (key.equals("PUCKER")) {
                return new Menu("PUCKER", Strings.texts[300]);
            } else if (key.equals("UNFOLD")) {
                return new Menu("UNFOLD", Strings.texts[301]);
            } else if (key.equals("LOADCANCLE")) {
                return new Menu("LOADCANCLE", Strings.texts[3]);
            } else if (key.equals("SEARCH")) {
                return new Menu("SEARCH", Strings.texts[308]);
            }
        }
        return null;
    }

    /**
     * Hangs items 64..67 on item 51 the first time only. Later calls leave the existing submenu
     * untouched.
     */
    private static void addFolderItems() {
        if (MenuFactory.items[51].getSubMenu() == null) {
            final Menu menu;
            (menu = new Menu(MenuFactory.items[51].getTitle())).add(MenuFactory.items[64]);
            menu.add(MenuFactory.items[65]);
            menu.add(MenuFactory.items[66]);
            menu.add(MenuFactory.items[67]);
            MenuFactory.items[51].setSubMenu(menu);
        }
    }

    /**
     * Hangs items 61..63, plus a new item titled texts[211], on item 50 the first time only. That
     * last item exists only inside this submenu.
     */
    private static void addPlaylistItems() {
        if (MenuFactory.items[50].getSubMenu() == null) {
            final Menu menu;
            (menu = new Menu(MenuFactory.items[50].getTitle())).add(MenuFactory.items[61]);
            menu.add(MenuFactory.items[62]);
            menu.add(MenuFactory.items[63]);
            menu.add(new MenuItem(Strings.texts[211]));
            MenuFactory.items[50].setSubMenu(menu);
        }
    }

    /**
     * Builds the lyrics menu once into slot 2 and refocuses it on later calls. All check marks are
     * read from Settings only at build time.
     */
    private static Menu getLyricsMenu() {
        if (MenuFactory.menus[2] == null) {
            MenuFactory.menus[2] = new Menu("LYRC", Strings.texts[19]);
            int i;
            // Adds items 68..74 in order except 72, so the loop exits with i at 75.
            for (i = 68; i < 75; ++i) {
                if (i != 72) {
                    MenuFactory.menus[2].add(MenuFactory.items[i]);
                }
            }
            MenuFactory.items[72].setSelectable(true);
            // Item 72 is checked only when lyrics are on and bit 0 of Settings.flags is set. It is
            // greyed out whenever lyricsOff is true.
            MenuFactory.items[72].setChecked(!Settings.lyricsOff && (Settings.flags & 0x1) == 0x1);
            MenuFactory.items[72].setEnabled(!Settings.lyricsOff);
            MenuFactory.items[74].setSelectable(true);
            MenuFactory.items[74].setChecked(Settings.lyricWrap);
            final Menu menu = new Menu(MenuFactory.items[71].getTitle());
            // i is 75 here and becomes 76 after this line. Item 85 is then inserted second, giving
            // the style submenu the order 75, 85, 76, 77, 78, 79.
            MenuFactory.items[i].setSelectable(true);
            menu.add(MenuFactory.items[i++]);
            MenuFactory.items[85].setSelectable(true);
            menu.add(MenuFactory.items[85]);
            while (i < 80) {
                MenuFactory.items[i].setSelectable(true);
                menu.add(MenuFactory.items[i]);
                ++i;
            }
            MenuFactory.items[71].setSubMenu(menu);
            MenuFactory.items[75].setChecked(Settings.lyricBold);
            MenuFactory.items[76].setChecked(Settings.lyricItalic);
            MenuFactory.items[85].setChecked(Settings.lyricShow);
            // Items 77..79 act as one alignment choice: all are cleared, then one is checked for
            // HCENTER, LEFT or RIGHT. Any other lyricAlign value leaves all three clear.
            MenuFactory.items[77].setChecked(false);
            MenuFactory.items[78].setChecked(false);
            MenuFactory.items[79].setChecked(false);
            if (Settings.lyricAlign == Graphics.HCENTER) {
                MenuFactory.items[77].setChecked(true);
            } else if (Settings.lyricAlign == Graphics.LEFT) {
                MenuFactory.items[78].setChecked(true);
            } else if (Settings.lyricAlign == Graphics.RIGHT) {
                MenuFactory.items[79].setChecked(true);
            }
        } else {
            MenuFactory.menus[2].focus(0);
        }
        return MenuFactory.menus[2];
    }

    /**
     * Builds the equalizer menu once into slot 3. Unlike the other cached menus, it is not
     * refocused on later calls.
     */
    private static Menu getEqMenu() {
        if (MenuFactory.menus[3] == null) {
            MenuFactory.menus[3] = new Menu("EQ", Strings.texts[20]);
            for (int i = 80; i < 85; ++i) {
                MenuFactory.menus[3].add(MenuFactory.items[i]);
            }
            final Menu presetMenu = new Menu(Strings.texts[97]);
            // A positive eqPreset picks a built-in preset, counting from 1. For example, eqPreset
            // 2 checks the player preset at index 1.
            int n = Settings.eqPreset - 1;
            final String[] presets = App.getPlayer().getPresets();
            for (int j = 0; j < presets.length; ++j) {
                final MenuItem menuItem;
                (menuItem = new MenuItem(presets[j], presets[j], null)).setSelectable(true);
                presetMenu.add(menuItem);
                if (j == n) {
                    menuItem.setChecked(true);
                }
            }
            // A negative eqPreset picks a saved slot: -1 is slot 0 and -3 is slot 2. With eqPreset
            // 2, n becomes -3 and no slot matches, so only the built-in entry is checked. With 0,
            // nothing is checked in either loop.
            n = -Settings.eqPreset - 1;
            for (int k = 0; k < Settings.eqValues.length; ++k) {
                // Empty slots are skipped here, so saved entries follow the built-in presets
                // without gaps. The key is the slot index as text and the title is the stored
                // name.
                if (Settings.eqValues[k] != null) {
                    final MenuItem menuItem;
                    (menuItem = new MenuItem(String.valueOf(k), Settings.eqValues[k], null)).setSelectable(true);
                    presetMenu.add(menuItem);
                    if (k == n) {
                        menuItem.setChecked(true);
                    }
                }
            }
            MenuFactory.items[82].setSubMenu(presetMenu);
            final Menu saveMenu = new Menu(Strings.texts[98]);
            // Every slot gets an entry, including empty ones titled texts[105], so an entry's
            // position equals its slot index. That differs from the preset list above.
            for (int k = 0; k < Settings.eqValues.length; ++k) {
                final MenuItem menuItem;
                if (Settings.eqValues[k] != null) {
                    menuItem = new MenuItem(Settings.eqValues[k]);
                } else {
                    menuItem = new MenuItem(Strings.texts[105]);
                }
                saveMenu.add(menuItem);
            }
            MenuFactory.items[83].setSubMenu(saveMenu);
            final Menu editMenu = new Menu(Strings.texts[77]);
            // Same slot-per-entry layout as the save list, hung on item 84.
            for (int k = 0; k < Settings.eqValues.length; ++k) {
                final MenuItem menuItem;
                if (Settings.eqValues[k] != null) {
                    menuItem = new MenuItem(Settings.eqValues[k]);
                } else {
                    menuItem = new MenuItem(Strings.texts[105]);
                }
                editMenu.add(menuItem);
            }
            MenuFactory.items[84].setSubMenu(editMenu);
        }
        return MenuFactory.menus[3];
    }

    /**
     * Builds the GRPH menu once into slot 6, with items 89 and 90 and a submenu of items 91..93 on
     * item 89.
     */
    private static Menu getGraphMenu() {
        if (MenuFactory.menus[6] == null) {
            MenuFactory.menus[6] = new Menu("GRPH", Strings.texts[68]);
            int i;
            for (i = 89; i < 91; ++i) {
                MenuFactory.menus[6].add(MenuFactory.items[i]);
            }
            final Menu menu = new Menu(MenuFactory.items[89].getTitle());
            for (i = 91; i < 94; ++i) {
                MenuFactory.items[i].setSelectable(true);
                MenuFactory.items[i].setChecked(false);
                menu.add(MenuFactory.items[i]);
            }
            // Checks one of items 91..93 from the size of shuffle. Values 0, 1 and -1 all pick 91,
            // ±2 picks 92 and ±3 picks 93.
            MenuFactory.items[91 + Math.max(Math.abs(Settings.shuffle) - 1, 0)].setChecked(true);
            MenuFactory.items[89].setSubMenu(menu);
        }
        return MenuFactory.menus[6];
    }

    private static Menu getSkinMenu() {
        if (MenuFactory.menus[4] == null) {
            MenuFactory.menus[4] = new Menu("SKIN", Strings.texts[13]);
            String current;
            int n;
            // A skin file that does not end in .tsk (case ignored) is cut to its folder, keeping
            // the trailing slash, so it can match a folder entry's key. With no '/', n is 0 and
            // the name stays whole.
            if ((current = Settings.skinFile) != null && !current.toLowerCase().endsWith(".tsk") && (n = current.lastIndexOf('/') + 1) > 0) {
                current = current.substring(0, n);
            }
            // Bundled entries come first, with folder entries after them.
            loadIndex(MenuFactory.menus[4], "resource://skin", current);
            final String folder = Settings.rootPath + "skin/";
            final Enumeration list;
            // If the folder cannot be opened or listed, the cached menu keeps only the bundled
            // entries, and a later call will not retry the folder until reset() clears the slot.
            try {
                final FileConnection connection = (FileConnection) Connector.open(folder, Connector.READ);
                list = connection.list();
                connection.close();
            } catch (Exception ex) {
                return MenuFactory.menus[4];
            }
            while (list.hasMoreElements()) {
                final String name;
                // A name ending in '/' is a subfolder. Its key keeps the slash, so it can equal
                // the trimmed current value, and its title drops the slash.
                if ((name = (String) list.nextElement()).endsWith("/")) {
                    final MenuItem menuItem;
                    (menuItem = new MenuItem(folder + name, name.substring(0, name.length() - 1), null)).setSelectable(true);
                    if (menuItem.getKey().equals(current)) {
                        menuItem.setChecked(true);
                    }
                    MenuFactory.menus[4].add(menuItem);
                } else {
                    // Other files are listed only if they end in .tsk, case ignored. The title
                    // drops those four characters.
                    if (!name.toLowerCase().endsWith(".tsk")) {
                        continue;
                    }
                    final MenuItem menuItem;
                    (menuItem = new MenuItem(folder + name, name.substring(0, name.length() - 4), null)).setSelectable(true);
                    if (menuItem.getKey().equals(current)) {
                        menuItem.setChecked(true);
                    }
                    MenuFactory.menus[4].add(menuItem);
                }
            }
        } else {
            MenuFactory.menus[4].focus(0);
        }
        return MenuFactory.menus[4];
    }

    /**
     * Reads "title=key" lines from base + "/idx.ini" through Storage. If the file cannot be
     * opened, the menu is left as it was.
     */
    private static void loadIndex(final Menu menu, final String base, final String current) {
        final InputStream in;
        if ((in = Storage.open(base + "/idx.ini")) != null) {
            final LineReader lineReader = new LineReader(new Utf8Source(in));
            try {
                String line;
                while ((line = lineReader.readLine()) != null) {
                    final int n;
                    // Lines with no '=', or with '=' first (empty title), are skipped.
                    if ((n = line.indexOf('=')) <= 0) {
                        continue;
                    }
                    final MenuItem menuItem;
                    if ((menuItem = new MenuItem(line.substring(n + 1), line.substring(0, n), null)).getKey().startsWith("/")) {
                        menuItem.setPath(base + menuItem.getKey());
                    }
                    menuItem.setSelectable(true);
                    // The checked state compares the raw key, not the path, with current.
                    if (menuItem.getKey().equals(current)) {
                        menuItem.setChecked(true);
                    }
                    menu.add(menuItem);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                in.close();
            } catch (IOException ex2) {
                ex2.printStackTrace();
            }
        }
    }

    /**
     * Builds the language menu once into slot 5, with bundled entries first and then *.lng files
     * from the language folder. Later calls only refocus it.
     */
    private static Menu getLangMenu() {
        if (MenuFactory.menus[5] == null) {
            MenuFactory.menus[5] = new Menu("LANG", Strings.texts[12]);
            loadIndex(MenuFactory.menus[5], "resource://lang", Settings.langFile);
            final String folder = Settings.rootPath + "lang/";
            final Enumeration list;
            try {
                final FileConnection connection = (FileConnection) Connector.open(folder, Connector.READ);
                // The second argument leaves hidden files out of the listing.
                list = connection.list("*.lng", false);
                connection.close();
            } catch (Exception ex) {
                // If opening or listing fails, only the bundled entries are kept, and the folder
                // is not retried until reset().
                return MenuFactory.menus[5];
            }
            while (list.hasMoreElements()) {
                final String name = (String) list.nextElement();
                final MenuItem menuItem;
                (menuItem = new MenuItem(folder + name, name.substring(0, name.lastIndexOf('.')), null)).setSelectable(true);
                if (menuItem.getKey().equals(Settings.langFile)) {
                    menuItem.setChecked(true);
                }
                MenuFactory.menus[5].add(menuItem);
            }
        } else {
            MenuFactory.menus[5].focus(0);
        }
        return MenuFactory.menus[5];
    }

    /**
     * Destroys each cached menu and nulls its slot so the next getMenu call rebuilds it. The old
     * items are then dropped together with the submenus attached to them.
     */
    public static void reset() {
        for (int i = 0; i < MenuFactory.menus.length; ++i) {
            if (MenuFactory.menus[i] != null) {
                MenuFactory.menus[i].destroy();
                MenuFactory.menus[i] = null;
            }
        }
        // Labels are fixed from Strings.texts and Settings.hotkeys as of this call. Items 11..14
        // take App.windowNames[0..3] as keys for matching track names. Items 17 and 18 format
        // hotkeys 3 and 2 with 0x10000 set, while items 19 and 20 format the same slots without
        // it.
        MenuFactory.items = new MenuItem[]{new MenuItem(Strings.texts[6]), new MenuItem(Strings.texts[7]), new MenuItem(Strings.texts[8]), new MenuItem(Strings.texts[9]), new MenuItem(Strings.texts[10]), new MenuItem(Strings.texts[11]), new MenuItem(Strings.texts[12]), new MenuItem(Strings.texts[13]), new MenuItem(Strings.texts[14]), new MenuItem(Strings.texts[15]), new MenuItem(Strings.texts[16]), new MenuItem(App.windowNames[0], Strings.texts[17] + ' ' + Format.format(Settings.hotkeys[9], false), null), new MenuItem(App.windowNames[1], Strings.texts[18] + ' ' + Format.format(Settings.hotkeys[10], false), null), new MenuItem(App.windowNames[2], Strings.texts[19] + ' ' + Format.format(Settings.hotkeys[11], false), null), new MenuItem(App.windowNames[3], Strings.texts[20] + ' ' + Format.format(Settings.hotkeys[12], false), null), new MenuItem(Strings.texts[21] + ' ' + Format.format(Settings.hotkeys[0], false)), new MenuItem(Strings.texts[23] + ' ' + Format.format(Settings.hotkeys[1], false)), new MenuItem(Strings.texts[27] + ' ' + Format.format(Settings.hotkeys[3] | 0x10000, false)), new MenuItem(Strings.texts[26] + ' ' + Format.format(Settings.hotkeys[2] | 0x10000, false)), new MenuItem(Strings.texts[25] + ' ' + Format.format(Settings.hotkeys[3], false)), new MenuItem(Strings.texts[24] + ' ' + Format.format(Settings.hotkeys[2], false)), new MenuItem(Strings.texts[28] + ' ' + Format.format(Settings.hotkeys[13], false)), new MenuItem(Strings.texts[29] + ' ' + Format.format(Settings.hotkeys[14], false)), new MenuItem(Strings.texts[32]), new MenuItem(Strings.texts[30]), new MenuItem(Strings.texts[31]), new MenuItem(Strings.texts[33]), new MenuItem(Strings.texts[36]), new MenuItem(Strings.texts[37]), new MenuItem(Strings.texts[35]), new MenuItem(Strings.texts[34]), new MenuItem(Strings.texts[38]), new MenuItem(Strings.texts[39]), new MenuItem(Strings.texts[40] + ' ' + Format.format(Settings.hotkeys[5], false)), new MenuItem(Strings.texts[42] + ' ' + Format.format(Settings.hotkeys[6], false)), new MenuItem(Strings.texts[44] + ' ' + Format.format(Settings.hotkeys[15], false)), new MenuItem(Strings.texts[45] + ' ' + Format.format(Settings.hotkeys[8], false)), new MenuItem(Strings.texts[46] + ' ' + Format.format(Settings.hotkeys[16], false)), new MenuItem(Strings.texts[47] + ' ' + Format.format(Settings.hotkeys[7], false)), new MenuItem(Strings.texts[49] + ' ' + Format.format(Settings.hotkeys[17], false)), new MenuItem(Strings.texts[50]), new MenuItem(Strings.texts[51]), new MenuItem(Strings.texts[19]), new MenuItem(Strings.texts[52]), new MenuItem(Strings.texts[53]), new MenuItem(Strings.texts[54]), new MenuItem(Strings.texts[55]), new MenuItem(Strings.texts[56]), new MenuItem(Strings.texts[4]), new MenuItem(Strings.texts[69]), new MenuItem(Strings.texts[70]), new MenuItem(Strings.texts[71]), new MenuItem(Strings.texts[72]), new MenuItem(Strings.texts[16]), new MenuItem(Strings.texts[74]), new MenuItem(Strings.texts[75]), new MenuItem(Strings.texts[76]), new MenuItem(Strings.texts[77]), new MenuItem(Strings.texts[78]), new MenuItem(Strings.texts[79]), new MenuItem(Strings.texts[80]), new MenuItem(Strings.texts[81]), new MenuItem(Strings.texts[82]), new MenuItem(Strings.texts[83]), new MenuItem(Strings.texts[84]), new MenuItem(Strings.texts[85]), new MenuItem(Strings.texts[86]), new MenuItem(Strings.texts[87]), new MenuItem(Strings.texts[91]), new MenuItem(Strings.texts[92]), new MenuItem(Strings.texts[93]), new MenuItem(Strings.texts[101]), new MenuItem(Strings.texts[230]), new MenuItem(Strings.texts[78]), new MenuItem(Strings.texts[89]), new MenuItem(Strings.texts[154]), new MenuItem(Strings.texts[153]), new MenuItem(Strings.texts[103]), new MenuItem(Strings.texts[102]), new MenuItem(Strings.texts[104]), new MenuItem(Strings.texts[95]), new MenuItem(Strings.texts[96]), new MenuItem(Strings.texts[97]), new MenuItem(Strings.texts[98]), new MenuItem(Strings.texts[77]), new MenuItem(Strings.texts[166]), new MenuItem(Strings.texts[225]), new MenuItem(Strings.texts[216]), new MenuItem(Strings.texts[217]), new MenuItem(Strings.texts[218]), new MenuItem(Strings.texts[222]), new MenuItem(Strings.texts[0]), new MenuItem(Strings.texts[219]), new MenuItem(Strings.texts[220]), new MenuItem(Strings.texts[221]), new MenuItem(Strings.texts[21]), new MenuItem(Strings.texts[167]), new MenuItem(Strings.texts[168]), new MenuItem(Strings.texts[169]), new MenuItem(Strings.texts[226]), new MenuItem(Strings.texts[224]), new MenuItem(Strings.texts[77]), new MenuItem(Strings.texts[227]), new MenuItem(Strings.texts[228]), new MenuItem(Strings.texts[229]), new MenuItem(Strings.texts[223]), new MenuItem(Strings.texts[232]), new MenuItem(Strings.texts[233]), new MenuItem(Strings.texts[234]), new MenuItem(Strings.texts[235]), new MenuItem(Strings.texts[73]), new MenuItem(Strings.texts[295]), new MenuItem(Strings.texts[294]), new MenuItem(Strings.texts[296]), new MenuItem(Strings.texts[297]), new MenuItem(Strings.texts[302]), new MenuItem(Strings.texts[303]), new MenuItem(Strings.texts[304]), new MenuItem(Strings.texts[305]), new MenuItem(Strings.texts[306]), new MenuItem(Strings.texts[309]), new MenuItem(Strings.texts[99]), new MenuItem(Strings.texts[311]), new MenuItem(Strings.texts[326])};
    }
}
