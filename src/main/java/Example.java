// The one short start of this library: it does the rest of the player's part and no more.
// It loads the language of Settings.langFile, builds the items and prints each menu whose key
// is given (MAIN when none) as a tree: [x] checked, [ ] selectable, (disabled) disabled.
public final class Example {
    public static void main(final String[] args) {
        // Menus take their titles from Strings.texts, so the language is loaded before reset
        // builds the items.
        if (!Strings.load(Settings.langFile)) {
            System.out.println("no language at " + Settings.langFile);
            return;
        }
        MenuFactory.reset();
        // With no arguments only MAIN is printed.
        final String[] keys = (args.length != 0) ? args : new String[]{"MAIN"};
        for (int i = 0; i < keys.length; ++i) {
            final Menu menu;
            // An unknown key gives null; it is reported and the remaining keys still print.
            if ((menu = MenuFactory.getMenu(keys[i])) == null) {
                System.out.println(keys[i] + ": no such menu");
            } else {
                System.out.println(menu.getTitle() + " {" + menu.getKey() + "}");
                print(menu, "  ");
            }
        }
    }

    private static void print(final Menu menu, final String indent) {
        for (int i = 0; i < menu.size(); ++i) {
            final MenuItem item = menu.getItem(i);
            final StringBuffer line = new StringBuffer(indent);
            if (item.isSelectable()) {
                line.append(item.isChecked() ? "[x] " : "[ ] ");
            }
            line.append(item.getTitle());
            if (item.getKey() != null) {
                line.append(" {").append(item.getKey()).append('}');
            }
            if (item.getPath() != null) {
                line.append(" <").append(item.getPath()).append('>');
            }
            if (!item.isEnabled()) {
                line.append(" (disabled)");
            }
            System.out.println(line);
            // Each submenu level adds four spaces, and a submenu shared by several items is
            // printed under each of them.
            if (item.getSubMenu() != null) {
                print(item.getSubMenu(), indent + "    ");
            }
        }
    }
}
