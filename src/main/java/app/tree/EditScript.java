package app.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * Entries keep the order of the add calls, and applyTo replays them in that order.
 */
public class EditScript<T> {
    public EditScript() {
        changeCount = 0;
        keepCount = 0;
        items = new ArrayList<TreeNode<T>>();
    }

    /*
     * Add a new DeleteNode to the class member items (ArrayList<TreeNode>) and increment the class member changeCount.
     */
    public void addDelete(DeleteNode<T> del) {
        items.add(del);
        changeCount += 1;
    }

    /*
     * Add a new InsertNode to the class member items (ArrayList<TreeNode>) and increment the class member changeCount.
     */
    public void addInsert(InsertNode<T> ins) {
        items.add(ins);
        changeCount += 1;
    }

    /*
     * Add a new KeepNode to the class member items (ArrayList<TreeNode>).
     */
    public void addKeep(KeepNode<T> keep) {
        items.add(keep);
        keepCount += 1;
    }

    public void applyTo(TreeVisitor<T> visitor) {
        for (TreeNode<T> node : items) node.accept(visitor);
    }

    private final List<TreeNode<T>> items;
    /**
     * keepCount counts keeps only, while changeCount counts inserts and deletes together.
     */
    private int keepCount;
    private int changeCount;
}
