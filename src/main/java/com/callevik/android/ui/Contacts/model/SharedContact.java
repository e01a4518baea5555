package com.callevik.android.ui.Contacts.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A phone contact shared as a chat: sent as JSON in the chat text and read back by
 * ContactModelChatViewHolder and ViewSharedContactActivity. Types are ContactsContract type codes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SharedContact implements Serializable {
    private static final long serialVersionUID = 1L;
    private String firstName;
    private String lastName;
    private List<Item> phones = new ArrayList<>();
    private List<Item> emails = new ArrayList<>();
    private List<Address> addresses = new ArrayList<>();

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public List<Item> getPhones() {
        return phones;
    }

    public void setPhones(List<Item> phones) {
        this.phones = phones;
    }

    public List<Item> getEmails() {
        return emails;
    }

    public void setEmails(List<Item> emails) {
        this.emails = emails;
    }

    public List<Address> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<Address> addresses) {
        this.addresses = addresses;
    }

    /** A phone number or an e-mail address with its type. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Item implements Serializable {
        private static final long serialVersionUID = 1L;
        private int type;
        private String value;

        public Item() {
        }

        public Item(int type, String value) {
            this.type = type;
            this.value = value;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /** A postal address with its type. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Address implements Serializable {
        private static final long serialVersionUID = 1L;
        private int type;
        private String street;
        private String city;
        private String region;
        private String country;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getStreet() {
            return street;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }
    }
}
