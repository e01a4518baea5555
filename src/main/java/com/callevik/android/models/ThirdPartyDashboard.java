/*
 * A dashboard entry stored with ORMLite and read by Jackson, which skips unknown JSON properties.
 * It extends FormSearchQuery with a dashboard id as primary key, a type, a name, a URL and a group
 * id.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;

import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ThirdPartyDashboard extends FormSearchQuery {

    private static final long serialVersionUID = -7714829525189847393L;

    /**
     * The primary key: ORMLite identifies the row by this id on update and delete.
     */
    @DatabaseField(id = true)
    private UUID dashboardId;

    @DatabaseField
    private String type;

    @DatabaseField
    private String dashboardName;

    @DatabaseField
    private String url;

    /**
     * The overridden accessors below read and write this field, so callers going through
     * FormSearchQuery's getGroupId and setGroupId get this column's value.
     */
    @DatabaseField
    private UUID groupId;

    public UUID getDashboardId() {
        return dashboardId;
    }

    public void setDashboardId(UUID dashboardId) {
        this.dashboardId = dashboardId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDashboardName() {
        return dashboardName;
    }

    public void setDashboardName(String dashboardName) {
        this.dashboardName = dashboardName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public UUID getGroupId() {
        return groupId;
    }

    @Override
    public void setGroupId(UUID groupId) {
        this.groupId = groupId;
    }
}
