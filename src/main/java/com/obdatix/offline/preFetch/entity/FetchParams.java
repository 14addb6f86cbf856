package com.obdatix.offline.preFetch.entity;

import java.io.Serializable;

/** The data request a web page's opener started ahead of the page (extra "fetchParams"), by its id. */
public class FetchParams implements Serializable {
    public String preFetchUniId;
}
