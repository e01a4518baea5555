/*
 * Base class for ORMLite-persisted models. Each operation finds its Dao through SPOrmliteHelper,
 * keyed by the runtime class's simple name, so subclasses inherit delete, save and getDao without
 * their own DAO code. Failures are logged through AppLogger and never thrown to the caller.
 * toString renders the instance as JSON with the application's shared ObjectMapper, and the error
 * messages in delete and save embed that JSON.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.j256.ormlite.dao.Dao;
import com.callevik.android.database.SPOrmliteHelper;
import com.callevik.android.ApplicationFile;

import java.sql.SQLException;

import app.bridatro.AppLogger;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseModel {

    @JsonIgnore
    public void delete() {
        // The lookup key is getSimpleName, for example "Foo" for com.x.Foo, so the helper's
        // registry must use unqualified names.
        Dao dao = SPOrmliteHelper.getBaseDaoByModelClass(getClass().getSimpleName());
        if (dao != null) {
            try {
                dao.delete(this);
            } catch (SQLException e) {
                AppLogger.logException(new Exception("unable to delete instance of " + getClass().getCanonicalName() + " having value " + toString()));
            }
        } else {
                AppLogger.logException(new Exception("unable to get Dao for " + getClass().getCanonicalName()));
        }
    }
    @JsonIgnore
    @Deprecated
    public void save() {
        Dao dao = SPOrmliteHelper.getBaseDaoByModelClass(getClass().getSimpleName());
        if (dao != null) {
            try {
                // ORMLite's createOrUpdate inserts the row when its id is absent and updates it
                // otherwise.
                dao.createOrUpdate(this);
            }catch (SQLException e){
                AppLogger.logException(e);
                AppLogger.log(6,getClass().getCanonicalName(),"unable to save instance of "+getClass().getCanonicalName()+" having value "+toString());
            }

        }else {
            AppLogger.logException(new Exception("unable to get Dao for "+getClass().getCanonicalName()));
        }

    }

    @JsonIgnore
    @Override
    public String toString() {
        // If serialization fails, the stack trace is printed and the empty initial value is
        // returned.
        String dataAsjson = "";
        try {
            dataAsjson = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(this);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return dataAsjson;
    }

    @JsonIgnore
    public Dao getDao() {
        return SPOrmliteHelper.getBaseDaoByModelClass(getClass().getSimpleName());
    }
}
