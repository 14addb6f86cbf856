package com.obdatix.customer.greenbeanshop.entity;

import java.util.List;

/** One spec of a goods (colour, size): its name and the options to choose from. */
public class SpecEntity {
    public String name;
    public List<String> options;

    public List<String> getOptions() {
        return options;
    }
}
