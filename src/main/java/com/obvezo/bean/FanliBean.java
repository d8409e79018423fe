/*
 * Plain nested holder with the same outer shape as CkdBean: a string status plus one DataEntity.
 * Here DataEntity holds two string fields and a list of ItemEntity entries, each made of seven
 * string fields. The types only store and return values through setter and getter pairs, with no
 * parsing, validation or copying.
 */
package com.obvezo.bean;

import java.util.List;

public class FanliBean {

    /**
     * Null until setStatus is called; nothing here checks or converts its content.
     */
    private String status;
    /**
     * Null until setData is called, so readers must null-check getData before reading nested
     * fields.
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
         * Kept as a String rather than a boolean, so any yes/no reading of it is left to the
         * caller.
         */
        private String has_fanli;
        private String msg;
        /**
         * Stored and returned by reference, and null if setItem was never called.
         */
        private List<ItemEntity> item;

        public void setHas_fanli(String has_fanli) {
            this.has_fanli = has_fanli;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setItem(List<ItemEntity> item) {
            this.item = item;
        }

        public String getHas_fanli() {
            return has_fanli;
        }

        public String getMsg() {
            return msg;
        }

        public List<ItemEntity> getItem() {
            return item;
        }

        /**
         * Every field is a String, including price, so no numeric parsing or range check happens
         * here. Unset fields stay null.
         */
        public static class ItemEntity {

            private String logo;
            private String jfb;
            private String price;
            private String url;
            private String title;
            private String qrcode;
            private String keys;

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public void setJfb(String jfb) {
                this.jfb = jfb;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setQrcode(String qrcode) {
                this.qrcode = qrcode;
            }

            public void setKeys(String keys) {
                this.keys = keys;
            }

            public String getLogo() {
                return logo;
            }

            public String getJfb() {
                return jfb;
            }

            public String getPrice() {
                return price;
            }

            public String getUrl() {
                return url;
            }

            public String getTitle() {
                return title;
            }

            public String getQrcode() {
                return qrcode;
            }

            public String getKeys() {
                return keys;
            }
        }
    }
}
