/*
 * Response metadata with raw validation JSON and pagination; pagination has a step, a total count,
 * and next, previous and self links that each hold an href.
 */
package com.branotec.networkmanager.base.wso2;

import com.google.gson.JsonObject;

public class Metadata {

    public JsonObject validations;
    public Pagination pagination;


    public class Pagination {
        public Links links;
        public int step;
        public int totalCount;
    }

    public class Links {
        public Link next;
        public Link prev;
        public Link self;
    }

    public class Link {
        public String href;
    }

}
