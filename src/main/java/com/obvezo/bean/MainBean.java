/*
 * Plain data holder for a url, logo and name, nested three classes deep. The outer classes have no
 * fields and only scope CateItemEntity, whose values stay null until the setters run.
 */
package com.obvezo.bean;

public class MainBean {

    public static class DataEntity {

        public static class ItemEntity {

            public static class CateItemEntity {

                private String url;
                private String logo;
                private String name;

                public void setUrl(String url) {
                    this.url = url;
                }

                public void setLogo(String logo) {
                    this.logo = logo;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getUrl() {
                    return url;
                }

                public String getLogo() {
                    return logo;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
