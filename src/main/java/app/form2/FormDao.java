/*
 * Wraps an ORMLite DAO over the form table with lookups, role-filtered listings, counts and
 * deletes keyed by group and form ids. Most member-aware queries share one filter: the group id
 * plus archived=false and hidden=false, with adminOnly=false added unless the member's role string
 * is exactly ADMIN or SUPERADMIN. Listings sort by name, ignoring case. A SQLException is printed
 * and swallowed, and the method then returns null, false, 0 or a partial list, so callers must
 * check the result rather than expect an exception. Instances come only from the static create
 * factory, which hands the app container to BaseDao.
 */
package app.form2;

import android.util.Log;

import app.util.Checks;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.callevik.android.database.GenericRawRowMapper;
import com.callevik.android.models.FormSearchQuery;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelSchema;
import com.callevik.android.ApplicationFile;

import app.dao.BaseDao;
import app.util3.DateUtils2;
import navigation.AppContainer;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FormDao extends BaseDao<ModelForm, UUID> {

    /**
     * The one ORMLite DAO every query uses. getDao returns this same object, so this.dao and
     * getDao() reach the same table.
     */
    private final Dao<ModelForm, UUID> dao;

    /**
     * Private, so create is the only way to build an instance.
     */
    private FormDao(Dao<ModelForm, UUID> dao, AppContainer appContainer) {
        super(appContainer);
        this.dao = dao;
    }

    public static FormDao create(Dao<ModelForm, UUID> dao, AppContainer appContainer) {
        return new FormDao(dao, appContainer);
    }

    /**
     * True when at least one row has the form's formId. A failed query also gives false, so
     * failure looks like absence; form itself must be non-null.
     */
    public boolean formExists(ModelForm form) {
        List<ModelForm> forms = null;
        try {
            forms = this.dao.queryBuilder().where().eq("formId", form.getFormId()).query();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return forms != null && forms.size() > 0;
    }

    /**
     * Removes only the group's rows flagged adminOnly and leaves its other forms in place.
     */
    public void deleteAdminOnlyByGroup(UUID groupId) {
        try {
            DeleteBuilder<ModelForm, UUID> deleteBuilder = getDao().deleteBuilder();
            deleteBuilder.where()
                    .eq("groupId", groupId).and().eq("adminOnly", true);
            getDao().delete(deleteBuilder.prepare());
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes every form row of the group, whatever its flags.
     */
    public void deleteByGroup(UUID groupId) {
        try {
            DeleteBuilder<ModelForm, UUID> deleteBuilder = getDao().deleteBuilder();
            deleteBuilder.where().eq("groupId", groupId);
            getDao().delete(deleteBuilder.prepare());
        } catch (SQLException ex) {
            Log.d("rememberTag", "unable to change delete remember tag");
            ex.printStackTrace();
        }
    }

    /**
     * queryForFirst yields null when nothing matches; with no ordering, which row is returned is
     * not fixed if the same formId exists in several groups.
     */
    public ModelForm findByFormId(UUID formId) {
        ModelForm form = null;
        try {
            form = this.dao.queryBuilder().where().eq("formId", formId).queryForFirst();
        } catch (SQLException exc) {
            exc.printStackTrace();
        }
        return form;
    }

    /**
     * Filters on hidden only, so archived and admin-only forms of the group are included. Returns
     * null when the query fails.
     */
    public List<ModelForm> listVisibleByGroup(UUID groupId) {
        Log.d("", "");
        try {
            return this.dao.queryBuilder()
                    .orderByRaw("name COLLATE NOCASE")
                    .where()
                    .eq("groupId", groupId)
                    .and().eq("hidden", false)
                    .query();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * A null member gives null. getRole() is compared case-sensitively, so a role of "admin" takes
     * the restricted branch that drops admin-only forms.
     */
    public List<ModelForm> listByMember(ModelGroupMember member, UUID groupId) {
        if (member != null) {
            try {
                if (member.getRole().equals("ADMIN")
                        || member.getRole().equals("SUPERADMIN"))
                    return getDao().queryBuilder()
                            .orderByRaw("name COLLATE NOCASE")
                            .where()
                            .eq("groupId", groupId)
                            .and().eq("archived", false)
                            .and().eq("hidden", false)
                            .query();
                else {
                    return getDao().queryBuilder()
                            .orderByRaw("name COLLATE NOCASE")
                            .where()
                            .eq("groupId", groupId)
                            .and().eq("adminOnly", false)
                            .and().eq("archived", false)
                            .and().eq("hidden", false)
                            .query();
                }
            } catch (SQLException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Same query as findByFormId, but returns directly from inside the try.
     */
    public ModelForm findForm(UUID formId) {
        try {
            return this.dao.queryBuilder().where().eq("formId", formId).queryForFirst();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public ModelForm findByGroupAndForm(UUID groupId, UUID formId) {
        try {
            // Matches on both group and form. findByFormAndGroup runs the same query with its
            // parameters in the opposite order, so callers must pass ids in the order each
            // signature expects.
            return this.dao.queryBuilder().where().eq("groupId", groupId).and().eq("formId", formId).queryForFirst();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public ModelForm findByFormAndGroup(UUID formId, UUID groupId) {
        try {
            return this.dao.queryBuilder().where().eq("formId", formId).and().eq("groupId", groupId).queryForFirst();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    //get form without schema jsonobject
    public ModelForm.SubModelForm findSubModelForm(UUID formId, UUID groupId) {
        try {
            // Reads ten named columns without the schema column. The values are bound as strings
            // from UUID.toString(), and a null formId or groupId throws NullPointerException,
            // which the catch does not handle.
            String query = "select formId, groupId, name, parentSchemaIdentifier, childSchemaIdentifiers,formSetting, localisationMap, statuses, priorities, disableDelete " +
                    " from form where formId = ? and groupId = ?";

            // Position i types column i of the select list: two UUIDs, the name string, six
            // serializable columns and disableDelete as a nullable Boolean. Reordering either list
            // without the other breaks the mapping.
            DataType[] dataTypes = {DataType.UUID, DataType.UUID, DataType.STRING, DataType.SERIALIZABLE,
                    DataType.SERIALIZABLE, DataType.SERIALIZABLE, DataType.SERIALIZABLE,
                    DataType.SERIALIZABLE, DataType.SERIALIZABLE, DataType.BOOLEAN_OBJ};
            // GenericRawRowMapper builds each SubModelForm from the typed row. getFirstResult
            // gives the first row or null when none match.
            return this.dao.queryRaw(query, dataTypes, new GenericRawRowMapper<ModelForm.SubModelForm>(ModelForm.SubModelForm.class),
                    formId.toString(), groupId.toString()).getFirstResult();

        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public ModelForm findSchema(UUID formId) {
        try {
            // Only the schema column is requested, so other fields of the returned form are not
            // loaded from the row.
            return getDao().queryBuilder().selectColumns("schema")
                    .where().eq("formId", formId).queryForFirst();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public List<ModelForm> listFormSummaries(ModelGroupMember member, UUID groupId) {
        if (member != null) {
            try {
                // Same filters as listByMember, but reads just five summary columns, so other
                // fields of each result are not loaded.
                if (member.getRole().equals("ADMIN")
                        || member.getRole().equals("SUPERADMIN"))
                    return this.dao.queryBuilder()
                            .orderByRaw("name COLLATE NOCASE")
                            .selectColumns("companyId", "formId", "groupId", "name", "localisationMap")
                            .where()
                            .eq("groupId", groupId)
                            .and().eq("archived", false)
                            .and().eq("hidden", false)
                            .query();
                else
                    return this.dao.queryBuilder()
                            .orderByRaw("name COLLATE NOCASE")
                            .selectColumns("companyId", "formId", "groupId", "name", "localisationMap")
                            .where()
                            .eq("groupId", groupId)
                            .and().eq("adminOnly", false)
                            .and().eq("archived", false)
                            .and().eq("hidden", false)
                            .query();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    // get the summaries of the given forms that the member may access
    public List<ModelForm> filterAccessible(ModelGroupMember member, UUID groupId, ArrayList<UUID> ids) {
        // Starts empty, so a null member yields an empty list rather than null. If a query fails
        // partway, the summaries gathered so far are returned.
        List<ModelForm> fetchFormSummaries = new ArrayList<>();
        if (member != null) {
            try {
                if (!(member.getRole().equals("ADMIN")
                        || member.getRole().equals("SUPERADMIN"))) {
                    // Runs one query per id, and in() with a single value acts as equality. The
                    // results follow the order of ids, and a repeated id gives a repeated entry.
                    for (UUID id : ids) {
                        ModelForm fetchFormSummary = getDao().queryBuilder()
                                .orderByRaw("name COLLATE NOCASE")
                                .selectColumns("companyId", "formId", "groupId", "name", "localisationMap")
                                .where()
                                .eq("groupId", groupId)
                                .and().eq("adminOnly", false)
                                .and().eq("archived", false)
                                .and().eq("hidden", false)
                                .and().in("formId", id)
                                .queryForFirst();
                        // Ids with no matching row, or whose form is filtered out, add nothing.
                        // The result can be shorter than ids; for example, three ids with one
                        // admin-only form give two entries.
                        if (Checks.isNotNull(fetchFormSummary))
                            fetchFormSummaries.add(fetchFormSummary);
                    }
                } else {
                    for (UUID id : ids) {
                        ModelForm fetchFormSummary = getDao().queryBuilder()
                                .orderByRaw("name COLLATE NOCASE")
                                .selectColumns("companyId", "formId", "groupId", "name", "localisationMap")
                                .where()
                                .eq("groupId", groupId)
                                .and().eq("archived", false)
                                .and().eq("hidden", false)
                                .and().in("formId", id)
                                .queryForFirst();
                        if (Checks.isNotNull(fetchFormSummary))
                            fetchFormSummaries.add(fetchFormSummary);
                    }
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return fetchFormSummaries;
    }

    /**
     * countOf returns a long, cast to int here. The ordering and selected column do not change the
     * count. A null member or a failed query gives 0.
     */
    public int countForms(ModelGroupMember member, UUID groupId) {
        if (member != null) {
            try {
                if (member.getRole().equals("ADMIN") || member.getRole().equals("SUPERADMIN"))
                    return (int) this.dao.queryBuilder()
                            .orderByRaw("name COLLATE NOCASE")
                            .selectColumns("groupId")
                            .where()
                            .eq("groupId", groupId).and()
                            .eq("archived", false).and()
                            .eq("hidden", false)
                            .countOf();
                else {
                    return (int) this.dao.queryBuilder()
                            .orderByRaw("name COLLATE NOCASE")
                            .selectColumns("groupId")
                            .where()
                            .eq("groupId", groupId).and()
                            .eq("adminOnly", false).and().eq("archived", false).and().eq("hidden", false)
                            .countOf();
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return 0;
    }

    public ModelForm findFormDetails(UUID formId) {
        try {
            // Loads six columns, including masterDataSyncedTimeStamps, without the schema.
            return this.dao.queryBuilder()
                    .selectColumns("formId", "groupId", "name", "localisationMap", "formSetting", "masterDataSyncedTimeStamps")
                    .where().eq("formId", formId).queryForFirst();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public boolean hasAnyForm(ModelGroupMember member, UUID groupId) {
        try {
            ModelForm form;
            // Unlike the other member queries, a null member or null role does not end early. It
            // falls into the restricted branch, so only non-admin-only forms count.
            if (Checks.isNotNull(member) && Checks.isNotNull(member.getRole()) && (member.getRole().equals("ADMIN") || member.getRole().equals("SUPERADMIN")))
                form = this.dao.queryBuilder().orderByRaw("name COLLATE NOCASE")
                        .where().eq("groupId", groupId).and()
                        .eq("archived", false).and().eq("hidden", false).queryForFirst();
            else
                form = this.dao.queryBuilder().orderByRaw("name COLLATE NOCASE")
                        .where().eq("groupId", groupId).and()
                        .eq("adminOnly", false).and().eq("archived", false).and()
                        .eq("hidden", false).queryForFirst();
            // Only whether any row came back matters; the first by name is fetched just to test
            // for null.
            return form != null;
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public boolean isFormUpdatable(UUID formId) {
        try {
            ModelForm form = this.dao.queryBuilder().selectColumns("updatable")
                    .where().eq("formId", formId).queryForFirst();
            // False when no row has this formId or when the stored flag is false.
            return form != null && form.isUpdatable();
        } catch (SQLException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public void updateQueryDateRanges(ModelForm form) {
        // Does nothing when the form has no queries. Otherwise each query's start and end are
        // reset relative to the current time and saved.
        if (form.getQueries() != null && form.getQueries().size() > 0) {
            for (FormSearchQuery dateQuery : form.getQueries()){
                final ArrayList<String> propertyNameSet = new ArrayList<String>();
                // The form's schema is converted to a ModelSchema through the application's object
                // mapper, once for each query in the loop.
                ModelSchema modelSchema = ApplicationFile.getInstance().getObjectMapper().convertValue(form.getSchema(), ModelSchema.class);
                propertyNameSet.addAll(modelSchema.getProperties().keySet());
                // Index 0 is taken as the start and index 1 as the end, so the returned list must
                // hold at least two values.
                ArrayList<Long> dateLongValues = DateUtils2.getDateRange(System.currentTimeMillis(), 0, dateQuery.getDateRange());
                dateQuery.setStartDate(dateLongValues.get(0));
                dateQuery.setEndDate(dateLongValues.get(1));
                // Persists each query as soon as its dates are set, so an exception on a later
                // query leaves the earlier ones already updated.
                dateQuery.save();
            }
        }
    }
    public Dao<ModelForm, UUID> getDao() {
        return this.dao;
    }

    // ---- the names the callers use for the queries above ----

    public ArrayList<ModelForm> getAccessibleForms(ModelGroupMember member, UUID groupId) {
        // Copies the list into an ArrayList for callers that need that type. A null from
        // listByMember stays null.
        List<ModelForm> forms = listByMember(member, groupId);
        return forms == null ? null : new ArrayList<>(forms);
    }
}
