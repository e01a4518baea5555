package ui.tooltip;

import android.widget.PopupWindow;

/**
 * Adds no methods; any implementation can be passed wherever a PopupWindow dismiss listener is
 * expected.
 */
public interface TooltipDismissListener extends PopupWindow.OnDismissListener {
}
