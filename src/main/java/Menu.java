/*
 * A titled list of MenuItems, optionally keyed, kept in the order they were added, with a focus
 * index that select and focus set and destroy resets to 0.
 */
import java.util.Vector;

public class Menu {
    private final String key;
    private final String title;
    private final Vector items;
    /**
     * Index of the focused item; it starts at 0 and is never checked against size(), so callers
     * must pass valid indexes.
     */
    private int focus;

    public Menu(final String key, final String title) {
        this.key = key;
        this.title = title;
        this.items = new Vector();
    }

    public Menu(final String title) {
        this(null, title);
    }

    public Menu() {
        this(null, null);
    }

    public String getKey() {
        return this.key;
    }

    public String getTitle() {
        return this.title;
    }

    public int size() {
        return this.items.size();
    }

    public MenuItem getItem(final int i) {
        return (MenuItem) this.items.elementAt(i);
    }

    public int getFocus() {
        return this.focus;
    }

    public void add(final MenuItem item) {
        this.items.addElement(item);
    }

    /**
     * Moves the focus to i, then returns that item; elementAt throws for any i outside
     * 0..size()-1.
     */
    public MenuItem select(final int i) {
        this.focus = i;
        return this.getItem(i);
    }

    public void focus(final int i) {
        this.focus = i;
    }

    // empties this menu only: its items and their submenus are shared with other menus
    public void destroy() {
        this.items.removeAllElements();
        this.focus = 0;
    }
}
