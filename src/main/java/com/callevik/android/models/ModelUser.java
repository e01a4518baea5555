/*
 * Holds one user's account data: identity, contact details, role, company profiles, favorite node
 * ids and the contact sets for friends, blocks, invites and groups. Each field has a plain getter
 * and setter with no checks or copying, so callers share the stored collections, and any field can
 * be null until it is set.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.UUID;

/**
 * Unknown JSON properties are skipped instead of failing deserialization, so responses with extra
 * fields still map onto this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelUser implements Serializable {
    /**
     * Boxed Long, so an absent value stays null instead of becoming 0.
     */
    private Long autoExpiryDate;
    /**
     * A HashSet holds each contact at most once, as judged by ModelContact's equals and hashCode.
     */
    private HashSet<ModelContact> blocked;
    private String country;
    private String email;
    /**
     * A list, not a set, so the same node id can appear more than once and the order is kept.
     */
    private ArrayList<UUID> favoriteNodes;
    private HashSet<ModelContact> friends;
    private HashSet<ModelGroup> groups;
    private String imageUrl;
    private String name;
    private String phone;
    private ArrayList<ModelCompanyUserProfile> profiles;
    private HashSet<ModelContact> receivedInvites;
    private String role;
    private HashSet<ModelContact> sentInvites;
    private UUID userId;

    /**
     * @return the autoExpiryDate
     */
    public Long getAutoExpiryDate() {
        return autoExpiryDate;
    }

    /**
     * @return the blocked
     */
    public HashSet<ModelContact> getBlocked() {
        // Returns the stored set itself, so adding to it or removing from it changes this user
        // directly.
        return blocked;
    }

    public String getCountry() {
        return country;
    }

    public String getEmail() {
        return email;
    }

    public ArrayList<UUID> getFavoriteNodes() {
        return favoriteNodes;
    }

    /**
     * @return the friends
     */
    public HashSet<ModelContact> getFriends() {
        return friends;
    }

    /**
     * @return the groups
     */
    public HashSet<ModelGroup> getGroups() {
        return groups;
    }

    /**
     * @return the imageUrl
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public ArrayList<ModelCompanyUserProfile> getProfiles() {
        return profiles;
    }

    /**
     * @return the receivedInvites
     */
    public HashSet<ModelContact> getReceivedInvites() {
        return receivedInvites;
    }

    public String getRole() {
        return role;
    }

    /**
     * @return the sentInvites
     */
    public HashSet<ModelContact> getSentInvites() {
        return sentInvites;
    }

    public UUID getUserId() {
        return userId;
    }

    /**
     * @param autoExpiryDate the autoExpiryDate to set
     */
    public void setAutoExpiryDate(Long autoExpiryDate) {
        this.autoExpiryDate = autoExpiryDate;
    }

    /**
     * @param blocked the blocked to set
     */
    public void setBlocked(HashSet<ModelContact> blocked) {
        // Stores the caller's set without copying, so later changes to that set show through here.
        this.blocked = blocked;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Keeps the given list reference; passing null clears it.
     */
    public void setFavoriteNodes(ArrayList<UUID> favoriteNodes) {
        this.favoriteNodes = favoriteNodes;
    }

    /**
     * @param friends the friends to set
     */
    public void setFriends(HashSet<ModelContact> friends) {
        this.friends = friends;
    }

    /**
     * @param groups the groups to set
     */
    public void setGroups(HashSet<ModelGroup> groups) {
        this.groups = groups;
    }

    /**
     * @param imageUrl the imageUrl to set
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProfiles(ArrayList<ModelCompanyUserProfile> profiles) {
        this.profiles = profiles;
    }

    /**
     * @param receivedInvites the receivedInvites to set
     */
    public void setReceivedInvites(HashSet<ModelContact> receivedInvites) {
        this.receivedInvites = receivedInvites;
    }

    public void setRole(String role) {
        this.role = role;
    }

    /**
     * @param sentInvites the sentInvites to set
     */
    public void setSentInvites(HashSet<ModelContact> sentInvites) {
        this.sentInvites = sentInvites;
    }

    public void setUserId(UUID userId) {
        this.userId = userId;
    }
}
