/*
 * Plain nested holder for a status-plus-data record. The outer CkdBean carries a string status and
 * one DataEntity. DataEntity carries its own int status, several string fields and a list of
 * ItemEntity entries, each pairing a time with a text. There is no logic or validation: each
 * setter stores what it receives and the matching getter returns it unchanged, so an object is
 * filled field by field and then read back.
 */
package com.obvezo.bean;

import java.util.List;

public class CkdBean {

    /**
     * The outer status is a String while DataEntity's status is an int, so the two cannot be
     * compared without converting one of them.
     */
    private String status;
    /**
     * Stays null until setData is called, so readers must check getData for null before reading
     * any nested field.
     */
    private DataEntity data;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        /**
         * Defaults to 0 when never set, which cannot be told apart from an explicit 0.
         */
        private int status;
        private String exname;
        private String ico;
        private String phone;
        private String url;
        private String nu;
        private String company;
        private String city;
        private String used;
        /**
         * setItem stores the given list by reference and getItem returns that same list, so
         * changes made through either are visible here. It is null if setItem was never called.
         */
        private List<ItemEntity> item;

        public void setStatus(int status) {
            this.status = status;
        }

        public void setExname(String exname) {
            this.exname = exname;
        }

        public void setIco(String ico) {
            this.ico = ico;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setNu(String nu) {
            this.nu = nu;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setUsed(String used) {
            this.used = used;
        }

        public void setItem(List<ItemEntity> item) {
            this.item = item;
        }

        public int getStatus() {
            return status;
        }

        public String getExname() {
            return exname;
        }

        public String getIco() {
            return ico;
        }

        public String getPhone() {
            return phone;
        }

        public String getUrl() {
            return url;
        }

        public String getNu() {
            return nu;
        }

        public String getCompany() {
            return company;
        }

        public String getCity() {
            return city;
        }

        public String getUsed() {
            return used;
        }

        public List<ItemEntity> getItem() {
            return item;
        }

        /**
         * Each entry is one timed text line of the item list. Both fields keep their defaults (0
         * and null) until their setters run.
         */
        public static class ItemEntity {

            /**
             * Left at 0 when never set; this class does not fix its unit.
             */
            private long time;
            private String context;

            public void setTime(long time) {
                this.time = time;
            }

            public void setContext(String context) {
                this.context = context;
            }

            public long getTime() {
                return time;
            }

            public String getContext() {
                return context;
            }
        }
    }
}
