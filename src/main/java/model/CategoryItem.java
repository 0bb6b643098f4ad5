package model;

/**
 * A genre tile: its name and either a drawable id or a colour int, as the adapter showing it reads.
 */
public class CategoryItem {
    private String name;
    private int icon;

    public CategoryItem(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return this.name;
    }

    public int getIcon() {
        return this.icon;
    }
}
