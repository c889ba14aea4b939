/*
 * Has no fields: subscribeAddSrp parses an array of these, so only the count of entries carries
 * information.
 */
package com.veldania.souyue.module;

public class SubscribeKeywordBack extends ResponseObject {
}
