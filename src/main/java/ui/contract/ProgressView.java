/*
 * View contract for reporting float progress plus the current step and page.
 */
package ui.contract;

public interface ProgressView {

    void setProgress(float progress);

    void showStep(int step);

    void showPage(int page);
}
