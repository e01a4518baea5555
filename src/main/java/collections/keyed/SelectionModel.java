/*
 * Exposes column, row, item and page counts, plus the index and presence of a selection that
 * setSelected sets.
 */
package collections.keyed;

public interface SelectionModel<V> {

    int getColumnCount();

    int getRowCount();

    void setSelected(KeyedValue<V> selected);
    int getSelectedIndex();

    int getItemCount();
    int getPageSize();

    boolean hasSelection();
}
