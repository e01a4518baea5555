/*
 * Callbacks an edit script replays in order, one for each inserted, deleted or kept value.
 */
package app.tree;

public interface TreeVisitor<T> {
    void    visitInserted(T node);
    void    visitDeleted(T node);
    void    visitKept(T node);
}
