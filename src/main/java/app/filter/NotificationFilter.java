/*
 * Holds one process-wide set of optional filters for user, group, company, form and network,
 * reached through getInstance. Each category pairs an enabled flag with its stored name, or name
 * and alias for groups. A set method turns the flag on and stores the value, and the matching
 * clear method turns it off and nulls the value. The matches methods read this shared state: a
 * disabled category yields true, and an enabled one compares the stored value with the argument
 * ignoring case.
 */
package app.filter;

import app.util.Checks;

public class NotificationFilter {
    private static NotificationFilter instance;
    private boolean groupEnabled;
    private boolean companyEnabled;
    private boolean userEnabled;
    private boolean formEnabled;
    private boolean networkEnabled;
    private String groupName = null;
    private String groupAlias = null;
    private String companyName = null;
    private String userName = null;
    private String formName = null;
    private String networkName = null;

    /**
     * Creates the instance lazily; the second null check inside the class lock means two threads
     * that both saw null still create only one instance.
     */
    public static NotificationFilter getInstance(){
        if (instance == null){
            synchronized (NotificationFilter.class){
                if (instance == null){
                    instance = new NotificationFilter();
                }
            }
        }
        return instance;
    }

    public boolean matchesUser(String user){
        if (Checks.not(userEnabled)) return true;

        // When enabled, the result is true only if the stored name and the argument are both
        // non-null and differ ignoring case; e.g. stored "alpha" with "ALPHA" gives false, with
        // "beta" gives true, and a null on either side gives false.
        return userName != null && user != null && Checks.not(userName.equalsIgnoreCase(user));
    }

    public boolean matchesGroup(String group, String alias){
        if (Checks.not(groupEnabled)) return true;

        // Either half is enough for true; each half needs both of its sides non-null and
        // different, so with only an alias set the name half is always false.
        return (groupName != null && group != null && Checks.not(groupName.equalsIgnoreCase(group))) ||
                (groupAlias != null && alias != null && Checks.not(groupAlias.equalsIgnoreCase(alias)));
    }

    public boolean matchesNetwork(String network){
        if (Checks.not(networkEnabled)) return true;

        return networkName != null && network != null && Checks.not(networkName.equalsIgnoreCase(network));
    }

    public boolean matchesForm(String form){
        if (Checks.not(formEnabled)) return true;

        return formName != null && form != null && Checks.not(formName.equalsIgnoreCase(form));
    }

    public boolean matchesCompany(String company){
        if (Checks.not(companyEnabled)) return true;

        return companyName != null && company != null && Checks.not(companyName.equalsIgnoreCase(company));
    }

    public void clearUser(){
        this.userEnabled = false;
        this.userName = null;
    }

    /**
     * Passing null still enables filtering, after which matchesUser returns false for every
     * argument.
     */
    public void setUser(String user){
        this.userEnabled = true;
        this.userName = user;
    }

    public void clearGroup(){
        this.groupEnabled = false;
        this.groupName = null;
        this.groupAlias = null;
    }

    public void clearNetwork(){
        this.networkEnabled = false;
        this.networkName = null;
    }

    public void setForm(String form){
        this.formEnabled = true;
        this.formName = form;
    }

    /**
     * Enables group filtering without touching an alias set earlier; only clearGroup resets both
     * name and alias.
     */
    public void setGroupName(String groupName){
        this.groupEnabled = true;
        this.groupName = groupName;
    }

    public void setNetwork(String network){
        this.networkEnabled = true;
        this.networkName = network;
    }

    public void clearForm(){
        this.formEnabled = false;
        this.formName = null;
    }

    public void clearCompany(){
        this.companyEnabled = false;
        this.companyName = null;
    }

    public void setCompany(String company){
        this.companyEnabled = true;
        this.companyName = company;
    }

    public void setGroupAlias(String groupAlias) {
        this.groupEnabled = true;
        this.groupAlias = groupAlias;
    }
}
