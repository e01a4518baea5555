/*
 * Declares index-based expand, collapse and query operations, plus visibility and selection
 * setters, that implementers supply; no behaviour here.
 */
package com.callevik.android.ui.form.fields;

public interface AccordionFormFieldListener {

    boolean isExpandedAt(int index);

    void expandAt(int index);

    void collapseAt(int index);

    void collapseAll();

    Integer getAccordianExpandedIndex();

    void setAddRowLinearLayoutVisibility(boolean visibility);

    void setSelectedAccordionIndex(int index);


}
