/*
 * Declares one callback that is passed an ExcelViewerFragment instance.
 */
package app.hilt.fragment;

public interface ExcelViewerListener {
    void onExcelViewerAttached(ExcelViewerFragment excelViewerFragment);
}
