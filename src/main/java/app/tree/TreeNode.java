package app.tree;

public abstract class TreeNode<T> {

    protected TreeNode(T node) {
        this.node = node;
    }

    public abstract void accept(TreeVisitor<T> visitor);

    /**
     * Get the value of the instance
     *
     * @return node
     */
    protected T getValue() {
        return node;
    }

    /**
     * Set once in the constructor and never reassigned.
     */
    private final T node;
}
