/**
 * One entry of a Menu: a fixed key, a changeable title, an optional file path and submenu, and
 * selectable, checked and enabled flags, which Example.print shows as [x], [ ] or (disabled).
 */
public class MenuItem {
    private final String key;
    private String title;
    private String path;
    private Menu subMenu;
    private boolean selectable;
    private boolean checked;
    private boolean enabled;

    public MenuItem(final String title) {
        this(null, title, null);
    }

    /**
     * Items start enabled, unselectable and unchecked; key, path and submenu may stay null, and
     * Example.print only descends into a non-null submenu.
     */
    public MenuItem(final String key, final String title, final Menu subMenu) {
        this.key = key;
        this.title = title;
        this.subMenu = subMenu;
        this.enabled = true;
    }

    public String getKey() {
        return this.key;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Replaces what getTitle returns, so an item already built can be relabelled in place.
     */
    public void setLabel(final String label) {
        this.title = label;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(final String path) {
        this.path = path;
    }

    public Menu getSubMenu() {
        return this.subMenu;
    }

    public void setSubMenu(final Menu subMenu) {
        this.subMenu = subMenu;
    }

    public boolean isSelectable() {
        return this.selectable;
    }

    public void setSelectable(final boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setChecked(final boolean checked) {
        this.checked = checked;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }
}
