package app.widget.items;

/**
 * One row of a widget's list.
 */
public final class ListItem {
    public String label;
    public String value;
}
