/*
 * Marker type for message-module entries that adds no fields to GeneralEntry. Gson reads and
 * writes it through MessageModuleEntryAdapter, named by the JsonAdapter annotation.
 */
package com.obdatix.customer.message.entity;

import com.google.gson.annotations.JsonAdapter;
import com.obdatix.common.amodularization.entity.GeneralEntry;

import app.base.module.message.gson.MessageModuleEntryAdapter;

@JsonAdapter(MessageModuleEntryAdapter.class)
public class MessageModuleEntry extends GeneralEntry {
}
