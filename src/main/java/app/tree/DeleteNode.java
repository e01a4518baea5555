/*
 * Script entry for a removed value, dispatched to the visitor's visitDeleted callback.
 */
package app.tree;

public class DeleteNode<T> extends TreeNode<T> {
    public DeleteNode(T node) {
        super(node);
    }

    @Override
    public void accept(TreeVisitor<T> visitor) {
        visitor.visitDeleted(getValue());
    }
}
