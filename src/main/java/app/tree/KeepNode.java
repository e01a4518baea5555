/*
 * Script entry for an unchanged value, dispatched to the visitor's visitKept callback.
 */
package app.tree;

public class KeepNode<T> extends TreeNode<T> {

    public KeepNode(T node) {
        super(node);
    }

    @Override
    public void accept(TreeVisitor<T> visitor) {
        visitor.visitKept(getValue());
    }
}
