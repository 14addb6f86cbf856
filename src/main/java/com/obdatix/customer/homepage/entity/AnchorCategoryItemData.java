package com.obdatix.customer.homepage.entity;

/**
 * An entry of a job channel's list (component "anchorList"). No page of the app reads its content
 * yet.
 */
public class AnchorCategoryItemData {
}
