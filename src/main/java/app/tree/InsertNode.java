/*
 * Script entry for an added value, dispatched to the visitor's visitInserted callback.
 */
package app.tree;

public class InsertNode<T> extends TreeNode<T> {

    public InsertNode(T node) {
        super(node);
    }

    @Override
    public void accept(TreeVisitor<T> visitor) {
        visitor.visitInserted(getValue());
    }
}
