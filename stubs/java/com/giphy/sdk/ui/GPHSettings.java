// Stand-in for the GIPHY SDK's GPHSettings, not the real one: the picker settings, kept as given.
package com.giphy.sdk.ui;

import com.giphy.sdk.ui.themes.GPHTheme;
import com.giphy.sdk.ui.themes.GridType;

public class GPHSettings {
    private GPHTheme theme = GPHTheme.Automatic;
    private GridType gridType = GridType.waterfall;
    private int stickerColumnCount = 3;
    private boolean enableDynamicText, enablePartnerProfiles, showConfirmationScreen;
    private GPHContentType selectedContentType = GPHContentType.gif;
    private GPHContentType[] mediaTypeConfig = {GPHContentType.gif, GPHContentType.sticker, GPHContentType.text, GPHContentType.emoji};

    public void setTheme(GPHTheme theme) { this.theme = theme; }
    public void setGridType(GridType gridType) { this.gridType = gridType; }
    public void setStickerColumnCount(int count) { this.stickerColumnCount = count; }
    public void setEnableDynamicText(boolean enable) { this.enableDynamicText = enable; }
    public void setEnablePartnerProfiles(boolean enable) { this.enablePartnerProfiles = enable; }
    public void setShowConfirmationScreen(boolean show) { this.showConfirmationScreen = show; }
    public void setSelectedContentType(GPHContentType type) { this.selectedContentType = type; }
    public GPHContentType getSelectedContentType() { return selectedContentType; }
    public void setMediaTypeConfig(GPHContentType[] types) { this.mediaTypeConfig = types.clone(); }
}
